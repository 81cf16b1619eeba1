/*
 * Names a short attribute, tagged with the Short datatype and class, for numeric query
 * expressions; getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class ShortAttribute extends NumericAttribute<Short> {

    public ShortAttribute(String name) {
        super(name, Short.class, AttributeDatatype.Short);
    }

    @Override
    public Short getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
