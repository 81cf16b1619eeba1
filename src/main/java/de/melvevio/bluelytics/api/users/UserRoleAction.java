/*
 * Adds roles to, or removes them from, the user of the wrapped UserAction. It wraps each role name
 * in a Role and sends one users-service call per method.
 */
package de.melvevio.bluelytics.api.users;

import de.melvevio.bluelytics.api.domain.Role;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class UserRoleAction {

	private final UserAction userAction;
	private final Services services;

	public UserRoleAction(Services services, UserAction userAction) {
		this.userAction = userAction;
		this.services = services;
	}

	public void add(String role, String... roles) throws BluelyticsException {
		var roleList = new ArrayList<>(Collections.singletonList(new Role(role)));
		Arrays.stream(roles).map(r -> new Role(r)).forEach(roleList::add);
		// The login is read from the UserAction at call time rather than stored, so a rename done
		// through that UserAction is picked up here.
		services.getUsersService().addRoles(userAction.getLogin(), roleList);
	}

	public void remove(String role, String... roles) throws BluelyticsException {
		var roleList = new ArrayList<>(Collections.singletonList(new Role(role)));
		Arrays.stream(roles).map(r -> new Role(r)).forEach(roleList::add);
		services.getUsersService().removeRoles(userAction.getLogin(), roleList);
	}
}
