/*
 * Adds users to, or removes them from, the role named by the wrapped RoleAction. It wraps each
 * login name in a User and sends the whole list in one roles-service call.
 */
package de.melvevio.bluelytics.api.users;

import de.melvevio.bluelytics.api.domain.User;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RoleUserAction {

	private final RoleAction roleAction;
	private final Services services;

	public RoleUserAction(Services services, RoleAction roleAction) {
		this.roleAction = roleAction;
		this.services = services;
	}

	public void add(String username, String... usernames) throws BluelyticsException {
		// Starting from the required first name keeps at least one user in the list. Extra names
		// follow in argument order, e.g. add("a", "b") sends user a, then user b.
		var userList = new ArrayList<>(Collections.singletonList(new User(username)));
		Arrays.stream(usernames).map(u -> new User(u)).forEach(userList::add);
		services.getRolesService().addUsers(roleAction.getName(), userList);
	}

	public void remove(String username, String... usernames) throws BluelyticsException {
		var userList = new ArrayList<>(Collections.singletonList(new User(username)));
		Arrays.stream(usernames).map(u -> new User(u)).forEach(userList::add);
		services.getRolesService().removeUsers(roleAction.getName(), userList);
	}
}
