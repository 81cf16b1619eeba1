/*
 * Signals a failed login as a BluelyticsException whose status stays 0.
 */
package de.melvevio.bluelytics.api.exceptions;

public class LoginFailedException extends BluelyticsException {
	public LoginFailedException(String cause) {
		super(cause);
	}

	public LoginFailedException(Exception t) {
		super(t);
	}

}
