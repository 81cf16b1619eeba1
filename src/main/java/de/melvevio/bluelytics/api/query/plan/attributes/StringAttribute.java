/*
 * Wraps the given string as a text attribute, tagged String with class String, for use as a string
 * operand; getValue throws IllegalStateException rather than returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringAttributeOperand;

public class StringAttribute extends StringAttributeOperand<String> {

    public StringAttribute(String value) {
        super(value, String.class, AttributeDatatype.String);
    }

    @Override
    public String getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
