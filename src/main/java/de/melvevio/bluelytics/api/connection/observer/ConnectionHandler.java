/*
 * Receives binary tuples over a plain socket and delivers each one, as an instance of the result
 * type, to a StreamListener. open derives a local schema from the result type and optionally
 * compares it with the remote one. It then connects and either reads on the calling thread or
 * starts this thread. run decodes each tuple in the iteration order of the remote schema map,
 * injects the values into a new result object and hands it to the listener. This repeats until the
 * socket closes, the stream ends or close is requested. The listener object is also the lock for
 * the connected flag and the disconnect notification.
 */
package de.melvevio.bluelytics.api.connection.observer;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.internal.SchemaUtil;
import de.melvevio.bluelytics.api.query.internal.inject.InjectionBuilder;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ConnectionHandler<T> extends Thread {
	
	private final StreamListener<T> listener;
	private final ConnectionProperties connectionProperties;
	/**
	 * Read under the listener lock by isConnected; open sets it once the socket is up, and
	 * disconnected clears it.
	 */
	private boolean connected = false;
	private Socket connection;
	/**
	 * Volatile so that a close called from another thread is seen by the reading thread.
	 */
	private volatile boolean interrupt = false;
	private Class<T> resultType;
	private final Charset charset = Charset.forName("UTF-8");
	/**
	 * A single decoder is reused for every string, and only the reading thread uses it.
	 */
	private final CharsetDecoder decoder = charset.newDecoder();
	/**
	 * Used only for the compatibility check in open; reading itself follows the remote schema.
	 */
	private List<AttributeDescriptor> schema;
	/**
	 * With the default of true, open skips the attribute count and type comparison.
	 */
	private boolean ignoreMissingAttributes = true;
	/**
	 * True makes open read the whole stream on the caller's thread; false runs the read loop on
	 * this thread via start.
	 */
	private boolean blocking = true;
	
	public ConnectionHandler(ConnectionProperties connectionProperties, StreamListener<T> listener, Class<T> resultType, boolean blocking) {
		this.connectionProperties = connectionProperties;
		this.resultType = resultType;
		this.listener = listener;
		this.blocking = blocking;
	}

	public ConnectionHandler(ConnectionProperties connectionProperties, StreamListener<T> listener, Class<T> resultType, boolean blocking, boolean ignoreMissingAttributes) {
		this(connectionProperties, listener, resultType, blocking);
		this.ignoreMissingAttributes = ignoreMissingAttributes;
	}


	/**
	 * Throws if the schema cannot be built, if the strict check fails, or if the socket cannot be
	 * opened. In blocking mode it returns only after the stream has ended.
	 */
	public void open() throws BluelyticsException {

		try {
			schema = SchemaUtil.buildSchema(this.resultType);
		} catch (Exception ex) {
			throw new BluelyticsException("Could not build schema for type " + this.resultType);
		}
		if(!ignoreMissingAttributes) {
			Map<String, AttributeDatatype> remoteSchema = connectionProperties.getSchema();
			// For example, a result type with 3 attributes against a remote stream of 4 fails
			// here, before checkEquals runs.
			if (schema.size() != remoteSchema.size()) {
				throw new BluelyticsException("Incompatible types: Number of attributes in " + this.resultType.getName() + " is " + schema.size() + " while Bluelytics provides a stream with " + remoteSchema.size() + " attributes");
			}
			SchemaUtil.checkEquals(schema, remoteSchema);
		}
		
		try {
			connection = new Socket(connectionProperties.getHost(), connectionProperties.getPort());
			connected = true;
			interrupt = false;
			// Calling run directly keeps the loop on the caller's thread; start hands it to a new
			// thread, so open returns at once.
			if (blocking) {
				run();
			} else {
				start();
			}
		} catch (IOException e) {
			throw new BluelyticsException("Could not connect to " + connectionProperties.getHost() + " on port " + connectionProperties.getPort(), e);
		}
	}
	
	/**
	 * Only sets a flag that is checked before each tuple; the handler then closes the socket and
	 * reports a graceful disconnect. A read that is blocked on the socket is not woken by it.
	 */
	public void close() {
		this.interrupt = true;
	}
	
	private boolean isConnected() {
		synchronized (listener) {
			return connected;
		}
	}
	
	@Override
	public void run() {
		
		// If open did not connect, run returns without reading and without notifying the listener.
		if (isConnected()) {
			try {
				DataInputStream is = new DataInputStream(connection.getInputStream());
				
				do {
					if (interrupt) {
						break;
					}
					
					Map<String,Object> values = new HashMap<>();
	                // These 4 bytes are consumed only to stay aligned with the stream; no field is
	                // skipped because of them.
	                is.readInt(); //reads bitmaskBytes
					
					// Fields are read in the iteration order of the remote schema map, which has
					// to match the order the server writes them. Otherwise every following read is
					// misaligned.
					for (Entry<String, AttributeDatatype> attribute: connectionProperties.getSchema().entrySet()) {
						AttributeDatatype type = attribute.getValue();
						String name = attribute.getKey();
						switch (type) {
						// Booleans travel as 4-byte ints; only 1 maps to true, so 0 or 2 give
						// false.
						case Boolean:
							int booleanInt = is.readInt();
							if (booleanInt == 1) {
								setValue(values, name, true);
							} else {
								setValue(values, name, false);
							}
							break;
						case Byte:
							setValue(values, name, is.readByte());
							break;
						case Integer:
							setValue(values, name, is.readInt());
							break;
						case Float:
							setValue(values, name, is.readFloat());
							break;
						case Double:
							setValue(values, name, is.readDouble());
							break;
						case Char:
							setValue(values, name, is.readChar());
							break;
						case Short:
							setValue(values, name, is.readShort());
							break;

						// Timestamps share the 8-byte long encoding and are delivered as raw long
						// values.
						case Timestamp:
						case Long:
							setValue(values, name, is.readLong());
							break;
						case String: {
							String value = readString(is);
							setValue(values, name, value);
							break;
						}
						// Temporal types arrive as length-prefixed strings and are parsed with the
						// ISO formatters.
						case LocalTime:
							String valueTime = readString(is);
							LocalTime time = LocalTime.parse(valueTime, DateTimeFormatter.ISO_LOCAL_TIME);
							setValue(values, name, time);
							break;
						// Date and LocalDate are both decoded to LocalDate; ISO_DATE also accepts
						// a trailing offset, which is dropped.
						case Date:
						case LocalDate:
							String valueDate = readString(is);
							LocalDate date = LocalDate.parse(valueDate, DateTimeFormatter.ISO_DATE);
							setValue(values, name, date);
							break;
						case LocalDateTime:
							String valueLocalDate = readString(is);
							LocalDateTime localDateTime = LocalDateTime.parse(valueLocalDate, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
							setValue(values, name, localDateTime);
							break;
						case ZonedDateTime:
							String valueZonedDate = readString(is);
							ZonedDateTime zonedDateTime = ZonedDateTime.parse(valueZonedDate, DateTimeFormatter.ISO_ZONED_DATE_TIME);
							setValue(values, name, zonedDateTime);
							break;
						// Any other type stores null and reads no bytes from the stream.
						default:
							// TODO: suppress default (?)
							setValue(values, name, null);
						}
					}
					
					// Each tuple gets a fresh result object. The listener runs on the reading
					// thread, so a slow listener delays further reads.
					T tuple = InjectionBuilder.replaceTupleForConnection(resultType, values);
					listener.process(tuple);
				} while (!connection.isClosed());
				
				disconnected(true);
				
			} catch (EOFException ex) {
				
				disconnected(true);
				
			} catch (InstantiationException | IllegalAccessException | IOException ex) {
				
				disconnected(false);
			}
		}
	}
	
	/**
	 * Reads a 4-byte length and then that many UTF-8 bytes, in chunks of at most 8192, so a large
	 * declared length is not allocated up front. A length of 20000 is read as 8192, 8192 and 3616
	 * bytes, or in smaller pieces. A negative length is rejected, and zero yields an empty string.
	 */
	private String readString(DataInputStream is) throws IOException {
		int textSize = is.readInt();
		if (textSize < 0) {
			throw new IOException("Invalid string length: " + textSize);
		}
		byte[] chunk = new byte[Math.min(textSize, 8192)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = textSize;
		while (remaining > 0) {
			int read = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (read < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, read);
			remaining -= read;
		}
		byte[] text = buffer.toByteArray();

		ByteBuffer bf = ByteBuffer.wrap(text);
		// With a new decoder's default settings, malformed input throws CharacterCodingException,
		// an IOException, so bad text ends the stream ungracefully.
		CharBuffer cb = decoder.decode(bf);

		StringBuilder sb = new StringBuilder(cb);
		return sb.toString();
	}
	
	/**
	 * Set a value to the tuple
	 * @param values
	 * @param name
	 * @param value
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private void setValue(Map<String, Object> values, String name, Object value) throws InstantiationException, IllegalAccessException {
		values.put(name, value);
	}

	
	/**
	 * Closes the socket and marks the handler disconnected under the listener lock before
	 * notifying, so isConnected() is already false inside onDisconnect.
	 */
	private void disconnected(boolean gracefully) {
		synchronized (listener) {
			interrupt = true;
			try {
				this.connection.close();
			} catch (IOException e) {
				// The socket is released either way.
			}
			this.connection = null;
			this.connected = false;
			// Only listeners that implement DisconnectableStreamListener learn that the stream
			// ended; plain listeners get no end signal.
			if (listener instanceof DisconnectableStreamListener) {
				((DisconnectableStreamListener) listener).onDisconnect(gracefully);
			}
		}
	}
}
