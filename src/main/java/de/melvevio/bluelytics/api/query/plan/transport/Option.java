package de.melvevio.bluelytics.api.query.plan.transport;

/**
 * A named transport setting; its value is kept as text.
 */
public class Option {

    private final String name;
    private final String value;

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Option(String name, boolean value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
