package de.melvevio.bluelytics.api.services;

import de.melvevio.bluelytics.api.connection.Credentials;
import de.melvevio.bluelytics.api.connection.Token;

import feign.Headers;
import feign.RequestLine;

/**
 * Rooted at "&lt;server&gt;/api"; the only call made without a token.
 */
public interface AuthService {

    @RequestLine("POST /authenticate")
    @Headers("Content-Type: application/json")
    Token authenticate(Credentials credentials);
}
