/*
 * Immutable operator option naming an aggregate function, the attribute it reads and the name of
 * its result, with all three fixed at construction.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.targets;

import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;

public class Aggregate implements OperatorOption {

	private final String function;
	private final String attribute;
	private final String name;
	
	public Aggregate(String function, String attribute, String name) {
		this.function = function;
		this.attribute = attribute;
		this.name = name;
	}
	
	public String getFunction() {
		return function;
	}
	
	public String getAttribute() {
		return attribute;
	}

	public String getName() {
		return name;
	}
	
}
