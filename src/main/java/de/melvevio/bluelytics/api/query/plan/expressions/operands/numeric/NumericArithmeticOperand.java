/*
 * Binary arithmetic node that pairs two numeric operands with an arithmetic operator.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric;

import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;

public class NumericArithmeticOperand extends NumericOperand {

    private final NumericOperand left;
    private final MathOperators.Arithmetic operator;
    private final NumericOperand right;

    public NumericArithmeticOperand(final NumericOperand left, final MathOperators.Arithmetic operator, final NumericOperand right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        // Only the operator's symbol is used, placed between left and right through the inherited
        // buildRelationalExpression; in x.plus(1).mult(2) the plus node becomes this node's left
        // side.
        return this.buildRelationalExpression(this.left, this.operator.getSymbol(), this.right);
    }
}
