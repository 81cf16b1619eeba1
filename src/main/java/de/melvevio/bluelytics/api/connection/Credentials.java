/*
 * The three fields only have setters and nothing here reads them back, so the login body is made
 * from the fields themselves when it is encoded.
 */
package de.melvevio.bluelytics.api.connection;

/**
 * The login request body of AuthService.authenticate.
 */
public class Credentials {

	private String username;
	private String password;
	private boolean rememberMe;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
}
