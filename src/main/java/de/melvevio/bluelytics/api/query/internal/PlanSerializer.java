/*
 * Empty common base type of the BQL and PQL plan serializers.
 */
package de.melvevio.bluelytics.api.query.internal;

public class PlanSerializer {
}
