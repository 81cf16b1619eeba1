/*
 * Manages deployed queries by space and name through a Services instance. Every operation has an
 * overload without a space that uses "master", and each call forwards to the query service. exists
 * turns a 404 status into false. connect fetches connection properties, replaces their host with
 * the engine's connection host and opens a typed ConnectionHandler. The connect overloads fill in
 * different defaults, so picking one changes behaviour, not just the space.
 */
package de.melvevio.bluelytics.api.query;

import de.melvevio.bluelytics.api.connection.observer.ConnectionHandler;
import de.melvevio.bluelytics.api.connection.observer.ConnectionProperties;
import de.melvevio.bluelytics.api.connection.observer.StreamListener;
import de.melvevio.bluelytics.api.domain.Query;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

public class QueryManagement {

	private final Services services;
	
	
	public QueryManagement(Services services) {
		this.services=services;
	}
	public boolean exists(String streamname) throws BluelyticsException{
		return exists("master",streamname);
	}
	
	/**
	 * Returns true only when find yields a non-null query. A status of 404 means the query is
	 * absent and gives false; any other failure, including one with the default status 0, is
	 * rethrown wrapped as a connection error with the original as cause.
	 */
	public boolean exists(String space,String streamname) throws BluelyticsException{
		try {
			Query query = services.getQueryService().find(space,streamname);
			return query != null;
		} catch (BluelyticsException ex) {
			if (ex.getStatus() == 404) {
				return false;
			} else {
				throw new BluelyticsException("Could not connect to bluelytics", ex);
			}
		}
	}
	
	public void drop(String streamname) throws BluelyticsException{
		drop("master",streamname);
	}
	/**
	 * Forwards to the query service's remove; its failures propagate unchanged.
	 */
	public void drop(String space,String streamname) throws BluelyticsException{
		services.getQueryService().remove(space, streamname);
	}
	public void start(String streamname) throws BluelyticsException{
		start("master",streamname);
	}
	public void start(String space,String streamname) throws BluelyticsException{
		services.getQueryService().start(space, streamname);
	}
	public void stop(String streamname) throws BluelyticsException{
		stop("master",streamname);
	}
	public void stop(String space,String streamname) throws BluelyticsException{
		services.getQueryService().stop(space, streamname);
	}
	
	public void suspend(String streamname) throws BluelyticsException{
		suspend("master",streamname);
	}
	public void suspend(String space,String streamname) throws BluelyticsException{
		services.getQueryService().suspend(space, streamname);
	}
	
	public void resume(String streamname) throws BluelyticsException{
		resume("master",streamname);
	}
	
	public void resume(String space,String streamname) throws BluelyticsException{
		services.getQueryService().resume(space, streamname);
	}
	
	/**
	 * Same flow as DeployedQuery.connect, but the type and names come from the caller and the host
	 * comes from services.getEngine().
	 */
	public <T> void connect(String space,String streamname, StreamListener<T> listener, Class<T> type, boolean blocking,boolean ignoreMissingAttribute) throws BluelyticsException {
		ConnectionProperties props = services.getQueryService().connect(space, streamname);
		props.setHost(services.getEngine().getConnectionData().getHost());
		ConnectionHandler<T> handler = new ConnectionHandler<T>(props,listener,type,blocking,ignoreMissingAttribute);
		handler.open();
	}
	/**
	 * With an explicit space, missing attributes default to being ignored (true).
	 */
	public <T> void connect(String space,String streamname, StreamListener<T> listener, Class<T> type, boolean blocking) throws BluelyticsException {
		connect(space,streamname, listener, type, blocking,true);
	}
	/**
	 * Explicit space and no flags: non-blocking and ignoring missing attributes.
	 */
	public <T> void connect(String space,String streamname, StreamListener<T> listener, Class<T> type) throws BluelyticsException {
		connect(space,streamname, listener, type, false);
	}
	/**
	 * Space-less overloads default ignoreMissingAttribute to false, unlike the explicit-space
	 * ones. For example, connect("s", l, C.class) becomes master, non-blocking, false, while
	 * connect("master", "s", l, C.class) becomes non-blocking, true.
	 */
	public <T> void connect(String streamname, StreamListener<T> listener, Class<T> type) throws BluelyticsException {
		connect("master",streamname, listener, type, false,false);
	}
	public <T> void connect(String streamname, StreamListener<T> listener, Class<T> type, boolean blocking) throws BluelyticsException {
		connect("master",streamname, listener, type, blocking,false);
	}
	/**
	 * Only fills in "master" and keeps both flags as given.
	 */
	public <T> void connect(String streamname, StreamListener<T> listener, Class<T> type, boolean blocking,boolean ignoreMissingAttribute) throws BluelyticsException {
		connect("master",streamname, listener, type, blocking,ignoreMissingAttribute);
	}
	
	
	
}
