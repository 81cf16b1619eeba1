/*
 * Names a double attribute, tagged with the Double datatype and class, for numeric query
 * expressions; getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.attributes.common.NumericAttribute;

public class DoubleAttribute extends NumericAttribute<Double> {

    public DoubleAttribute(String name) {
        super(name, Double.class, AttributeDatatype.Double);
    }

    @Override
    public Double getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
