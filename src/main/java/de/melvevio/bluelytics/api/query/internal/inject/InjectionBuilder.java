/*
 * Builds runtime ByteBuddy subclasses of tuple classes, intercepting each declared method whose
 * return type is an AttributeOperand. replaceTupleForConnection sends those methods to a
 * TupleMethodConnectionInterceptor that holds a name-to-value map. That interceptor calls
 * replaceGetValueInTuple to build an operand whose getValue returns the mapped value.
 * replaceTupleForAttribute sends them to TupleMethodInterceptor instead, which yields operands
 * that carry only their attribute name. Tuple classes need a no-arg constructor the subclass can
 * use, and operand classes need a String constructor. On reflective failure each method prints the
 * stack trace and returns null.
 */
package de.melvevio.bluelytics.api.query.internal.inject;

import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.FixedValue;
import net.bytebuddy.implementation.Implementation;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;

public class InjectionBuilder {

	public static <T> T replaceTupleForConnection(final Class<T> tuple, final Map<String, Object> values) {
		ByteBuddy bb = new ByteBuddy();
		DynamicType.Builder<T> builder = bb.subclass(tuple);

		// Each intercepted method gets its own interceptor instance, but all of them read the same
		// values map, so later changes to the map show up in later calls.
		for (Method method : getMethodsWithAttributes(tuple)) {
			TupleMethodConnectionInterceptor methodInterceptor = new TupleMethodConnectionInterceptor(values);
			builder = builder.method(ElementMatchers.is(method)).intercept(MethodDelegation.to(methodInterceptor));
		}

		// Every call generates and loads a new class with the WRAPPER strategy, a child loader of
		// the tuple's loader; nothing is cached between calls.
		DynamicType.Loaded<T> loadedType = builder.make().load(tuple.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER);

		try {
			// Class.newInstance needs an accessible no-arg constructor; otherwise one of the
			// exceptions below is printed and null is returned.
			return loadedType.getLoaded().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	// Subclasses the attribute so that getValue() always returns the given value.
	public static <T extends AttributeOperand> T replaceGetValueInTuple(final Class<T> attribute, String name, Object value) {
		try {
			Implementation implementation;
			// A null value needs FixedValue.nullValue, so a name missing from the map gives an
			// operand whose getValue returns null.
			if (value != null) {
				implementation = FixedValue.value(value);
			} else {
				implementation = FixedValue.nullValue();
			}
			// getDeclaredMethod only sees getValue when the attribute class declares it itself; if
			// the method is only inherited, NoSuchMethodException is caught below and null is
			// returned.
			Class<?> resultType = attribute.getDeclaredMethod("getValue").getReturnType();
			ByteBuddy bb = new ByteBuddy();
			DynamicType.Loaded<T> loadedType = bb //
					.subclass(attribute) //
					.method(ElementMatchers.named("getValue").and(ElementMatchers.returns(resultType)).and(ElementMatchers.takesArguments(0))) //
					.intercept(implementation) //
					.make().load(attribute.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER);
			// The subclass keeps the attribute's (String) constructor, so the operand is created
			// with the attribute name and only getValue is overridden.
			return loadedType.getLoaded().getDeclaredConstructor(String.class).newInstance(name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static <T> T replaceTupleForAttribute(final Class<T> tuple) {
		ByteBuddy bb = new ByteBuddy();
		DynamicType.Builder<T> builder = bb.subclass(tuple);

		for (Method method : getMethodsWithAttributes(tuple)) {
			// The interceptor gets no builder; it derives the operand name from the intercepted
			// method alone.
			TupleMethodInterceptor methodInterceptor = new TupleMethodInterceptor(null);
			builder = builder.method(ElementMatchers.is(method)).intercept(MethodDelegation.to(methodInterceptor));
		}

		DynamicType.Loaded<T> loadedType = builder.make().load(tuple.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER);

		try {
			return loadedType.getLoaded().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	// Declared methods whose return type is an attribute operand.
	private static List<Method> getMethodsWithAttributes(Class<?> type) {
		List<Method> result = new ArrayList<>();
		// getDeclaredMethods skips inherited methods, so getters declared only in a superclass of
		// the tuple are not intercepted. isAssignableFrom also admits subclasses of
		// AttributeOperand.
		for (Method method : type.getDeclaredMethods()) {
			if (AttributeOperand.class.isAssignableFrom(method.getReturnType())) {
				result.add(method);
			}
		}
		return result;
	}

}
