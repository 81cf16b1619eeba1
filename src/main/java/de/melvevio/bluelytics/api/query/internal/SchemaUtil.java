/*
 * Builds an attribute schema from a tuple class by reflection and checks it against a remote map
 * of names to datatypes. buildSchema collects the declared methods that return an AttributeOperand
 * subtype and turns each into an AttributeDescriptor. Each descriptor takes its name and datatype
 * from a StreamAttribute annotation or, failing that, from the method name and return type, plus
 * timestamp markers checked against that datatype. The list is then sorted. checkEquals matches
 * every descriptor by case-insensitive name and exact datatype against the remote map.
 */
package de.melvevio.bluelytics.api.query.internal;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.annotations.EndTimestamp;
import de.melvevio.bluelytics.api.query.annotations.StartTimestamp;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeMarker;
import de.melvevio.bluelytics.api.query.plan.attributes.StringAttribute;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SchemaUtil {

	/**
	 * Passes checkForOrder as false, so methods without a StreamAttribute annotation are accepted.
	 */
	public static List<AttributeDescriptor> buildSchema(Class<?> tuple) throws BluelyticsException {
		return buildSchema(tuple, false);
	}

	/**
	 * With checkForOrder true, every attribute method must carry StreamAttribute, and the first
	 * one without it aborts the whole build with an exception.
	 */
	public static List<AttributeDescriptor> buildSchema(Class<?> tuple, boolean checkForOrder)
			throws BluelyticsException {

		List<AttributeDescriptor> schema = new ArrayList<>();
		// getDeclaredMethods returns methods in no particular order, so only the sort below fixes
		// the column order.
		for (Method method : getMethodsWithAttributes(tuple)) {
			schema.add(buildDescriptor(method, checkForOrder));
		}

		// Relies on AttributeDescriptor's natural ordering.
		Collections.sort(schema);
		return schema;
	}

	private static List<Method> getMethodsWithAttributes(Class<?> type) {
		List<Method> result = new ArrayList<>();
		// Only methods declared on this type itself are scanned; inherited attribute methods are
		// not picked up.
		for (Method method : type.getDeclaredMethods()) {
			// Selection is by return type alone: any method returning an AttributeOperand subtype
			// counts, whatever its name or annotations.
			if (AttributeOperand.class.isAssignableFrom(method.getReturnType()))
				result.add(method);
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static AttributeDescriptor buildDescriptor(Method method, boolean checkForOrder)
			throws BluelyticsException {

		if (method.getDeclaredAnnotation(StreamAttribute.class) != null) {

			StreamAttribute sa = method.getDeclaredAnnotation(StreamAttribute.class);

			String name = method.getName();
			// An empty name, which is the annotation default, falls back to the method name, so an
			// unnamed annotated speed() becomes "speed".
			if (sa.name() != null && !sa.name().isEmpty()) {
				name = sa.name();
			}

			AttributeDatatype datatype;
			// ReturnType works as a sentinel meaning that the datatype is derived from the operand
			// class the method returns.
			if (sa.datatype() == null || sa.datatype().equals(AttributeDatatype.ReturnType))
				datatype = resolveDatatype((Class) method.getReturnType());
			else
				datatype = sa.datatype();

			// Markers are resolved after the datatype because each timestamp annotation is
			// validated against it.
			List<AttributeMarker> markers = resolveMarkers(method, datatype, name);

			// Passed through unchanged, including the Integer.MAX_VALUE default.
			int order = sa.order();

			AttributeDescriptor ad = new AttributeDescriptor(datatype, name, order, markers);
			return ad;

		}

		// There is no StreamAttribute Annotation
		if (checkForOrder)
			throw new BluelyticsException("StreamAttribute Annotation with order is missing! When using "
					+ method.getDeclaringClass().getName() + " as source description, you need to specify "
					+ "the order of the attributes!");

		// The fallback path uses the method name and the return-type datatype, and builds the
		// descriptor without an order value.
		String name = method.getName();
		AttributeDatatype datatype = resolveDatatype((Class) method.getReturnType());

		List<AttributeMarker> markers = resolveMarkers(method, datatype, name);

		AttributeDescriptor ad = new AttributeDescriptor(datatype, name, markers);
		return ad;

	}

	/**
	 * A method may carry both annotations, which gives [StartTimestamp, EndTimestamp]. Each one
	 * requires a time datatype; a mismatch throws, and the partly filled list is discarded.
	 */
	private static List<AttributeMarker> resolveMarkers(Method method, AttributeDatatype datatype, String name)
			throws BluelyticsException {

		List<AttributeMarker> markers = new ArrayList<>();
		if (method.getDeclaredAnnotation(StartTimestamp.class) != null) {
			markers.add(AttributeMarker.StartTimestamp);
			if (!isTimeAttribute(datatype))
				throw new BluelyticsException("Cannot build attribute " + name + " annotated with StartTimestamp: "
						+ "The attribute type must be a time based attribute");
		}
		if (method.getDeclaredAnnotation(EndTimestamp.class) != null) {
			markers.add(AttributeMarker.EndTimestamp);
			if (!isTimeAttribute(datatype))
				throw new BluelyticsException("Cannot build attribute " + name + " annotated with EndTimestamp: "
						+ "The attribute type must be a time based attribute");
		}

		return markers;
	}

	/**
	 * Exactly five datatypes count as time based; every other value returns false.
	 */
	public static boolean isTimeAttribute(AttributeDatatype datatype) {

		if (datatype.equals(AttributeDatatype.LocalDate))
			return true;
		if (datatype.equals(AttributeDatatype.LocalDateTime))
			return true;
		if (datatype.equals(AttributeDatatype.LocalTime))
			return true;
		if (datatype.equals(AttributeDatatype.Timestamp))
			return true;
		if (datatype.equals(AttributeDatatype.ZonedDateTime))
			return true;

		return false;
	}

	// Surrogate for typeof()
	@SuppressWarnings("rawtypes")
	private static AttributeDatatype resolveDatatype(Class<? extends AttributeOperand> attribute) {

		AttributeOperand instance;
		try {
			// Instantiates the operand class through its String constructor with a placeholder
			// name and asks the instance for its datatype. If there is no such constructor or
			// construction fails, the stack trace is printed and the defaults below apply.
			instance = attribute.getDeclaredConstructor(String.class).newInstance("__dummy");
			return instance.getDatatype();
		} catch (Exception e) {
			// Fall Through return Defaults
			e.printStackTrace();
		}

		// If this doesn't work, return defaults
		if (StringAttribute.class.isAssignableFrom(attribute))
			return AttributeDatatype.String;

		// This fallback applies to every operand class that could not be instantiated and is not a
		// StringAttribute.
		return AttributeDatatype.Double;
	}

	/**
	 * Checks if a given schema contains only attributes as defined in the
	 * remoteSchema.
	 * 
	 * @param schema
	 *            schema defined by annotations
	 * @param remoteSchema
	 *            attribute names and datatypes on the remote side to check against
	 * @throws BluelyticsException
	 */
	public static void checkEquals(List<AttributeDescriptor> schema, Map<String, AttributeDatatype> remoteSchema)
			throws BluelyticsException {

		// Only local attributes must exist remotely; extra remote attributes are ignored. The
		// first local attribute with no match throws.
		for (AttributeDescriptor descriptor : schema) {

			String name = descriptor.getName().toLowerCase();
			if (!containsMatchingAttribute(name, descriptor.getType(), remoteSchema))
				throw new BluelyticsException("Attribute " + name + " has no matching attribute " + "in remote schema");
		}
	}

	/**
	 * Checks if the remoteSchema contains an attribute name and datatype.
	 * 
	 * @param name
	 *            name of attribute
	 * @param datatype
	 *            datatype of attribute
	 * @param remoteSchema
	 *            attribute names and datatypes on the remote side
	 * @return true if an attribute with this name and datatype exists, false if
	 *         no attribute with this name exists
	 * @throws BluelyticsException
	 *             if the names match but the datatypes differ
	 */
	public static boolean containsMatchingAttribute(String name, AttributeDatatype datatype,
	    Map<String, AttributeDatatype> remoteSchema) throws BluelyticsException {

		// Names are compared case insensitive
		for (Map.Entry<String, AttributeDatatype> remoteAttribute : remoteSchema.entrySet()) {
			// The first case-insensitive key match decides. If remote keys differ only in case,
			// such as "Speed" and "speed", map iteration order picks which one is checked.
			if (remoteAttribute.getKey().equalsIgnoreCase(name)) {

				if (remoteAttribute.getValue().equals(datatype)) {
					return true;
				} else {
					// A name match with a different datatype throws instead of returning false, so
					// callers can tell a type clash from an absent name.
					throw new BluelyticsException("Cannot match schema for attribute " + name
							+ ". Names are equal, but they have incompatible datatypes: " + datatype + " and "
							+ remoteAttribute.getValue());
				}
			}
		}

		return false;
	}

}
