/*
 * A login with an optional password; role lists send users built from a login alone.
 */
package de.melvevio.bluelytics.api.domain;

public class User {

	private String login;
	private String password;

	public User() {
	}

	public User(String login) {
		this.login = login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
