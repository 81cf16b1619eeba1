/*
 * Base for time attributes: passes name, Java class and datatype up to the time operand and
 * narrows getValue to the type parameter, which each subclass must implement.
 */
package de.melvevio.bluelytics.api.query.plan.attributes.common;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.time.TimeAttributeOperand;

public abstract class TimeAttribute<T> extends TimeAttributeOperand {
    public TimeAttribute(String name, Class type, AttributeDatatype datatype) {
        super(name, type, datatype);
    }

    @Override
    public abstract T getValue();
}
