/*
 * Gives time-valued query operands their comparison, field-extraction, difference, arithmetic and
 * formatting methods. The operand-taking methods hand this operand, a fixed function name or
 * relational operator, and any argument to an inherited helper: createPredicate,
 * createNumericFunction, createTimeFunction or createStringFunction. They return the result, so
 * calls chain, as in plusDays(1).year(). The overloads taking Instant, ZonedDateTime or Number
 * only wrap the value in a TimeConstantOperand or NumericConstantOperand and then call the
 * operand-taking overload, so each operation names its function or operator in one place.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.time;

import de.melvevio.bluelytics.api.query.plan.expressions.MathOperators;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;

import java.time.Instant;
import java.time.ZonedDateTime;

public class TimeOperand extends Operand {

	/**
	 * Wraps the instant as a toInstant constant and delegates, so the raw and operand forms of
	 * after build the same predicate.
	 */
	public Predicate after(final Instant instant) {
		return after(new TimeConstantOperand(instant));	
	}
	
	/**
	 * The constant keeps only the instant, so two ZonedDateTime values for the same moment in
	 * different zones give identical predicates.
	 */
	public Predicate after(final ZonedDateTime time) {
		return after(new TimeConstantOperand(time));
	}

	/**
	 * All four comparison families end in createPredicate with one operator each: after uses
	 * GreaterThan, afterOrEquals GreaterThanOrEqual, before LessThan and beforeOrEquals
	 * LessThanOrEqual. Changing an operator here changes every overload of that family.
	 */
	public Predicate after(final TimeOperand timeOperand) {
		return createPredicate(MathOperators.Relational.GreaterThan, timeOperand);
	}
	
	public Predicate afterOrEquals(final Instant instant) {
		return afterOrEquals(new TimeConstantOperand(instant));
	}
	
	public Predicate afterOrEquals(final ZonedDateTime time) {
		return afterOrEquals(new TimeConstantOperand(time));
	}
	
	public Predicate afterOrEquals(final TimeOperand timeOperand) {
		return createPredicate(MathOperators.Relational.GreaterThanOrEqual, timeOperand);
	}
	
	public Predicate before(final Instant instant) {
		return before(new TimeConstantOperand(instant));
	}
	
	public Predicate before(final ZonedDateTime time) {
		return before(new TimeConstantOperand(time));
	}
	
	public Predicate before(final TimeOperand timeOperand) {
		return createPredicate(MathOperators.Relational.LessThan, timeOperand);
	}
	
	public Predicate beforeOrEquals(final Instant instant) {
		return beforeOrEquals(new TimeConstantOperand(instant));
	}
	
	public Predicate beforeOrEquals(final ZonedDateTime time) {
		return beforeOrEquals(new TimeConstantOperand(time));
	}
	
	public Predicate beforeOrEquals(final TimeOperand timeOperand) {
		return createPredicate(MathOperators.Relational.LessThanOrEqual, timeOperand);
	}
	
	/**
	 * The emitted function name is dateInMillis, not inMillis; the other extractors use their
	 * method name as the function name.
	 */
	public NumericOperand inMillis() {
		return createNumericFunction(this, "dateInMillis");
	}
	
	/**
	 * The field extractors down to minuteOfDay each apply one named function to this operand with
	 * no arguments and return a numeric operand.
	 */
	public NumericOperand year() {
		return createNumericFunction(this, "year");
	}
	
	public NumericOperand month() {
		return createNumericFunction(this, "month");
	}
	
	public NumericOperand week() {
		return createNumericFunction(this, "week");
	}
	
	public NumericOperand weekday() {
		return createNumericFunction(this, "weekday");
	}
	
	public NumericOperand day() {
		return createNumericFunction(this, "day");
	}
	
	public NumericOperand hour() {
		return createNumericFunction(this, "hour");
	}
	
	public NumericOperand minute() {
		return createNumericFunction(this, "minute");
	}
	
	public NumericOperand second() {
		return createNumericFunction(this, "second");
	}
	
	/**
	 * millisecond reads a field of this single time, while milliseconds further down takes a
	 * second time operand and builds a two-operand function.
	 */
	public NumericOperand millisecond() {
		return createNumericFunction(this, "millisecond");
	}
	
	public NumericOperand dayOfYear() {
		return createNumericFunction(this, "dayOfYear");
	}
	
	public NumericOperand dayOfMonth() {
		return createNumericFunction(this, "dayOfMonth");
	}
	
	public NumericOperand minuteOfDay() {
		return createNumericFunction(this, "minuteOfDay");
	}
	
	/**
	 * The difference functions pass this operand as the receiver and the other time as the single
	 * argument. Writing a.years(b) instead of b.years(a) therefore emits a different call.
	 */
	public NumericOperand years(final TimeOperand operand) {
		return createNumericFunction(this, "years", operand);
	}
	
	public NumericOperand months(final TimeOperand operand) {
		return createNumericFunction(this, "months", operand);
	}
	
	public NumericOperand weeks(final TimeOperand operand) {
		return createNumericFunction(this, "weeks", operand);
	}
	
	public NumericOperand days(final TimeOperand operand) {
		return createNumericFunction(this, "days", operand);
	}
	
	public NumericOperand hours(final TimeOperand operand) {
		return createNumericFunction(this, "hours", operand);
	}
	
	public NumericOperand minutes(final TimeOperand operand) {
		return createNumericFunction(this, "minutes", operand);
	}
	
	public NumericOperand seconds(final TimeOperand operand) {
		return createNumericFunction(this, "seconds", operand);
	}
	
	public NumericOperand milliseconds(final TimeOperand operand) {
		return createNumericFunction(this, "milliseconds", operand);
	}
	
	/**
	 * Every plus, minus and with operation comes in two overloads. The NumericOperand form emits
	 * the function; the Number form wraps its value first. For example, plusDays(3) autoboxes 3 to
	 * an Integer, wraps it in a NumericConstantOperand, and reaches createTimeFunction(this,
	 * "plusDays", constant).
	 */
	public TimeOperand plusYears(final NumericOperand operand) {
		return createTimeFunction(this, "plusYears", operand);
	}
	
	/**
	 * Any Number subtype is accepted, such as Integer, Long or Double; the value is passed to
	 * NumericConstantOperand unchanged.
	 */
	public TimeOperand plusYears(final Number value) {
		return plusYears(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusMonths(final NumericOperand operand) {
		return createTimeFunction(this, "plusMonths", operand);
	}
	
	public TimeOperand plusMonths(final Number value) {
		return plusMonths(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusWeeks(final NumericOperand operand) {
		return createTimeFunction(this, "plusWeeks", operand);
	}
	
	public TimeOperand plusWeeks(final Number value) {
		return plusWeeks(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusDays(final NumericOperand operand) {
		return createTimeFunction(this, "plusDays", operand);
	}
	
	public TimeOperand plusDays(final Number value) {
		return plusDays(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusHours(final NumericOperand operand) {
		return createTimeFunction(this, "plusHours", operand);
	}
	
	public TimeOperand plusHours(final Number value) {
		return plusHours(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusMinutes(final NumericOperand operand) {
		return createTimeFunction(this, "plusMinutes", operand);
	}
	
	public TimeOperand plusMinutes(final Number value) {
		return plusMinutes(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusSeconds(final NumericOperand operand) {
		return createTimeFunction(this, "plusSeconds", operand);
	}
	
	public TimeOperand plusSeconds(final Number value) {
		return plusSeconds(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusMilliseconds(final NumericOperand operand) {
		return createTimeFunction(this, "plusMilliseconds", operand);
	}
	
	public TimeOperand plusMilliseconds(final Number value) {
		return plusMilliseconds(new NumericConstantOperand(value));
	}
	
	public TimeOperand plusNanos(final NumericOperand operand) {
		return createTimeFunction(this, "plusNanos", operand);
	}
	
	public TimeOperand plusNanos(final Number value) {
		return plusNanos(new NumericConstantOperand(value));
	}
	
	/**
	 * The minus family emits its own function names, such as minusYears, rather than a plus call
	 * with a negated amount.
	 */
	public TimeOperand minusYears(final NumericOperand operand) {
		return createTimeFunction(this, "minusYears", operand);
	}
	
	public TimeOperand minusYears(final Number value) {
		return minusYears(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusMonths(final NumericOperand operand) {
		return createTimeFunction(this, "minusMonths", operand);
	}
	
	public TimeOperand minusMonths(final Number value) {
		return minusMonths(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusWeeks(final NumericOperand operand) {
		return createTimeFunction(this, "minusWeeks", operand);
	}
	
	public TimeOperand minusWeeks(final Number value) {
		return minusWeeks(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusDays(final NumericOperand operand) {
		return createTimeFunction(this, "minusDays", operand);
	}
	
	public TimeOperand minusDays(final Number value) {
		return minusDays(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusHours(final NumericOperand operand) {
		return createTimeFunction(this, "minusHours", operand);
	}
	
	public TimeOperand minusHours(final Number value) {
		return minusHours(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusMinutes(final NumericOperand operand) {
		return createTimeFunction(this, "minusMinutes", operand);
	}
	
	public TimeOperand minusMinutes(final Number value) {
		return minusMinutes(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusSeconds(final NumericOperand operand) {
		return createTimeFunction(this, "minusSeconds", operand);
	}
	
	public TimeOperand minusSeconds(final Number value) {
		return minusSeconds(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusMilliseconds(final NumericOperand operand) {
		return createTimeFunction(this, "minusMilliseconds", operand);
	}
	
	public TimeOperand minusMilliseconds(final Number value) {
		return minusMilliseconds(new NumericConstantOperand(value));
	}
	
	public TimeOperand minusNanos(final NumericOperand operand) {
		return createTimeFunction(this, "minusNanos", operand);
	}
	
	public TimeOperand minusNanos(final Number value) {
		return minusNanos(new NumericConstantOperand(value));
	}
	
	/**
	 * The with family follows the same two-overload pattern and emits withYear through withNano,
	 * each taking one numeric argument.
	 */
	public TimeOperand withYear(final NumericOperand operand) {
		return createTimeFunction(this, "withYear", operand);
	}
	
	public TimeOperand withYear(final Number value) {
		return withYear(new NumericConstantOperand(value));
	}
	
	public TimeOperand withMonth(final NumericOperand operand) {
		return createTimeFunction(this, "withMonth", operand);
	}
	
	public TimeOperand withMonth(final Number value) {
		return withMonth(new NumericConstantOperand(value));
	}
	
	public TimeOperand withDay(final NumericOperand operand) {
		return createTimeFunction(this, "withDay", operand);
	}
	
	public TimeOperand withDay(final Number value) {
		return withDay(new NumericConstantOperand(value));
	}
	
	public TimeOperand withHour(final NumericOperand operand) {
		return createTimeFunction(this, "withHour", operand);
	}
	
	public TimeOperand withHour(final Number value) {
		return withHour(new NumericConstantOperand(value));
	}
	
	public TimeOperand withMinute(final NumericOperand operand) {
		return createTimeFunction(this, "withMinute", operand);
	}
	
	public TimeOperand withMinute(final Number value) {
		return withMinute(new NumericConstantOperand(value));
	}
	
	public TimeOperand withSecond(final NumericOperand operand) {
		return createTimeFunction(this, "withSecond", operand);
	}
	
	public TimeOperand withSecond(final Number value) {
		return withSecond(new NumericConstantOperand(value));
	}
	
	public TimeOperand withMillisecond(final NumericOperand operand) {
		return createTimeFunction(this, "withMillisecond", operand);
	}
	
	public TimeOperand withMillisecond(final Number value) {
		return withMillisecond(new NumericConstantOperand(value));
	}
	
	public TimeOperand withNano(final NumericOperand operand) {
		return createTimeFunction(this, "withNano", operand);
	}
	
	public TimeOperand withNano(final Number value) {
		return withNano(new NumericConstantOperand(value));
	}
	
	/**
	 * This overloads Object.toString() and does not override it. The pattern becomes a
	 * StringConstantOperand whose expression string is the pattern text exactly as given, and it
	 * is passed as the single argument to a toString function, which yields a string operand.
	 */
	public StringOperand toString(final String pattern) {
		final StringConstantOperand operand = new StringConstantOperand(pattern);
		return createStringFunction(this, "toString", operand);
	}
	
	/**
	 * The time subclasses in this package override this; only a plain TimeOperand returns null.
	 */
	@Override
	public String getExpressionString() {
		return null;
	}
}
