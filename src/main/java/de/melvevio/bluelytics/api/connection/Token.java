package de.melvevio.bluelytics.api.connection;

/**
 * The login token the server answers; it is sent as the Bearer token on every request.
 */
public class Token {

	private String idToken;

	public String getIdToken() {
		return idToken;
	}
}
