/*
 * Contract for operands that reference a named stored attribute, exposing its Java base type,
 * datatype tag and name, and allowing a rename through a rename expression.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.MapExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;

public interface AttributeOperand<T> extends MapExpression {

    Class<T> getBaseType();

    AttributeDatatype getDatatype();

    String getName();

    RenameExpression to(String name);

    T getValue();
}
