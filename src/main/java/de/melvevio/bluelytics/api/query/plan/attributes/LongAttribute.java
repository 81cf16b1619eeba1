/*
 * Names a long attribute, tagged with the Long datatype and class, for numeric query expressions;
 * getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class LongAttribute extends NumericAttribute<Long> {

    public LongAttribute(String name) {
        super(name, Long.class, AttributeDatatype.Long);
    }

    @Override
    public Long getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
