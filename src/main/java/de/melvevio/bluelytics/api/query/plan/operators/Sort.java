/*
 * Sort direction; createSort writes Desc as "false" and anything else as "true".
 */
package de.melvevio.bluelytics.api.query.plan.operators;

public enum Sort {
    Asc,
    Desc
}
