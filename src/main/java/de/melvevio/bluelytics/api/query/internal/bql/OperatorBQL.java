package de.melvevio.bluelytics.api.query.internal.bql;

import java.util.List;
import java.util.Map;

/**
 * One operator of a BQL plan as Gson writes it: its name, an id, its options and its inputs.
 */
public class OperatorBQL {

    private String operator;
    private String uuid;
    private Map<String, Object> options;
    private List<OperatorBQL> in;

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public void setIn(List<OperatorBQL> in) {
        this.in = in;
    }
}
