package de.melvevio.bluelytics.api.query.plan.options;

/**
 * Option holding a string value under a name, as a transport's sub-options are kept.
 */
public class OperatorOptionNamedString implements OperatorOption {

    private final String name;
    private final String value;

    public OperatorOptionNamedString(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
