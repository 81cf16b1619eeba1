/*
 * Operator option pairing an attribute operand with its new alias; OperatorFactory.createRename
 * stores a list of these under the aliases key.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;

public class RenameExpression implements OperatorOption {
	
	private final AttributeOperand attribute;
	private final String alias;
	
	public RenameExpression(AttributeOperand attribute, String alias) {
		this.attribute = attribute;
		this.alias = alias;
	}
	
	public AttributeOperand getAttribute() {
		return attribute;
	}
	
	public String getAlias() {
		return alias;
	}
	
}
