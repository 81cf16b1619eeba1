/*
 * Holds one boolean as an operator option; the value is fixed once constructed.
 */
package de.melvevio.bluelytics.api.query.plan.options;

public class OperatorOptionBoolean implements OperatorOption {

    private final boolean value;

    public OperatorOptionBoolean(boolean value) {
        this.value = value;
    }

    /**
     * The primitive field is autoboxed, so the result is never null.
     */
    public Boolean getValue() {
        return value;
    }
}
