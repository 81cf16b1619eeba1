/*
 * Collects each received tuple into a list and records whether the stream has ended and how. A
 * caller can poll hasMore and then fetch the list, which getResults refuses after an ungraceful
 * disconnect.
 */
package de.melvevio.bluelytics.api.connection.observer;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

import java.util.ArrayList;
import java.util.List;

public class ListCollectorListener<T> implements DisconnectableStreamListener<T> {

	private List<T> results = new ArrayList<>();
	private boolean hasMore = true;
	private boolean gracefully = true;
	
	@Override
	public void process(T tuple) {
		synchronized(this) {
			results.add(tuple);
		}
	}

	@Override
	public void onDisconnect(boolean gracefully) {
		this.gracefully = gracefully;
		synchronized (this) {
			this.hasMore = false;
		}
	}
	
	public boolean hasMore() {
		synchronized (this) {
			return hasMore;
		}
	}

	public List<T> getResults() throws BluelyticsException {
		if (!gracefully) {
			throw new BluelyticsException("Connection was closed ungracefully. Results are broken!");
		}
		// The live list is returned, not a copy.
		return results;
	}

}
