/*
 * Base for text attributes that fixes the datatype to String whatever Java class is given; its
 * constructor takes the class before the name.
 */
package de.melvevio.bluelytics.api.query.plan.attributes.common;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.string.StringAttributeOperand;

public abstract class TextAttribute<T> extends StringAttributeOperand {
    public TextAttribute(Class<T> type, String name) {
        super(name, type, AttributeDatatype.String);
    }
}
