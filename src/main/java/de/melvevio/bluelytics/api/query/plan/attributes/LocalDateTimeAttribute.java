/*
 * Names a LocalDateTime attribute, tagged LocalDateTime with class LocalDateTime, for use as a
 * time operand; getValue throws IllegalStateException instead of returning a value.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.TimeAttribute;

import java.time.LocalDateTime;

public class LocalDateTimeAttribute extends TimeAttribute<LocalDateTime> {

    public LocalDateTimeAttribute(String name) {
        super(name, LocalDateTime.class, AttributeDatatype.LocalDateTime);
    }

    @Override
    public LocalDateTime getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
