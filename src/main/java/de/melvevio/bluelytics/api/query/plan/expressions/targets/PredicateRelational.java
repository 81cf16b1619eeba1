/*
 * Binary predicate node that holds two child expressions and an operator symbol and renders them
 * through the inherited buildRelationalExpression.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.expressions.ExpressionNode;
import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

public class PredicateRelational<T> extends Predicate<T> {
    
    private final ExpressionNode left;
    private final ExpressionNode right;
    private final String operator;

    /**
     * Compares two operands with a relational operator; only the symbol string is kept, not the
     * enum constant.
     */
    public PredicateRelational(Operand left, MathOperators.Relational operator, Operand right) {
        super();
        this.left = left;
        this.operator = operator.getSymbol();
        this.right = right;
    }
    
    /**
     * Joins two predicates with a logical operator, which is what Predicate.and and Predicate.or
     * use; since the raw type is accepted, the children's type arguments are not checked.
     */
    public PredicateRelational(Predicate left, MathOperators.Logical operator, Predicate right) {
        super();
        this.left = left;
        this.operator = operator.getSymbol();
        this.right = right;
    }

    @Override
    public String getExpressionString() {
        return buildRelationalExpression(left, operator, right);
    }

}
