/*
 * Holds any Number, integral or floating, as an operator option; null is stored without a check.
 */
package de.melvevio.bluelytics.api.query.plan.options;

public class OperatorOptionNumber implements OperatorOption {
    private final Number value;

    public OperatorOptionNumber(Number value) {
        this.value = value;
    }

    public Number getValue() {
        return value;
    }
}
