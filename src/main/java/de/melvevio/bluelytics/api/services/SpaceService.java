/*
 * Feign client for spaces, each named in the path: it reads, creates, lists and removes a space,
 * and starts, stops, suspends, resumes or removes all queries of a space at once. Services builds
 * it so that a 404 stays Feign's own exception while other errors become a BluelyticsException.
 */
package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.domain.Space;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

@Headers("Content-Type: application/json")
public interface SpaceService {

    @RequestLine("GET /spaces/{name}")
    Space getSpace(@Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces")
    Space createSpace(Space space) throws BluelyticsException;

    @RequestLine("DELETE /spaces/{name}")
    void removeSpace(@Param("name") String name) throws BluelyticsException;

    @RequestLine("GET /spaces")
    List<Space> getSpaces() throws BluelyticsException;

    /**
     * This call and the four after it act on every query of the space; JobsTest checks them
     * through the one query it runs in the plant space.
     */
    @RequestLine("POST /spaces/{name}/queries/start")
    void startQueries(@Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{name}/queries/stop")
    void stopQueries(@Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{name}/queries/suspend")
    void suspendQueries(@Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{name}/queries/resume")
    void resumeQueries(@Param("name") String name) throws BluelyticsException;

    @RequestLine("DELETE /spaces/{name}/queries")
    void removeQueries(@Param("name") String name) throws BluelyticsException;
}
