/*
 * Abstract numeric column reference, parameterized by its Java value type. It renders as its bare
 * attribute name and exposes the name, base type and datatype given at construction. Each
 * aggregate method builds an Aggregate from a function name, this attribute as source and an
 * output label. The no-argument forms derive that label by appending an underscore and the
 * function name. Comparisons, arithmetic and numeric functions come from NumericOperand.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;

public abstract class NumericAttributeOperand<T> extends NumericOperand implements AttributeOperand<T> {

    private final String name;
    /**
     * Stored explicitly because the generic T cannot be recovered at runtime; subclasses supply it
     * together with the matching datatype.
     */
    private final Class<T> baseType;
    private final AttributeDatatype datatype;

    public NumericAttributeOperand(final String name, final Class<T> baseType, final AttributeDatatype datatype) {
        this.name = name;
        this.baseType = baseType;
        this.datatype = datatype;
    }

    /* Aggregates */

    protected Aggregate createAggregate(final String function, final String name) {
        // The same shape as the boolean variant: the function name, then this attribute's name as
        // the source, then the caller's output label.
        return new Aggregate(function, this.name, name);
    }

    /* ExpressionNode.getExpressionString override */

    @Override
    public String getExpressionString() {
        return this.name;
    }

    /* AttributeOperand overrides */

    @Override
    public Class<T> getBaseType() {
        return this.baseType;
    }

    @Override
    public AttributeDatatype getDatatype() {
        return this.datatype;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public RenameExpression to(String name) {
        return this.buildRenameExpression(this, name);
    }

    /* Aggregates */

    public Aggregate min(final String name) {
        return this.createAggregate("min", name);
    }

    public Aggregate min() {
        // Example: an attribute named price yields the label price_min; every other no-argument
        // aggregate follows the same suffix rule.
        return this.min(this.name + "_min");
    }

    public Aggregate max(final String name) {
        return this.createAggregate("max", name);
    }

    public Aggregate max() {
        return this.max(this.name + "_max");
    }

    public Aggregate avg(final String name) {
        return this.createAggregate("avg", name);
    }

    public Aggregate avg() {
        return this.avg(this.name + "_avg");
    }

    /**
     * An alias of avg, so the aggregate function stays avg.
     */
    public Aggregate average(final String name) {
        return this.avg(name);
    }

    public Aggregate average() {
        // The default label ends in _avg, not _average, because this delegates to avg().
        return this.avg();
    }

    public Aggregate sum(final String name) {
        return this.createAggregate("sum", name);
    }

    public Aggregate sum() {
        return this.sum(this.name + "_sum");
    }

    public Aggregate count(final String name) {
        return this.createAggregate("count", name);
    }

    public Aggregate count() {
        return this.count(this.name + "_count");
    }

    public Aggregate median(final String name) {
        return this.createAggregate("median", name);
    }

    public Aggregate median() {
        return this.median(this.name + "_median");
    }

    public Aggregate stddev(final String name) {
        return this.createAggregate("stddev", name);
    }

    public Aggregate stddev() {
        return this.stddev(this.name + "_stddev");
    }

    public Aggregate var(final String name) {
        return this.createAggregate("var", name);
    }

    public Aggregate var() {
        return this.var(this.name + "_var");
    }

    public Aggregate corr(final String name) {
        // Like the other aggregates, this is built from this single attribute only; no second
        // attribute is passed to the Aggregate.
        return this.createAggregate("corr", name);
    }

    public Aggregate corr() {
        return this.corr(this.name + "_corr");
    }

    public Aggregate cov(final String name) {
        return this.createAggregate("cov", name);
    }

    public Aggregate cov() {
        return this.cov(this.name + "_cov");
    }
}
