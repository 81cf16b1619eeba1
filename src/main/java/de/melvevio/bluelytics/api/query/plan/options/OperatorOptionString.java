/*
 * Holds one string as an operator option, stored as given without checks.
 */
package de.melvevio.bluelytics.api.query.plan.options;

public class OperatorOptionString implements OperatorOption {

    private final String value;

    public OperatorOptionString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
