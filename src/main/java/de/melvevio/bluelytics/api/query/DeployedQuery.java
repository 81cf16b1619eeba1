/*
 * Handle to a query already deployed on an engine, identified only by space and name. Lifecycle
 * calls (start, stop, resume, suspend) forward those two values to the engine's query service.
 * connect asks the same service for connection properties and opens a stream whose elements are
 * read as the stored type.
 */
package de.melvevio.bluelytics.api.query;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.connection.observer.ConnectionHandler;
import de.melvevio.bluelytics.api.connection.observer.ConnectionProperties;
import de.melvevio.bluelytics.api.connection.observer.StreamListener;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

public class DeployedQuery<T> {
	
	private final Engine engine;

	private final String space;
	private final String name;
	/**
	 * Element type handed to the ConnectionHandler so received data becomes T instances.
	 */
	private final Class<T> type;
	
	
	public DeployedQuery(Engine engine, String space, String name,Class<T> type){
		this.engine=engine;
		this.space=space;
		this.name=name;
		this.type=type;
	}
	
	/**
	 * The host reported by the query service is overwritten with the host from the engine's own
	 * connection data before the handler is created, so the stream is opened against the address
	 * the client already uses.
	 */
	public void connect(StreamListener<T> listener,boolean blocking,boolean ignoreMissingAttribute) throws BluelyticsException {
		ConnectionProperties props = engine.services().getQueryService().connect(space, name);
		props.setHost(engine.getConnectionData().getHost());
		ConnectionHandler<T> handler = new ConnectionHandler<T>(props,listener,type,blocking,ignoreMissingAttribute);
		handler.open();
	}

	/**
	 * Missing attributes are ignored by default here.
	 */
	public void connect(StreamListener<T> listener,boolean blocking) throws BluelyticsException {
		connect(listener,  blocking,true);
	}

	/**
	 * Defaults to non-blocking and ignoring missing attributes.
	 */
	public void connect(StreamListener<T> listener) throws BluelyticsException {
		connect(listener,  false,true);
	}

	
	public void start() throws BluelyticsException{
		engine.services().getQueryService().start(space, name);
	}
	
	public void stop() throws BluelyticsException{
		engine.services().getQueryService().stop(space, name);
	}
	
	public void resume() throws BluelyticsException{
		engine.services().getQueryService().resume(space, name);
	}
	
	public void suspend() throws BluelyticsException{
		engine.services().getQueryService().suspend(space, name);
	}
	
	
}
