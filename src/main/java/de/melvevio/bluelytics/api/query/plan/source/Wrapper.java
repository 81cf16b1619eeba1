/*
 * The choice between push and pull wrappers, each carrying the name string that getName returns.
 */
package de.melvevio.bluelytics.api.query.plan.source;

public enum Wrapper {
	Push("GenericPush"),
	Pull("GenericPull");

	private final String name;
	Wrapper(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
