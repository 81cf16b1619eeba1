/*
 * Wraps the given string as a document attribute, tagged Document with class String, for use as a
 * string operand; getValue throws IllegalStateException rather than returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringAttributeOperand;

public class DocumentAttribute extends StringAttributeOperand<String> {

    public DocumentAttribute(String value) {
        super(value, String.class, AttributeDatatype.Document);
    }

    @Override
    public String getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
