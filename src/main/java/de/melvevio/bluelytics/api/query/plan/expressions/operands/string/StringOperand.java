/*
 * Adds string operations to query operands. Each method passes this operand, a fixed function name
 * and any arguments to an inherited helper, and gets back a string, numeric or boolean operand or
 * a predicate, so calls can be chained. The ignore-case variants lower both sides and then reuse
 * the case-sensitive form.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.string;

import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.bool.BooleanOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.PredicateRelational;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.PredicateSimple;

public abstract class StringOperand extends Operand {

    public NumericOperand length() {
        return createNumericFunction(this, "length");
    }

    public StringOperand concat(final StringOperand operand) {
        return createStringFunction(this, "concat", operand);
    }

    public StringOperand lower() {
        return createStringFunction(this, "lower");
    }

    /**
     * A boolean function is wrapped in a PredicateSimple so it can be used wherever a Predicate is
     * expected; endsWith and contains do the same.
     */
    public Predicate startsWith(final StringOperand operand) {
        final BooleanOperand func = createBooleanFunction(this, "startsWith", operand);
        return new PredicateSimple<>(func);
    }

    /**
     * Applies startsWith to the two lowered operands, so the emitted call nests a lower call on
     * each side; endsWithIgnoreCase works the same way.
     */
    public Predicate startsWithIgnoreCase(final StringOperand operand) {
        return lower().startsWith(operand.lower());
    }

    public Predicate endsWith(final StringOperand operand) {
        final BooleanOperand func = createBooleanFunction(this, "endsWith", operand);
        return new PredicateSimple<>(func);
    }

    public Predicate endsWithIgnoreCase(final StringOperand operand) {
        return lower().endsWith(operand.lower());
    }

    /**
     * The emitted function name is strcontains rather than contains; every other method here uses
     * its own name as the function name.
     */
    public Predicate contains(final StringOperand operand) {
        final BooleanOperand func = createBooleanFunction(this, "strcontains", operand);
        return new PredicateSimple<>(func);
    }

    /**
     * Both substring overloads share one function name and differ only in whether one or two
     * numeric arguments follow the receiver.
     */
    public StringOperand substring(final NumericOperand beginIndex) {
        return createStringFunction(this, "substring", beginIndex);
    }

    public StringOperand substring(final NumericOperand beginIndex, final NumericOperand endIndex) {
        return createStringFunction(this, "substring", beginIndex, endIndex);
    }

    public StringOperand upper() {
        return createStringFunction(this, "upper");
    }

    /**
     * This overloads Object.equals(Object) rather than overriding it. It is chosen only when the
     * argument's static type is StringOperand, and it returns a Predicate, not a boolean.
     */
    public Predicate equals(final StringOperand operand) {
        return createPredicate(MathOperators.Relational.Equal, operand);
    }

    /**
     * Builds the PredicateRelational directly so the left side is lower(this) instead of this; the
     * right side is lowered too.
     */
    public Predicate equalsIgnoreCase(final StringOperand operand) {
        return new PredicateRelational<StringOperand>(this.lower(), MathOperators.Relational.Equal, operand.lower());
    }

    public Predicate notEquals(final StringOperand operand) {
        return createPredicate(MathOperators.Relational.NotEqual, operand);
    }

    public StringOperand colognephonetic() {
        return createStringFunction(this, "colognephonetic");
    }

    public NumericOperand levenstein(final StringOperand other) {
        return createNumericFunction(this, "levenstein", other);
    }

    public StringOperand metaphone() {
        return createStringFunction(this, "metaphone");
    }

    public StringOperand soundex() {
        return createStringFunction(this, "soundex");
    }
    
    /**
     * Each conversion below applies one named function with no extra arguments; toChar yields a
     * string operand and the rest yield numeric operands.
     */
    public StringOperand toChar() {
    	return createStringFunction(this, "toChar");
    }
    
    public NumericOperand toFloat() {
    	return createNumericFunction(this, "toFloat");
    }
    
    public NumericOperand toDouble() {
    	return createNumericFunction(this, "toDouble");
    }
    
    public NumericOperand toInteger() {
    	return createNumericFunction(this, "toInteger");
    }
    
    public NumericOperand toLong() {
    	return createNumericFunction(this, "toLong");
    }
    
    public NumericOperand toShort() {
    	return createNumericFunction(this, "toShort");
    }
    
    public NumericOperand toNumber() {
    	return createNumericFunction(this, "toNumber");
    }
    
    public NumericOperand toUnsignedInt16() {
    	return createNumericFunction(this, "toUnsignedInt16");
    }
}
