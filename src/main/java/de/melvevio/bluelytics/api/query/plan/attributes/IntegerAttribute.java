/*
 * Names an integer attribute, tagged with the Integer datatype and class, for numeric query
 * expressions; getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class IntegerAttribute extends NumericAttribute<Integer> {

    public IntegerAttribute(String name) {
        super(name, Integer.class, AttributeDatatype.Integer);
    }

    @Override
    public Integer getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
