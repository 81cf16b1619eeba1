/*
 * Numeric-typed function call node that holds the operand the function applies to, the function
 * name and any extra arguments, rendered through the inherited buildFunctionExpression.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

public class NumericFunctionOperand extends NumericOperand {

    private final Operand input;
    private final String function;
    private final Operand[] inputs;

    public NumericFunctionOperand(final Operand input, final String function) {
        // Supplies an empty array rather than null, so single-operand functions such as abs render
        // with zero extra arguments.
        this(input, function, new Operand[0]);
    }

    public NumericFunctionOperand(final Operand input, final String function, final Operand[] inputs) {
        this.input = input;
        this.function = function;
        this.inputs = inputs;
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        return this.buildFunctionExpression(this.input, this.function, this.inputs);
    }
}
