/*
 * Receives each decoded tuple; ConnectionHandler calls process on its reading thread, one tuple at
 * a time.
 */
package de.melvevio.bluelytics.api.connection.observer;

public interface StreamListener<T> {
	
	public void process(T tuple);
}
