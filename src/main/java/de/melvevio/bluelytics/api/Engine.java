/*
 * Entry point of the client: the static connect overloads log in once and wrap the returned token
 * and the connection data in an Engine. The builder and management methods each return a new
 * object on every call, and nothing is cached. users, queries, retention and spaces each get their
 * own new Services instance, built by services() and bound to this engine. run sends a query
 * through the query service of a new Services object.
 */
package de.melvevio.bluelytics.api;

import de.melvevio.bluelytics.api.config.Configure;
import de.melvevio.bluelytics.api.connection.EngineConnectionData;
import de.melvevio.bluelytics.api.connection.LoginHandler;
import de.melvevio.bluelytics.api.connection.Token;
import de.melvevio.bluelytics.api.domain.Query;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.QueryManagement;
import de.melvevio.bluelytics.api.query.plan.RawBuilder;
import de.melvevio.bluelytics.api.query.plan.retention.RetentionManagement;
import de.melvevio.bluelytics.api.query.plan.source.FromFactory;
import de.melvevio.bluelytics.api.query.plan.space.SpaceManagement;
import de.melvevio.bluelytics.api.services.QueryService;
import de.melvevio.bluelytics.api.services.Services;
import de.melvevio.bluelytics.api.users.UserManagement;

public class Engine {
	
	private EngineConnectionData connectionData;
	private Token token;
	/**
	 * Used by the overloads that take no port; the overloads without an SSL flag pass false.
	 */
	private static final int DEFAULT_PORT = 8181;
	
	/**
	 * Private, so an Engine only exists after LoginHandler.login has returned a token.
	 */
	private Engine(EngineConnectionData connectionData, Token token) {
		this.token = token;
		this.connectionData = connectionData;
	}
	
	public Token getToken() {
		return token;
	}
	
	/**
	 * The connection data is built first and is needed for the login. If login throws, the
	 * exception propagates and no engine is created.
	 */
	public static Engine connect(String host, String username, String password, int port, boolean isSSL) throws BluelyticsException {
		EngineConnectionData connectionData = new EngineConnectionData(host, port, isSSL);
		LoginHandler loginHandler = new LoginHandler();
		Token token = loginHandler.login(username, password, connectionData);
		Engine engine = new Engine(connectionData, token);
		return engine;
	}
	
	public static Engine connect(String host, String username, String password, int port) throws BluelyticsException {
		return connect(host, username, password, port, false);
	}
	
	public static Engine connect(String host, String username, String password, boolean isSSL) throws BluelyticsException {
		return connect(host, username, password, DEFAULT_PORT, isSSL);
	}

	/**
	 * For example, connect(h, u, p) resolves to connect(h, u, p, 8181, false).
	 */
	public static Engine connect(String host, String username, String password) throws BluelyticsException {
		return connect(host, username, password, DEFAULT_PORT, false);
	}

	public FromFactory create() {
		return new FromFactory(this);
	}

	public final Configure configure() {
		return new Configure();
	}
	
	/**
	 * Each call builds a new Services bound to this engine; the accessors below call it again
	 * instead of reusing one.
	 */
	public final Services services() {
		return new Services(this);
	}

	public UserManagement users() {
		return new UserManagement(services());
	}

	public QueryManagement queries() {
		return new QueryManagement(services());
	}
	
	public RetentionManagement retention() { return new RetentionManagement(services()); }
	
	public SpaceManagement spaces() { return new SpaceManagement(services()); }
	
	public RawBuilder raw() {
		return new RawBuilder();
	}
	
	
	/// misc internal methods
	
	public void run(Query query) throws BluelyticsException {
		// A fresh Services is built for each run; createQuery's BluelyticsException reaches the
		// caller unchanged.
		QueryService queryService = services().getQueryService();
		queryService.createQuery(query);
	}

	public EngineConnectionData getConnectionData() {
		return connectionData;
	}

}
