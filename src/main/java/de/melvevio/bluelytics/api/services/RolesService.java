/*
 * Feign client for roles, each named in the path: it creates and deletes a role, grants or revokes
 * permissions, and adds or removes users. In each list call the unannotated parameter is the JSON
 * body; in JobsTest an unknown role or user gives 404 and a second create gives 409.
 */
package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.domain.Role;
import de.melvevio.bluelytics.api.domain.User;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.users.Permission;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

@Headers("Content-Type: application/json")
public interface RolesService {

    @RequestLine("POST /roles")
    void create(Role role) throws BluelyticsException;

    @RequestLine("DELETE /roles/{name}")
    void delete(@Param("name") String name) throws BluelyticsException;

    /**
     * Permissions are sent as a list, so several can change in one request.
     */
    @RequestLine("POST /roles/{name}/permissions/grant")
    void grant(@Param("name") String name, List<Permission> permissions) throws BluelyticsException;

    @RequestLine("POST /roles/{name}/permissions/revoke")
    void revoke(@Param("name") String name, List<Permission> permissions) throws BluelyticsException;

    @RequestLine("POST /roles/{name}/users/add")
    void addUsers(@Param("name") String name, List<User> users) throws BluelyticsException;

    @RequestLine("POST /roles/{name}/users/remove")
    void removeUsers(@Param("name") String name, List<User> users) throws BluelyticsException;
}
