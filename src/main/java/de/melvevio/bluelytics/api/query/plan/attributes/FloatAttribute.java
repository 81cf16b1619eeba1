/*
 * Names a float attribute, tagged with the Float datatype and class, for numeric query
 * expressions; getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class FloatAttribute extends NumericAttribute<Float> {

    public FloatAttribute(String name) {
        super(name, Float.class, AttributeDatatype.Float);
    }

    @Override
    public Float getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
