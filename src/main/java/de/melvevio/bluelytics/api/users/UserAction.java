/*
 * Sends create, password change, rename, delete, grant and revoke calls to the users service for
 * one login. The login is a mutable field, so after a rename returns, every later call uses the
 * new name. That includes calls made through the UserRoleAction returned by roles().
 */
package de.melvevio.bluelytics.api.users;

import de.melvevio.bluelytics.api.domain.User;
import de.melvevio.bluelytics.api.domain.dto.ValueDTO;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;
import de.melvevio.bluelytics.api.services.UsersService;

import java.util.ArrayList;
import java.util.Arrays;

public class UserAction {

	private final UsersService usersService;
	private final Services services;
	/**
	 * Set by the constructor and by rename, so later calls name the renamed user.
	 */
	private String login;

	public UserAction(Services services, String name) throws BluelyticsException {
		this.login = name;
		this.services = services;
		usersService = services.getUsersService();
	}

	public void create(String password) throws BluelyticsException {
		var user = new User();
		user.setLogin(login);
		user.setPassword(password);
		usersService.create(user);
	}

	public void newPassword(String newpassword) throws BluelyticsException {
		usersService.newPassword(login, new ValueDTO(newpassword));
	}

	public void rename(String newname) throws BluelyticsException {
		usersService.rename(login, new ValueDTO(newname));
		// The field is updated only after the service call returns, so if rename throws, this
		// object keeps naming the old login.
		login = newname;
	}

	public String getLogin() {
		return login;
	}

	public void delete() throws BluelyticsException {
		usersService.delete(login);
	}

	public UserRoleAction roles() {
		return new UserRoleAction(services, this);
	}

	/**
	 * As in the role grant, the first permission is required and any further ones are appended in
	 * argument order.
	 */
	public void grant(Permission permission, Permission... permissions) throws BluelyticsException {
		var perms = new ArrayList<Permission>();
		perms.add(permission);
		perms.addAll(Arrays.asList(permissions));
		usersService.grant(login, perms);
	}

	public void revoke(Permission permission, Permission... permissions) throws BluelyticsException {
		var perms = new ArrayList<Permission>();
		perms.add(permission);
		perms.addAll(Arrays.asList(permissions));
		usersService.revoke(login, perms);
	}
}
