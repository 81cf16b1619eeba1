/*
 * Holds fixed text and returns it unchanged, unquoted, as its expression string.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.string;

public class StringConstantOperand extends StringOperand {

	private final String value;
	
	public StringConstantOperand(final String value) {
		this.value = value;
	}
	
	@Override
	public String getExpressionString() {
		return value;
	}

}
