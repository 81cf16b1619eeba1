/*
 * Turns raw strings into plan expressions without parsing them. e and expression wrap the string
 * in a StringConstantOperand named by the alias. p and predicate wrap it in a
 * BooleanConstantOperand inside a PredicateSimple. The short names only delegate to the long ones,
 * and the builder keeps no state.
 */
package de.melvevio.bluelytics.api.query.plan;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.PredicateSimple;

public class RawBuilder {

	public NamedExpression e(final String expression, final String alias) {
		return expression(expression, alias);
	}

	public NamedExpression expression(final String expression, final String alias) {
		// The expression text is stored as a string constant; the alias becomes the name of the
		// NamedExpression.
		StringConstantOperand operand = new StringConstantOperand(expression);
		return new NamedExpression(operand, alias);
	}

	public Predicate p(final String predicate) {
		return predicate(predicate);
	}

	public Predicate predicate(final String predicate) {
		// The predicate text is held by a boolean constant operand, so the string itself stands
		// for the condition.
		BooleanConstantOperand operand = new BooleanConstantOperand(predicate);
		return new PredicateSimple<>(operand);
	}

}
