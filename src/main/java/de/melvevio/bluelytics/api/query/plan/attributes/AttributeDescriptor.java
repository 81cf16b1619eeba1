/*
 * Describes one attribute by datatype, name, sort position and markers, and can be passed as an
 * operator option. Descriptors compare by their order value alone, so sorting a list of them puts
 * them into position.
 */
package de.melvevio.bluelytics.api.query.plan.attributes;

import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;

import java.util.ArrayList;
import java.util.List;

public class AttributeDescriptor implements Comparable<AttributeDescriptor>, OperatorOption {
    private final AttributeDatatype type;
    private final String name;
    private final int order;
    private final List<AttributeMarker> markers;

    /**
     * Without an explicit order the position defaults to Integer.MAX_VALUE, so such descriptors
     * sort after any with a smaller order.
     */
    public AttributeDescriptor(AttributeDatatype type, String name) {
        this(type, name, Integer.MAX_VALUE);
    }

    public AttributeDescriptor(AttributeDatatype type, String name, List<AttributeMarker> markers) {
        this(type, name, Integer.MAX_VALUE, markers);
    }

    public AttributeDescriptor(AttributeDatatype type, String name, int order) {
        this(type, name, order, new ArrayList<>());
    }

    public AttributeDescriptor(AttributeDatatype type, String name, int order, List<AttributeMarker> markers) {
        this.type = type;
        this.name = name;
        this.order = order;
        // The marker list is stored as given and getMarkers returns that same list, so later
        // changes by the caller show through.
        this.markers = markers;
    }

    public int getOrder() {
        return order;
    }

    public AttributeDatatype getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<AttributeMarker> getMarkers() {
        return markers;
    }

    @Override
    public int compareTo(AttributeDescriptor o) {
        return Integer.compare(getOrder(), o.getOrder());
    }
}
