/*
 * Checked exception for this API that can carry a numeric status alongside its message and cause.
 */
package de.melvevio.bluelytics.api.exceptions;

public class BluelyticsException extends Exception {

	/**
	 * Stays 0 when a constructor without a status is used; QueryManagement.exists compares it with
	 * 404.
	 */
	private int status;

	public BluelyticsException(String cause) {
		super(cause);
	}

	public BluelyticsException(Throwable t) {
		super(t);
	}

	public BluelyticsException(String message, Throwable t) {
		super(message, t);
	}

	public BluelyticsException(String cause, int status) {
		super(cause);
		this.status = status;
	}

	public BluelyticsException(Throwable t, int status) {
		super(t);
		this.status = status;
	}

	public BluelyticsException(String message, Throwable t, int status) {
		super(message, t);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
