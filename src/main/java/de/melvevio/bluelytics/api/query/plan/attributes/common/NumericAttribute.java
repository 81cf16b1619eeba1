/*
 * Base for numeric attributes: passes name, Java class and datatype up to the numeric operand and
 * narrows getValue to the type parameter, which each subclass must implement.
 */
package de.melvevio.bluelytics.api.query.plan.attributes.common;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericAttributeOperand;

public abstract class NumericAttribute<T> extends NumericAttributeOperand {
    public NumericAttribute(String name, Class type, AttributeDatatype datatype) {
        super(name, type, datatype);
    }

    @Override
    public abstract T getValue();
}
