/*
 * Boolean literal node that stores its value as text and emits that text unchanged as its
 * expression.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.bool;

public class BooleanConstantOperand extends BooleanOperand {

    private final String value;

    public BooleanConstantOperand(final Boolean value) {
        // String.valueOf turns true into true, and a null Boolean into the text null.
        this.value = String.valueOf(value);
    }

    public BooleanConstantOperand(final String value) {
        this.value = value;
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        return this.value;
    }
}
