/*
 * A role is only a name, fixed at construction.
 */
package de.melvevio.bluelytics.api.domain;

public class Role {

	private final String name;

	public Role(String name) {
		this.name = name;
	}
}
