/*
 * Writes an operator tree as one text expression into a shared StringBuilder. Each operator
 * becomes its name, followed by a parenthesised list when it has options or sources. The list
 * holds a brace-enclosed block of "key = value" options, then the serialized sources separated by
 * commas. Option values go through type checks that append numbers, quoted strings, bracketed
 * lists or tuples, with every string quoted by escapeString. Since all output goes into one
 * builder, build creates a fresh serializer for each plan.
 */
package de.melvevio.bluelytics.api.query.internal;

import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionBoolean;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNamedString;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNumber;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionResourceName;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SerializerPQL extends PlanSerializer {
	/**
	 * Maps each visited operator to a random UUID; serializing the same operator again overwrites
	 * its ID.
	 */
	private Map<Operator, String> named = new HashMap<>();

	// Result Representation
	private StringBuilder serialized = new StringBuilder();

	/**
	 * A fresh serializer keeps output from earlier builds out of the result.
	 */
	public static <T> String build(Operator<T> root) {
		SerializerPQL serializer = new SerializerPQL();
		serializer.serialize(root);
		return serializer.buildResult();
	}

	private String buildResult() {
		return serialized.toString();
	}

	/**
	 * For example, window with the number option size = 10 and one bare source stream gives
	 * window({size = 10},stream). An operator with neither options nor sources is just its name.
	 */
	public <T> void serialize(Operator<T> operator) {
		String id = UUID.randomUUID().toString();
		named.put(operator, id);

		// Append the operator name
		serialized.append(operator.getOperatorName());

		// Open the argument list if there are options or sources
		if (!operator.getOptions().isEmpty() || !operator.getSources().isEmpty())
			serialized.append("(");

		if (!operator.getOptions().isEmpty()) {
			// Mark that this is a configuration
			serialized.append("{");

			String separator = "";
			for (Map.Entry<String, OperatorOption> option : operator.getOptions().entrySet()) {
				serialized.append(separator);
				serialized.append(option.getKey()).append(" = ");
				serialize(option.getValue());
				separator = ", ";
			}

			serialized.append("}");

			// The comma separates the option block from the first source.
			if (!operator.getSources().isEmpty())
				serialized.append(",");
		}

		// Sources are joined by a comma with no space, unlike the ", " used between options.
		String separator = "";
		for (Operator child : operator.getSources()) {
			serialized.append(separator);
			serialize(child);
			separator = ",";
		}

		if (!operator.getOptions().isEmpty() || !operator.getSources().isEmpty())
			serialized.append(")");
	}

	/**
	 * The checks are independent, with no early return, so every matching branch appends. An
	 * option of none of these types appends nothing, leaving only "key = ".
	 */
	private void serialize(OperatorOption option) {

		if (option instanceof OperatorOptionBoolean)
			serialize((OperatorOptionBoolean) option);

		if (option instanceof OperatorOptionNumber)
			serialize((OperatorOptionNumber) option);

		if (option instanceof OperatorOptionString)
			serialize((OperatorOptionString) option);

		if (option instanceof OperatorOptionList)
			serialize((OperatorOptionList) option);

		if (option instanceof AttributeOperand)
			serialize((AttributeOperand) option);

		if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate)
			serialize((Aggregate) option);

		if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate)
			serialize((Predicate) option);

		if (option instanceof de.melvevio.bluelytics.api.query.plan.expressions.targets.NamedExpression)
			serialize((NamedExpression) option);

		if (option instanceof RenameExpression)
			serialize((RenameExpression) option);

		if (option instanceof AttributeDescriptor)
			serialize((AttributeDescriptor) option);

		if (option instanceof OperatorOptionResourceName)
			serialize((OperatorOptionResourceName) option);

		if (option instanceof OperatorOptionNamedString)
			serialize((OperatorOptionNamedString) option);

	}

	/**
	 * Appended unquoted through the number's own string form, so 2.5 stays 2.5.
	 */
	private void serialize(OperatorOptionNumber option) {

		// This is a number
		serialized.append(option.getValue());
	}

	private void serialize(OperatorOptionString option) {
		// This is a String
		serialized.append(escapeString(option.getValue()));
	}

	/**
	 * Booleans are written as quoted strings, 'true' or 'false', not as bare words.
	 */
	private void serialize(OperatorOptionBoolean option) {
		// This is a bool
		if (option.getValue())
			serialized.append("'true'");
		else
			serialized.append("'false'");
	}

	/**
	 * Elements go through the generic dispatch again, so a list of 1 and "a" becomes [1, 'a'].
	 */
	private void serialize(OperatorOptionList options) {
		// This is a list
		serialized.append("[");

		String sep = "";
		for (OperatorOption option : options.getValues()) {

			serialized.append(sep);
			serialize(option);
			sep = ", ";
		}
		serialized.append("]");
	}

	private void serialize(AttributeOperand option) {
		// This is an attribute name
		serialized.append(escapeString(option.getName()));
	}

	/**
	 * Writes two comma-separated quoted items with no enclosing brackets, such as 'speed', 'v'.
	 */
	private void serialize(RenameExpression option) {
		// This is a RenameExpression
		serialize(option.getAttribute());

		serialized.append(", ");

		serialized.append(escapeString(option.getAlias()));
	}

	private void serialize(NamedExpression option) {
		// This is a NamedExpression
		serialized.append("[");

		serialized.append(escapeString(option.getOperand().getExpressionString()));

		// Unlike rename pairs, these items are separated by a comma with no space.
		serialized.append(",");
		serialized.append(escapeString(option.getName()));
		serialized.append("]");
	}

	private void serialize(Aggregate option) {
		// This is a Aggregate
		serialized.append("[");

		serialized.append(escapeString(option.getFunction())).append(",");
		serialized.append(escapeString(option.getAttribute())).append(",");
		serialized.append(escapeString(option.getName()));

		serialized.append("]");

	}

	/**
	 * For example, ['speed','Double'].
	 */
	private void serialize(AttributeDescriptor option) {
		// This is a List with 2 Elements: Name and Type
		serialized.append("[");
		serialized.append(escapeString(option.getName()));
		serialized.append(",");
		serialized.append(escapeString(option.getType().name()));
		serialized.append("]");

	}

	/**
	 * Written like a sub-option of generic(), a list of two quoted items: space, then name.
	 */
	private void serialize(OperatorOptionResourceName option) {
		serialized.append("[");
		serialized.append(escapeString(option.getSpace()));
		serialized.append(", ");
		serialized.append(escapeString(option.getName()));
		serialized.append("]");
	}

	/**
	 * Written like a sub-option of generic(), a list of two quoted items: name, then value.
	 */
	private void serialize(OperatorOptionNamedString option) {
		serialized.append("[");
		serialized.append(escapeString(option.getName()));
		serialized.append(", ");
		serialized.append(escapeString(option.getValue()));
		serialized.append("]");
	}

	/**
	 * The whole expression becomes one quoted string, so a = 'x' is written as 'a = ''x'''.
	 */
	private void serialize(Predicate option) {
		// This is a predicate

		String predicate = option.getExpressionString();

		serialized.append(escapeString(predicate));
	}

	/**
	 * Wraps the value in single quotes and doubles each single quote inside it, so o'clock is
	 * written as 'o''clock'.
	 */
	private String escapeString(String str) {
		return "'" + str.replace("'", "''") + "'";
	}

}
