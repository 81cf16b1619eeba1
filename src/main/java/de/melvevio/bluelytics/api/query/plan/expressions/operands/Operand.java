/*
 * Abstract root of the operand nodes in the query expression tree, extending ExpressionNode with
 * shared builders that typed subclasses use. Each builder wraps the current or given operand in a
 * new node and leaves the receiver unchanged, so calls can be chained into nested trees.
 * Relational predicates, typed function nodes, null checks, aliases and attribute renames all
 * start from here.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands;

import de.melvevio.bluelytics.api.query.plan.expressions.ExpressionNode;
import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanFunctionOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericFunctionOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringFunctionOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.time.TimeFunctionOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.time.TimeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.PredicateRelational;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.PredicateSimple;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;

public abstract class Operand extends ExpressionNode {

    /**
     * This operand becomes the left side and rightOperand the right side of the relational
     * predicate, so a.lessThan(b) keeps the caller's reading order.
     */
    protected Predicate createPredicate(final MathOperators.Relational operator, final Operand rightOperand) {
        return new PredicateRelational<>(this, operator, rightOperand);
    }

    /**
     * The four function factories differ only in the result type of the node they build: operand
     * is what the function applies to, and inputs holds any extra arguments, an empty array when
     * none are passed.
     */
    protected BooleanOperand createBooleanFunction(final Operand operand, final String function, final Operand... inputs) {
        return new BooleanFunctionOperand(operand, function, inputs);
    }

    protected NumericOperand createNumericFunction(final Operand operand, final String function, final Operand... inputs) {
        return new NumericFunctionOperand(operand, function, inputs);
    }

    protected StringOperand createStringFunction(final Operand operand, final String function, final Operand... inputs) {
        return new StringFunctionOperand(operand, function, inputs);
    }

    protected TimeOperand createTimeFunction(final Operand operand, final String function, final Operand... inputs) {
        return new TimeFunctionOperand(operand, function, inputs);
    }

    /* Null Checks */

    public Predicate isNull() {
        // No extra inputs are passed, so the varargs array is empty and the function node holds
        // only this operand and the name isNull; the boolean node is then wrapped as a simple
        // predicate.
        final BooleanOperand operand = this.createBooleanFunction(this, "isNull");
        return new PredicateSimple<>(operand);
    }

    /**
     * Aliases any operand, computed or not, through a named expression; attributes can also be
     * renamed through to, which goes through buildRenameExpression instead.
     */
    public NamedExpression as(final String name) {
        return new NamedExpression(this, name);
    }

    /**
     * Called by the attribute subclasses' to methods, which pass themselves; the parameter type
     * means a rename always targets an attribute rather than an arbitrary expression.
     */
    protected RenameExpression buildRenameExpression(final AttributeOperand<?> attribute, final String name) {
        return new RenameExpression(attribute, name);
    }
}
