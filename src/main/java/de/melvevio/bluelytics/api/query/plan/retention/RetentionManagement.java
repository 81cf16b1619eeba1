/*
 * Entry point for retention queries: it builds fresh settings from a space, stream name and result
 * type and starts the chain at the start-time step.
 */
package de.melvevio.bluelytics.api.query.plan.retention;

import de.melvevio.bluelytics.api.services.Services;

public class RetentionManagement {

    private final Services services;

    public RetentionManagement(Services services) {
        this.services = services;
    }

    public <T> RetentionFromAction<T> get(String space, String streamname, Class<T> type) {
        // Each call creates its own settings, so chains started by separate get calls never share
        // state.
        RetentionActionSettings<T> settings = new RetentionActionSettings<>();
        settings.setSpace(space);
        settings.setStreamname(streamname);
        settings.setType(type);

        return new RetentionFromAction<>(settings, services);
    }

    /**
     * Shorthand for the three-argument get with the space fixed to "master".
     */
    public <T> RetentionFromAction<T> get(String streamname, Class<T> type) {
        return get("master", streamname, type);
    }
}
