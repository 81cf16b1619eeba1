/*
 * Enumerates three kinds of query: Stream, Source and Sink.
 */
package de.melvevio.bluelytics.api.execution;

public enum QueryType {
	 Stream, Source, Sink 
}
