/*
 * Lists the permissions that the role and user actions in this package pass, as lists, to the
 * roles and users services to grant or revoke.
 */
package de.melvevio.bluelytics.api.users;

public enum Permission {
	SystemConfigure,
	SystemUpdate,
	SystemRestart,
	SystemPluginInstall,
	SystemPluginRemove,
	UserCreate,
	UserAlter,
	UserDelete,
	UserRead,
	RoleCreate,
	RoleAlter,
	RoleDelete,
	RoleRead,
	RoleGrant,
	RoleRevoke,
	PermissionGrant,
	PermissionRevoke,
	SpaceCreate,
	SpaceAlter,
	SpaceRead,
	SpaceDelete,
	SpaceList,
	QueryAdd,
	QueryRead,
	QueryDelete,
	QueryStart,
	QueryStop,
	QuerySuspend,
	QueryResume
}
