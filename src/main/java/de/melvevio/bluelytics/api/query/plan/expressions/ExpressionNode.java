/*
 * Base for expression tree nodes that render themselves to text via getExpressionString; the
 * helpers compose the renderings of other nodes into relation and function-call strings.
 */
package de.melvevio.bluelytics.api.query.plan.expressions;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpressionNode {
    /**
     * getChilds returns this list itself, so callers can change a node's children through it.
     */
    private List<ExpressionNode> childs = new ArrayList<>();

    public void addChild(ExpressionNode child) {
        childs.add(child);
    }

    public List<ExpressionNode> getChilds() {
        return childs;
    }

    public abstract String getExpressionString();

    /**
     * Concatenates left, relation and right with no spaces, so a, ">" and 5 give "a>5".
     */
    protected String buildRelationalExpression(ExpressionNode left, String relation, ExpressionNode right) {
        StringBuilder sb = new StringBuilder();
        sb.append(left.getExpressionString());
        sb.append(relation);
        sb.append(right.getExpressionString());
        return sb.toString();
    }

    /**
     * The first operand is required; each extra operand follows after ", ", so f with x and y
     * gives "f(x, y)" and with x alone "f(x)".
     */
    protected String buildFunctionExpression(Operand operand, String function, Operand ... operands) {
        StringBuilder sb = new StringBuilder();
        sb.append(function).append("(");
        sb.append(operand.getExpressionString());
        for (Operand op : operands) {
            sb.append(", ");
            sb.append(op.getExpressionString());
        }
        sb.append(")");
        return sb.toString();
    }
}
