/*
 * Names a ZonedDateTime attribute, tagged ZonedDateTime with class ZonedDateTime, for use as a
 * time operand; getValue throws IllegalStateException instead of returning a value.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.TimeAttribute;

import java.time.ZonedDateTime;

public class ZonedDateTimeAttribute extends TimeAttribute<ZonedDateTime> {

    public ZonedDateTimeAttribute(String name) {
        super(name, ZonedDateTime.class, AttributeDatatype.ZonedDateTime);
    }

    @Override
    public ZonedDateTime getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
