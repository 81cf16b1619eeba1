/*
 * Numeric literal node that stores its value as text and emits that text verbatim as its
 * expression.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric;

public class NumericConstantOperand extends NumericOperand {

    private final String value;

    public NumericConstantOperand(final Number number) {
        // String.valueOf gives 2 for Integer 2 and 2.5 for Double 2.5; a null Number yields the
        // text null.
        this.value = String.valueOf(number);
    }

    public NumericConstantOperand(final String value) {
        this.value = value;
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        return this.value;
    }
}
