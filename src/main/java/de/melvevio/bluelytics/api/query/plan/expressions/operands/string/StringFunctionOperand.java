/*
 * Represents a string-valued function applied to a receiver operand and extra arguments; its
 * expression string is rebuilt on every call from the three stored fields.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.string;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

public class StringFunctionOperand extends StringOperand {

	private final Operand input;
	private final String function;
	private final Operand[] inputs;
	
	public StringFunctionOperand(final Operand input, final String function, final Operand[] inputs) {
		this.input = input;
		this.function = function;
		this.inputs = inputs;
	}
	
	@Override
	public String getExpressionString() {
		return buildFunctionExpression(input, function, inputs);
	}

}
