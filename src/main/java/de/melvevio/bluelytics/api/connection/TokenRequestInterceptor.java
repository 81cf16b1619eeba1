package de.melvevio.bluelytics.api.connection;

import de.melvevio.bluelytics.api.Engine;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * Interceptor for feign to modify the current request components and to
 * pass the token to the remote host.
 */
public class TokenRequestInterceptor implements RequestInterceptor {

    private Engine engine;

    public TokenRequestInterceptor(Engine engine) {
        this.engine = engine;
    }

    @Override
    public void apply(RequestTemplate requestTemplate) {
        // The token is read from the engine on every request, so getToken() must not be null by
        // then.
        String token = engine.getToken().getIdToken();
        requestTemplate.header("Authorization", "Bearer " + token);
    }

}
