/*
 * Tests the client side of a query's result stream: decoding a tuple of every attribute datatype,
 * refusing a local type that does not fit the remote schema, and closing a stream from inside a
 * listener. The first test runs against the shared stub engine, which replays a query's CSV file
 * source. The second plays the server itself over a loopback socket and writes the same framing
 * the stub uses: an int 0 before each tuple, then its values.
 */
package de.melvevio.bluelytics.api.connection.observer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.TestEngine;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.DeployedQuery;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.attributes.BooleanAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.ByteAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.CharAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.DoubleAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.FloatAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.IntegerAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.LocalDateAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.LocalDateTimeAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.LongAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.ShortAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.StringAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.TimestampAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.ZonedDateTimeAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.common.TimeAttribute;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;
import de.melvevio.bluelytics.example.ReadingsExample.Reading;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionHandlerTest {

	/** The library has no attribute class for LocalTime, which the stream may carry. */
	public static class LocalTimeAttribute extends TimeAttribute<LocalTime> {
		public LocalTimeAttribute(String name) {
			super(name, LocalTime.class, AttributeDatatype.LocalTime);
		}

		@Override
		public LocalTime getValue() {
			throw new IllegalStateException();
		}
	}

	public interface AllTypes {
		@StreamAttribute(order = 1) BooleanAttribute flag();
		@StreamAttribute(order = 2) ByteAttribute small();
		@StreamAttribute(order = 3) ShortAttribute medium();
		@StreamAttribute(order = 4) IntegerAttribute count();
		@StreamAttribute(order = 5) LongAttribute big();
		@StreamAttribute(order = 6) TimestampAttribute stamp();
		@StreamAttribute(order = 7) FloatAttribute ratio();
		@StreamAttribute(order = 8) DoubleAttribute value();
		@StreamAttribute(order = 9) CharAttribute grade();
		@StreamAttribute(order = 10) StringAttribute text();
		@StreamAttribute(order = 11) LocalDateAttribute day();
		@StreamAttribute(order = 12) LocalTimeAttribute clock();
		@StreamAttribute(order = 13) LocalDateTimeAttribute local();
		@StreamAttribute(order = 14) ZonedDateTimeAttribute zoned();
		/**
		 * Sets the Date datatype in the annotation on a LocalDateAttribute, so one column gets its
		 * datatype from the annotation instead of from the attribute class.
		 */
		@StreamAttribute(order = 15, datatype = AttributeDatatype.Date) LocalDateAttribute date();
	}

	/**
	 * Uses level where Reading has value, so a query built from Reading has no remote attribute of
	 * that name.
	 */
	public interface Misnamed {
		@StreamAttribute(order = 1) IntegerAttribute sensor();
		@StreamAttribute(order = 2) DoubleAttribute level();
		@StreamAttribute(order = 3) TimestampAttribute time();
	}

	@Test
	void readsEveryDatatypeAndChecksTheSchemaWhenStrict() throws Exception {
		Engine engine = TestEngine.connect();
		// One CSV line holds the fifteen values in AllTypes order. The timestamp is in epoch
		// milliseconds, and the non-ASCII string checks that text survives the UTF-8 encoding on
		// the wire.
		String csv = TestEngine.csv("true,-7,300,70000,9000000000,1700000000000,1.5,2.25,x,grüße,"
				+ "2026-03-01,10:15:30,2026-03-01T10:15:30,2026-03-01T10:15:30+01:00[Europe/Berlin],2026-03-02");
		DeployedQuery<AllTypes> query = engine.create().from().file(csv).convert(Protocol.CSV, AllTypes.class).run("all_types");

		ListCollectorListener<AllTypes> listener = new ListCollectorListener<>();
		query.connect(listener, true, false);
		// The listener keeps every tuple it is given, and the single CSV line must yield exactly
		// one.
		List<AllTypes> tuples = listener.getResults();
		assertEquals(1, tuples.size());
		AllTypes tuple = tuples.get(0);
		assertEquals(true, tuple.flag().getValue());
		assertEquals((byte) -7, tuple.small().getValue());
		assertEquals((short) 300, tuple.medium().getValue());
		assertEquals(70000, tuple.count().getValue());
		assertEquals(9000000000L, tuple.big().getValue());
		assertEquals(1700000000000L, tuple.stamp().getValue());
		assertEquals(1.5f, tuple.ratio().getValue());
		assertEquals(2.25, tuple.value().getValue());
		assertEquals('x', tuple.grade().getValue());
		assertEquals("grüße", tuple.text().getValue());
		assertEquals(LocalDate.of(2026, 3, 1), tuple.day().getValue());
		assertEquals(LocalTime.of(10, 15, 30), tuple.clock().getValue());
		assertEquals(LocalDateTime.of(2026, 3, 1, 10, 15, 30), tuple.local().getValue());
		assertEquals(ZonedDateTime.parse("2026-03-01T10:15:30+01:00[Europe/Berlin]"), tuple.zoned().getValue());
		assertEquals(LocalDate.of(2026, 3, 2), tuple.date().getValue());

		// Deploys a second query from a one-line Reading file, then connects to it by name with
		// the Misnamed type, which must be refused.
		TestEngine.readings(engine, "1,20.5,1000").run("strict_check");
		BluelyticsException refused = assertThrows(BluelyticsException.class,
				() -> engine.queries().connect("strict_check", new ListCollectorListener<>(), Misnamed.class));
		assertEquals("Attribute level has no matching attribute in remote schema", refused.getMessage());
	}

	@Test
	void closeEndsTheStreamTellsTheListenerAndReleasesTheSocket() throws Exception {
		// Backlog 1 on loopback: this socket plays the engine's result stream, so the test
		// controls exactly what is sent and can see when the client hangs up.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// These are the connection properties that a connect call answers with, here with a
			// schema of one attribute: sensor as Integer.
			ConnectionProperties props = new Gson().fromJson("{\"host\":\"localhost\",\"port\":" + server.getLocalPort()
					+ ",\"schema\":{\"sensor\":\"Integer\"}}", ConnectionProperties.class);
			// A one-element array lets the anonymous listener reach the handler, which is only
			// assigned after the listener has been created.
			ConnectionHandler<Reading>[] handler = new ConnectionHandler[1];
			ListCollectorListener<Reading> listener = new ListCollectorListener<>() {
				@Override
				public void process(Reading tuple) {
					super.process(tuple);
					// Closing from inside process, on the handler's own reading path, has to end
					// the stream after this first tuple.
					handler[0].close();
				}
			};
			handler[0] = new ConnectionHandler<>(props, listener, Reading.class, false);
			handler[0].open();

			try (Socket client = server.accept()) {
				DataOutputStream out = new DataOutputStream(client.getOutputStream());
				// One tuple: the leading int 0, then the Integer value 7 for sensor.
				out.writeInt(0);
				out.writeInt(7);
				out.flush();
				// Bounds the wait for the client to hang up, so a handler that never closes fails
				// with a timeout instead of blocking forever.
				client.setSoTimeout(5000);
				// read gives -1 only once the handler has closed its end of the socket.
				assertEquals(-1, new DataInputStream(client.getInputStream()).read());
			}
			// Waits up to five seconds for the handler thread to finish before inspecting the
			// listener.
			handler[0].join(5000);
			assertFalse(listener.hasMore());
			assertEquals(7, listener.getResults().get(0).sensor().getValue());
		}
	}
}
