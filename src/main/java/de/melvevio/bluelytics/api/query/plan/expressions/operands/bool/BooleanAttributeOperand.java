/*
 * Abstract boolean column reference. It renders as its bare attribute name, reports Boolean as
 * both base type and datatype, and offers only a count aggregate and renaming. The stored name
 * serves as the expression string, the aggregate's source and the stem of the default result
 * label.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.bool;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;

public abstract class BooleanAttributeOperand extends BooleanOperand implements AttributeOperand<Boolean> {

    private final String name;

    public BooleanAttributeOperand(final String name) {
        this.name = name;
    }

    /* Aggregates */

    protected Aggregate createAggregate(final String function, final String name) {
        // The attribute name is the aggregate's source; the name argument is the output label.
        return new Aggregate(function, this.name, name);
    }

    public Aggregate count(final String name) {
        return this.createAggregate("count", name);
    }

    public Aggregate count() {
        // The default label is the attribute name plus _count, so an attribute named active yields
        // active_count.
        return this.count(this.name + "_count");
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        return this.name;
    }

    /* AttributeOperand overrides */

    @Override
    public Class<Boolean> getBaseType() {
        return Boolean.class;
    }

    @Override
    public AttributeDatatype getDatatype() {
        return AttributeDatatype.Boolean;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public RenameExpression to(String name) {
        return this.buildRenameExpression(this, name);
    }
}
