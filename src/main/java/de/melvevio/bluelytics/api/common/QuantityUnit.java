package de.melvevio.bluelytics.api.common;

/**
 * VALUES counts tuples rather than time. UNLIMITED carries no amount.
 */
public enum QuantityUnit {

	/** specifies a quantity in the unit of milliseconds */
    MILLISECONDS,

    /** specifies a quantity in the unit of seconds */
    SECONDS,

    /** specifies a quantity in the unit of minutes */
    MINUTES,

    /** specifies a quantity in the unit of hours */
    HOURS,

    /** specifies a quantity in the unit of days */
    DAYS,

    /** specifies a quantity in the unit of weeks */
    WEEKS,

    /** specifies a quantity in the unit of years */
    YEARS,

    /** specifies a number of values (not persons, but tuples) */
    VALUES,

    /** indicates an unlimited quantity */
    UNLIMITED


}
