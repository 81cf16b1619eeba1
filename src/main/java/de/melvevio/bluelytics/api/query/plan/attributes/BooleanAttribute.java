/*
 * Wraps the given string as a boolean attribute operand for query expressions; asking it for a
 * value throws IllegalStateException.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanAttributeOperand;

public class BooleanAttribute extends BooleanAttributeOperand {

    public BooleanAttribute(String value) {
        super(value);
    }

    @Override
    public Boolean getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
