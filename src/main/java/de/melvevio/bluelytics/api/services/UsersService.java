/*
 * Feign client for user accounts, each named by its current login in the path: it creates an
 * account, changes its password or login, deletes it, grants or revokes permissions, and adds or
 * removes roles. Unannotated parameters are the JSON bodies.
 */
package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.domain.Role;
import de.melvevio.bluelytics.api.domain.User;
import de.melvevio.bluelytics.api.domain.dto.ValueDTO;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.users.Permission;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

@Headers("Content-Type: application/json")
public interface UsersService {

    @RequestLine("POST /users")
    void create(User user) throws BluelyticsException;

    /**
     * The path holds the current login and the ValueDTO the new password; afterwards only the new
     * password logs in, as JobsTest.manageUsers shows.
     */
    @RequestLine("PUT /users/{login}/password")
    void newPassword(@Param("login") String login, ValueDTO password) throws BluelyticsException;

    /**
     * After a rename, later calls must name the new login; UserAction keeps track of it, as
     * manageUsers shows.
     */
    @RequestLine("PUT /users/{login}/login")
    void rename(@Param("login") String login, ValueDTO newLogin) throws BluelyticsException;

    @RequestLine("DELETE /users/{login}")
    void delete(@Param("login") String login) throws BluelyticsException;

    @RequestLine("POST /users/{login}/permissions/grant")
    void grant(@Param("login") String login, List<Permission> permissions) throws BluelyticsException;

    @RequestLine("POST /users/{login}/permissions/revoke")
    void revoke(@Param("login") String login, List<Permission> permissions) throws BluelyticsException;

    @RequestLine("POST /users/{login}/roles/add")
    void addRoles(@Param("login") String login, List<Role> roles) throws BluelyticsException;

    @RequestLine("POST /users/{login}/roles/remove")
    void removeRoles(@Param("login") String login, List<Role> roles) throws BluelyticsException;
}
