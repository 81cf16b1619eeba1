/*
 * Groups the arithmetic, relational and logical operators, each enum constant carrying the symbol
 * written into expression text.
 */
package de.melvevio.bluelytics.api.query.plan.expressions;

public class MathOperators {
    public enum Arithmetic {
        Plus("+"),
        Minus("-"),
        Mult("*"),
        Divide("/"),
        Modulo("%"),
        Power("^");

        private final String symbol;

        Arithmetic(String value) {
            this.symbol = value;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * With buildRelationalExpression, which adds no spaces, GreaterThanOrEqual between a and b
     * would render as "a>=b".
     */
    public enum Relational {
        Equal("="),
        NotEqual("!="),
        GreaterThan(">"),
        GreaterThanOrEqual(">="),
        LessThan("<"),
        LessThanOrEqual("<=");

        private final String symbol;

        Relational(String value) {
            this.symbol = value;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * Logical operators use the two-character symbols "&&" and "||" rather than words.
     */
    public enum Logical {
        And("&&"),
        Or("||");

        private final String symbol;

        Logical(String value) {
            this.symbol = value;
        }

        public String getSymbol() {
            return symbol;
        }
    }

}
