package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.connection.observer.ConnectionProperties;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.plan.retention.RetentionRequest;

import feign.Headers;
import feign.RequestLine;

public interface RetentionService {

    /**
     * Opens a stream of the tuples retained for the requested query and time range.
     */
    @RequestLine("POST /retention/connect")
    @Headers("Content-Type: application/json")
    ConnectionProperties connect(RetentionRequest request) throws BluelyticsException;
}
