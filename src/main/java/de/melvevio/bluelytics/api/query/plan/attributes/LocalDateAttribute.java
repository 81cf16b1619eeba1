/*
 * Names a LocalDate attribute, tagged LocalDate with class LocalDate, for use as a time operand;
 * getValue throws IllegalStateException instead of returning a date.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.TimeAttribute;

import java.time.LocalDate;

public class LocalDateAttribute extends TimeAttribute<LocalDate> {

    public LocalDateAttribute(String name) {
        super(name, LocalDate.class, AttributeDatatype.LocalDate);
    }

    @Override
    public LocalDate getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
