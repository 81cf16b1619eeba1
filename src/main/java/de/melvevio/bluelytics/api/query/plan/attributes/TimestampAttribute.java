/*
 * Names a timestamp attribute held as a Long and tagged Timestamp, so it acts as a numeric rather
 * than a time operand; getValue throws IllegalStateException.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class TimestampAttribute extends NumericAttribute<Long> {

    public TimestampAttribute(String name) {
        super(name, Long.class, AttributeDatatype.Timestamp);
    }

    @Override
    public Long getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
