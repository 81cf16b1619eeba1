/*
 * Marker type letting an expression be passed as an operator option.
 */
package de.melvevio.bluelytics.api.query.plan.expressions;

import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;

public interface MapExpression extends OperatorOption {
}
