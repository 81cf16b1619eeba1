/*
 * Entry point that creates a fresh UserAction or RoleAction on each call, passing on the shared
 * Services object and the given name. No instance is cached.
 */
package de.melvevio.bluelytics.api.users;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

public class UserManagement {

	private final Services services;

	public UserManagement(Services services) {
		this.services = services;
	}

	protected Services getServices() {
		return services;
	}

	public UserAction user(String name) throws BluelyticsException {
		return new UserAction(services, name);
	}

	public RoleAction role(String name) throws BluelyticsException {
		return new RoleAction(services, name);
	}
}
