/*
 * Names a byte attribute, tagged with the Byte datatype and class, for numeric query expressions;
 * getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class ByteAttribute extends NumericAttribute<Byte> {

    public ByteAttribute(String name) {
        super(name, Byte.class, AttributeDatatype.Byte);
    }

    @Override
    public Byte getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
