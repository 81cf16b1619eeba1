/*
 * Leaf predicate that wraps one boolean operand and renders exactly that operand's expression
 * string, adding no operator or grouping.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanOperand;

public class PredicateSimple<T> extends Predicate<T> {

    private final BooleanOperand operand;

    public PredicateSimple(BooleanOperand operand) {
        super();
        this.operand = operand;
    }

    @Override
    public String getExpressionString() {
        return operand.getExpressionString();
    }
}
