/*
 * Empty base type marking operands whose result is boolean.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.bool;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.Operand;

public abstract class BooleanOperand extends Operand {

}
