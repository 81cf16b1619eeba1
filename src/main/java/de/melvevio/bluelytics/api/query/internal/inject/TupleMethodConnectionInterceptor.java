/*
 * Answers an intercepted tuple getter with an operand that carries a value. It derives the
 * attribute name from the method through SchemaUtil, looks the name up in the shared values map,
 * and asks InjectionBuilder for an operand subclass whose getValue returns that value, or null
 * when the name is absent.
 */
package de.melvevio.bluelytics.api.query.internal.inject;

import de.melvevio.bluelytics.api.query.internal.SchemaUtil;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;

import java.lang.reflect.Method;
import java.util.Map;

import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;

public class TupleMethodConnectionInterceptor {
	private final Map<String, Object> values;

	public TupleMethodConnectionInterceptor(Map<String, Object> values) {
		this.values = values;
	}

	@RuntimeType
	public <T extends AttributeOperand> T intercept(@Origin Method method, @AllArguments Object[] args) throws Exception {
		AttributeDescriptor ad = SchemaUtil.buildDescriptor(method, false);
		String name = ad.getName();
		// The unchecked cast holds because InjectionBuilder only routes methods here whose return
		// type is an AttributeOperand.
		Class<T> type = (Class<T>) method.getReturnType();
		Object value = values.get(name);
		// A new operand class is generated on every invocation, so repeated calls to the same
		// getter return distinct objects.
		T operand = InjectionBuilder.replaceGetValueInTuple(type, name, value);
		return operand;
	}

}
