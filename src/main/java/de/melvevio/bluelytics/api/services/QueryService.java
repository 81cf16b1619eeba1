/*
 * Feign client for one query, addressed by space and name in the path: it stores a query, reads it
 * back, removes it, moves it through start, stop, suspend and resume, and opens its result stream.
 * Services builds it with a decoder that turns error responses into a BluelyticsException carrying
 * the HTTP status, and JobsTest sees 409 when connecting to a query that is not running and 404
 * once the query is removed.
 */
package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.connection.observer.ConnectionProperties;
import de.melvevio.bluelytics.api.domain.Query;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

/**
 * Declared on the interface, this header applies to every method, so each body goes out as JSON.
 */
@Headers("Content-Type: application/json")
public interface QueryService {

    @RequestLine("POST /queries")
    void createQuery(Query query) throws BluelyticsException;

    @RequestLine("GET /spaces/{space}/queries/{name}")
    Query find(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    @RequestLine("DELETE /spaces/{space}/queries/{name}")
    void remove(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{space}/queries/{name}/start")
    void start(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{space}/queries/{name}/stop")
    void stop(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{space}/queries/{name}/suspend")
    void suspend(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    @RequestLine("POST /spaces/{space}/queries/{name}/resume")
    void resume(@Param("space") String space, @Param("name") String name) throws BluelyticsException;

    /**
     * Opens the query's result stream on the server and tells where to read it.
     */
    @RequestLine("POST /spaces/{space}/queries/{name}/connect")
    ConnectionProperties connect(@Param("space") String space, @Param("name") String name) throws BluelyticsException;
}
