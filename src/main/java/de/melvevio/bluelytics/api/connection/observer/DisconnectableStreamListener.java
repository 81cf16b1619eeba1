/*
 * Extends StreamListener with an end-of-stream callback; gracefully is false when reading or
 * building a tuple failed.
 */
package de.melvevio.bluelytics.api.connection.observer;

public interface DisconnectableStreamListener<T> extends StreamListener<T> {

	public void onDisconnect(boolean gracefully);
}
