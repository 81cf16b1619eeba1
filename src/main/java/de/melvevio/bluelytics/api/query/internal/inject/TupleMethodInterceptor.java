/*
 * Answers an intercepted tuple getter with a fresh operand of the getter's return type, built
 * through its String constructor with the attribute name that SchemaUtil derives from the method.
 * No value is attached, so the result refers to the attribute by name only.
 */
package de.melvevio.bluelytics.api.query.internal.inject;

import de.melvevio.bluelytics.api.query.internal.SchemaUtil;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;

import java.lang.reflect.Method;

import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;

public class TupleMethodInterceptor {
	private final Object builder;

	public TupleMethodInterceptor(Object builder) {
		this.builder = builder;
	}

	@RuntimeType
	public AttributeOperand intercept(@Origin Method method, @AllArguments Object[] args) throws Exception {
		AttributeDescriptor ad = SchemaUtil.buildDescriptor(method, false);
		String name = ad.getName();
		Class<? extends AttributeOperand> type = (Class<? extends AttributeOperand>) method.getReturnType();
		// The return type must declare a (String) constructor; otherwise NoSuchMethodException
		// reaches ByteBuddy's call site.
		return type.getDeclaredConstructor(String.class).newInstance(name);
	}
}
