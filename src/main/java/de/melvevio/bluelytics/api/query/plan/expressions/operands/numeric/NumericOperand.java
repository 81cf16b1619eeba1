/*
 * Fluent builder base for numeric expressions: each comparison, arithmetic step or function call
 * returns a new node that wraps this operand. Comparisons return predicates through
 * Operand.createPredicate, arithmetic returns NumericArithmeticOperand nodes and functions return
 * NumericFunctionOperand nodes, so every result can be chained further. Each method that takes a
 * Number first wraps it in a NumericConstantOperand and then delegates to its twin that takes an
 * operand.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric;

import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;

public abstract class NumericOperand extends Operand {

    protected NumericOperand() {

    }

    /* Creator functions */

    private NumericOperand createArithmetic(final MathOperators.Arithmetic operator, final NumericOperand right) {
        // This operand becomes the left side, so in a.minus(b) and a.divide(b) a stays the minuend
        // or dividend.
        return new NumericArithmeticOperand(this, operator, right);
    }

    private NumericOperand createFunction(final String function) {
        // Uses the two-argument constructor, which gives an empty list of extra arguments for
        // functions such as abs or sqrt.
        return new NumericFunctionOperand(this, function);
    }

    private NumericOperand createFunction(final String function, final NumericOperand... inputs) {
        // Used by round, where the extra argument is the digit count; the inputs are typed as
        // NumericOperand, unlike Operand.createNumericFunction, which accepts any operand.
        return new NumericFunctionOperand(this, function, inputs);
    }

    /* Relation functions */

    public Predicate greaterThan(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.GreaterThan, operand);
    }

    public Predicate greaterThan(final Number number) {
        // Example: x.greaterThan(10) wraps 10 in a constant that renders as 10 and compares x
        // against it, with x on the left.
        return this.greaterThan(new NumericConstantOperand(number));
    }

    public Predicate greaterThanOrEquals(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.GreaterThanOrEqual, operand);
    }

    public Predicate greaterThanOrEquals(final Number number) {
        return this.greaterThanOrEquals(new NumericConstantOperand(number));
    }

    public Predicate lessThan(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.LessThan, operand);
    }

    public Predicate lessThan(final Number number) {
        return this.lessThan(new NumericConstantOperand(number));
    }

    public Predicate lessThanOrEqualTo(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.LessThanOrEqual, operand);
    }

    public Predicate lessThanOrEqualTo(final Number number) {
        return this.lessThanOrEqualTo(new NumericConstantOperand(number));
    }

    public Predicate equalTo(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.Equal, operand);
    }

    public Predicate equalTo(final Number number) {
        return this.equalTo(new NumericConstantOperand(number));
    }

    public Predicate isEqualTo(final NumericOperand operand) {
        // An alias only; it builds the same Equal predicate as equalTo.
        return this.equalTo(operand);
    }

    public Predicate isEqualTo(final Number number) {
        return this.equalTo(number);
    }

    public Predicate notEqualTo(final NumericOperand operand) {
        return this.createPredicate(MathOperators.Relational.NotEqual, operand);
    }

    public Predicate notEqualTo(final Number number) {
        return this.notEqualTo(new NumericConstantOperand(number));
    }

    /* Arithmetic functions */

    public NumericOperand mult(final NumericOperand multiplicand) {
        // Chaining nests on the left: x.plus(1).mult(2) gives a Mult node whose left side is the
        // Plus node and whose right side is the constant 2.
        return this.createArithmetic(MathOperators.Arithmetic.Mult, multiplicand);
    }

    public NumericOperand mult(final Number number) {
        return this.mult(new NumericConstantOperand(number));
    }

    public NumericOperand divide(final NumericOperand divisor) {
        // Nothing here inspects the divisor; divide(0) simply builds a node whose right side is
        // the constant 0.
        return this.createArithmetic(MathOperators.Arithmetic.Divide, divisor);
    }

    public NumericOperand divide(final Number number) {
        return this.divide(new NumericConstantOperand(number));
    }

    public NumericOperand plus(final NumericOperand summand) {
        return this.createArithmetic(MathOperators.Arithmetic.Plus, summand);
    }

    public NumericOperand plus(final Number number) {
        return this.plus(new NumericConstantOperand(number));
    }

    public NumericOperand minus(final NumericOperand subtrahend) {
        return this.createArithmetic(MathOperators.Arithmetic.Minus, subtrahend);
    }

    public NumericOperand minus(final Number number) {
        return this.minus(new NumericConstantOperand(number));
    }

    /* Power & root functions */

    public NumericOperand power(final NumericOperand operand) {
        return this.createArithmetic(MathOperators.Arithmetic.Power, operand);
    }

    public NumericOperand power(final Number number) {
        return this.power(new NumericConstantOperand(number));
    }

    public NumericOperand power() {
        // The no-argument power, pow and squared all raise to 2, passing Integer 2 through the
        // Number overload so the exponent renders as 2.
        return this.power(2);
    }

    public NumericOperand pow() {
        return this.power(2);
    }

    public NumericOperand squared() {
        return this.power(2);
    }

    /* Common functions */

    public NumericOperand abs() {
        // Each single-operand function passes only its name, and that text goes unchanged to the
        // function node, including the capitalized ToDegrees and ToRadians.
        return this.createFunction("abs");
    }

    public NumericOperand acos() {
        return this.createFunction("acos");
    }

    public NumericOperand asin() {
        return this.createFunction("asin");
    }

    public NumericOperand atan() {
        return this.createFunction("atan");
    }

    public NumericOperand ceil() {
        return this.createFunction("ceil");
    }

    public NumericOperand cos() {
        return this.createFunction("cos");
    }

    public NumericOperand cosh() {
        return this.createFunction("cosh");
    }

    public NumericOperand exp() {
        return this.createFunction("exp");
    }

    public NumericOperand floor() {
        return this.createFunction("floor");
    }

    public NumericOperand log() {
        return this.createFunction("log");
    }

    public NumericOperand log10() {
        return this.createFunction("log10");
    }

    public NumericOperand round(final Integer digits) {
        // digits is an Integer, so the Number constructor is chosen: round(2) becomes the function
        // round on this operand with the constant 2 as extra argument, and a null Integer would
        // render as null.
        return this.createFunction("round", new NumericConstantOperand(digits));
    }

    public NumericOperand sign() {
        return this.createFunction("sign");
    }

    public NumericOperand sin() {
        return this.createFunction("sin");
    }

    public NumericOperand sinh() {
        return this.createFunction("sinh");
    }

    public NumericOperand sqrt() {
        return this.createFunction("sqrt");
    }

    public NumericOperand tan() {
        return this.createFunction("tan");
    }

    public NumericOperand tanh() {
        return this.createFunction("tanh");
    }

    public NumericOperand toDegrees() {
        return this.createFunction("ToDegrees");
    }

    public NumericOperand toRadians() {
        return this.createFunction("ToRadians");
    }
}
