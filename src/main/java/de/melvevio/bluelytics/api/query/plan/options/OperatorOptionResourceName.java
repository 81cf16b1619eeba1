package de.melvevio.bluelytics.api.query.plan.options;

/**
 * Option naming a stream or sink by its space and name.
 */
public class OperatorOptionResourceName implements OperatorOption {

    private final String space;
    private final String name;

    public OperatorOptionResourceName(String space, String name) {
        this.space = space;
        this.name = name;
    }

    public String getSpace() {
        return space;
    }

    public String getName() {
        return name;
    }
}
