/*
 * Names a character attribute, tagged Char with class Character, for use as a string operand;
 * getValue throws IllegalStateException instead of returning data.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringAttributeOperand;

public class CharAttribute extends StringAttributeOperand<Character> {

    public CharAttribute(String name) {
        super(name, Character.class, AttributeDatatype.Char);
    }

    @Override
    public Character getValue() {
        throw new IllegalStateException("Not accessible here. Use a connection listener instead!");
    }
}
