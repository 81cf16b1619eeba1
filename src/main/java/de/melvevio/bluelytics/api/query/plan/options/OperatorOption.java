/*
 * Empty marker type that typed operator option values implement, so one list can hold mixed kinds.
 */
package de.melvevio.bluelytics.api.query.plan.options;

public interface OperatorOption {

}
