/*
 * Groups several operator options into one option; since elements are OperatorOption, lists can
 * nest inside lists.
 */
package de.melvevio.bluelytics.api.query.plan.options;

import java.util.Arrays;
import java.util.List;

public class OperatorOptionList implements OperatorOption {

    private final List<OperatorOption> values;

    public OperatorOptionList(List<OperatorOption> values) {
        // Keeps the caller's list reference as is, so later changes to that list show through
        // getValues.
        this.values = values;
    }

    public OperatorOptionList(OperatorOption... values) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove on
        // it throws.
        this.values = Arrays.asList(values);
    }

    public List<OperatorOption> getValues() {
        return values;
    }
}
