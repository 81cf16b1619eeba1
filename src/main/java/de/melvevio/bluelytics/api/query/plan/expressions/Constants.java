/*
 * Supplies built-in constants and zero-argument functions as operands by turning a symbol into a
 * call string, such as pi giving "pi()". Each public method builds a new constant operand of the
 * numeric, time or string kind on every call, so no operand instance is shared between callers.
 */
package de.melvevio.bluelytics.api.query.plan.expressions;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.time.TimeConstantOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.time.TimeOperand;

public class Constants {

    /**
     * Appends empty parentheses to the symbol, so e becomes "e()", and wraps it as a numeric
     * constant; the operand carries the call text, not a computed number.
     */
    private static NumericOperand createNumericFunction(String symbol) {
        return new NumericConstantOperand(symbol + "()");
    }

    private static TimeOperand createTimeFunction(String symbol) {
        return new TimeConstantOperand(symbol + "()");
    }

    private static StringOperand createStringFunction(String symbol) {
        return new StringConstantOperand(symbol + "()");
    }

    public static NumericOperand e() {
        return createNumericFunction("e");
    }

    public static NumericOperand inf() {
        return createNumericFunction("inf");
    }

    public static NumericOperand nan() {
        return createNumericFunction("nan");
    }

    public static NumericOperand pi() {
        return createNumericFunction("pi");
    }

    /**
     * The method name and symbol differ here: random() emits "rnd()".
     */
    public static NumericOperand random() {
        return createNumericFunction("rnd");
    }

    /**
     * The only string-valued function in this class, built by createStringFunction as "uuid()".
     */
    public static StringOperand uuid() {
        return createStringFunction("uuid");
    }

    /**
     * uptime, mem and load are numeric operands built the same way, giving "uptime()", "mem()" and
     * "load()".
     */
    public static NumericOperand uptime() {
        return createNumericFunction("uptime");
    }

    public static NumericOperand mem() {
        return createNumericFunction("mem");
    }

    public static NumericOperand load() {
        return createNumericFunction("load");
    }

    /**
     * All six methods from here on return time operands, including currentNanos and currentMillis.
     */
    public static TimeOperand currentDate() {
        return createTimeFunction("currentDate");
    }

    public static TimeOperand currentNanos() {
        return createTimeFunction("currentNanos");
    }

    public static TimeOperand currentMillis() {
        return createTimeFunction("currentMillis");
    }

    public static TimeOperand currentDateTime() {
        return createTimeFunction("currentDateTime");
    }

    public static TimeOperand streamtime() {
        return createTimeFunction("streamtime");
    }

    public static TimeOperand streamdate() {
        return createTimeFunction("streamdate");
    }
}
