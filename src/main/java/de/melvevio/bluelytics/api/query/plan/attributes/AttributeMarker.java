/*
 * Tags an attribute as holding the start or end timestamp.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

public enum AttributeMarker {
    StartTimestamp,
    EndTimestamp
}
