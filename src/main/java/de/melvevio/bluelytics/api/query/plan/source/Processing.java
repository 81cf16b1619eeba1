/*
 * Plain enum of three processing kinds, with no name or other data attached.
 */
package de.melvevio.bluelytics.api.query.plan.source;

public enum Processing {
	Tuple,
	KeyValue,
	Document
}
