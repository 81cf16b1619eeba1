/*
 * Fixed operator kinds, each carrying the name string that ConnectableOperator stores as its
 * operator name.
 */
package de.melvevio.bluelytics.api.query.plan.operators;

public enum OperatorType {
    Access("ACCESS"),

    /**
     * The stored name need not match the constant: Source uses "STREAM" and SemiJoin uses
     * "EXISTENCE", so code must read getName rather than name().
     */
    Source("STREAM"),

    Sink("SINK"),
    Sender("SENDER"),

    Filter("FILTER"),

    Aggregate("AGGREGATE"),
    Distinct("DISTINCT"),
    Difference("DIFFERENCE"),
    Intersection("INTERSECTION"),

    Join("JOIN"),
    LeftJoin("LEFTJOIN"),
    SemiJoin("EXISTENCE"),

    Map("MAP"),
    Merge("MERGE"),
    Project("PROJECT"),
    Rename("RENAME"),
    Sort("SORT"),
    Union("UNION"),

    TimeWindow("TIMEWINDOW"),
    ElementWindow("ELEMENTWINDOW"),
    PredicateWindow("PREDICATEWINDOW"),

    ConsoleSink("CONSOLESINK");

    private final String name;

    OperatorType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
