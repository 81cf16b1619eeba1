/*
 * Last step of the retention chain, which runs the query. It copies stream name, space and time
 * range from the settings into a request, asks the retention service for connection properties,
 * points those at the engine's host and opens a connection handler that delivers typed records to
 * a listener. fetch reuses stream with a listener that gathers records into a list and returns it.
 */
package de.melvevio.bluelytics.api.query.plan.retention;

import de.melvevio.bluelytics.api.connection.observer.ConnectionHandler;
import de.melvevio.bluelytics.api.connection.observer.ConnectionProperties;
import de.melvevio.bluelytics.api.connection.observer.ListCollectorListener;
import de.melvevio.bluelytics.api.connection.observer.StreamListener;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

import java.util.List;

public class RetentionRunAction<T> {

    private final Services services;

    private final RetentionActionSettings<T> retentionActionSettings;

    public RetentionRunAction(RetentionActionSettings<T> retentionActionSettings, Services services) {
        this.retentionActionSettings = retentionActionSettings;
        this.services = services;
    }

    protected Services getServices() {
        return services;
    }

    protected RetentionActionSettings<T> getRetentionActionSettings() {
        return retentionActionSettings;
    }


    public void stream(StreamListener<T> listener) throws BluelyticsException {
        // Streaming defaults to ignoring missing attributes, whereas fetch() defaults to not
        // ignoring them.
        stream(listener, true);
    }

    public void stream(StreamListener<T> listener, boolean ignoreMissingAttribute) throws BluelyticsException {
        RetentionRequest request = new RetentionRequest();
        request.setName(retentionActionSettings.getStreamname());
        request.setSpace(retentionActionSettings.getSpace());
        // If from() or to() was skipped in the chain, whatever the settings hold for that bound is
        // sent unchanged.
        request.setFrom(retentionActionSettings.getFrom());
        request.setTo(retentionActionSettings.getTo());

        ConnectionProperties props = services.getRetentionService().connect(request);
        // The host comes from the engine's connection data, replacing any host set by connect.
        props.setHost(services.getEngine().getConnectionData().getHost());

        ConnectionHandler<T> handler = new ConnectionHandler<T>(props, listener, retentionActionSettings.getType(), true, ignoreMissingAttribute);
        handler.open();
    }


    public List<T> fetch() throws BluelyticsException {
        // Defaults to false, the opposite of stream(listener), so missing attributes are not
        // ignored.
        return fetch(false);
    }

    public List<T> fetch(boolean ignoreMissingAttributes) throws BluelyticsException {
        ListCollectorListener<T> listener = new ListCollectorListener<>();
        stream(listener, ignoreMissingAttributes);
        // The collected records are read once stream has returned.
        List<T> results = listener.getResults();
        return results;
    }
}
