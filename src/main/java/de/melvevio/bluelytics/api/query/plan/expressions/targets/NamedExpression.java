/*
 * Pairs an operand with an output name, as one entry of the expression list that
 * OperatorFactory.createMap stores under its expressions option.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.expressions.MapExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

public class NamedExpression implements MapExpression {
	
	private final String name;
	private final Operand operand;
	
	/**
	 * The operand comes first and the name second here, unlike the getters' order.
	 */
	public NamedExpression(Operand operand, String name) {
		this.operand = operand;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Operand getOperand() {
		return operand;
	}
	
}
