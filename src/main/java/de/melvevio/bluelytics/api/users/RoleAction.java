/*
 * Sends create, delete, grant and revoke calls to the roles service for one role, whose name is
 * fixed at construction. Each call goes straight to the service fetched in the constructor.
 * users() hands this object to a RoleUserAction, so membership changes reach the same role name.
 */
package de.melvevio.bluelytics.api.users;

import de.melvevio.bluelytics.api.domain.Role;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.RolesService;
import de.melvevio.bluelytics.api.services.Services;

import java.util.ArrayList;
import java.util.Arrays;

public class RoleAction {

	private final String name;
	private final Services services;
	private final RolesService roleService;

	public RoleAction(Services services, String name) throws BluelyticsException {
		this.name = name;
		this.services = services;
		roleService = services.getRolesService();
	}

	public void create() throws BluelyticsException {
		var role = new Role(name);
		roleService.create(role);
	}

	public void delete() throws BluelyticsException {
		roleService.delete(name);
	}

	/**
	 * The separate first parameter makes at least one permission required. The list keeps call
	 * order and any duplicates, e.g. grant(QueryRead, QueryRead) sends two entries.
	 */
	public void grant(Permission permission, Permission... permissions) throws BluelyticsException {
		var perms = new ArrayList<Permission>();
		perms.add(permission);
		perms.addAll(Arrays.asList(permissions));
		roleService.grant(name, perms);
	}

	public void revoke(Permission permission, Permission... permissions) throws BluelyticsException {
		var perms = new ArrayList<Permission>();
		perms.add(permission);
		perms.addAll(Arrays.asList(permissions));
		roleService.revoke(name, perms);
	}

	public RoleUserAction users() {
		return new RoleUserAction(services, this);
	}

	protected String getName() {
		return name;
	}
}
