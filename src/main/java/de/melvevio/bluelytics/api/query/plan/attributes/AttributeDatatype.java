/*
 * Names the value kinds that typed attributes and attribute descriptors tag themselves with.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

public enum AttributeDatatype {
    Timestamp,
    LocalDate,
    LocalTime,
    LocalDateTime,
    ZonedDateTime,
    String,
    Double,
    Integer,
    Long,
    Float,
    Short,
    Boolean,
    Byte,
    Char,
    Date,
    Document,
    ReturnType;
}
