/*
 * Base for conditions that can serve as operator options; and and or each build a new
 * PredicateRelational over this and the other predicate, leaving both inputs unchanged.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.expressions.ExpressionNode;
import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;

public abstract class Predicate<T> extends ExpressionNode implements OperatorOption {
	
	/**
	 * Repeated calls nest to the left, so a.and(b).and(c) holds a.and(b) as its left child.
	 */
	public Predicate<T> and(Predicate<T> other) {
		return new PredicateRelational<T>(this, MathOperators.Logical.And, other);
	}
	
	public Predicate<T> or(Predicate<T> other) {
		return new PredicateRelational<T>(this, MathOperators.Logical.Or, other);
	}
	
}
