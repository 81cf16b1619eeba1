/*
 * Runs bulk lifecycle commands on the queries of one space, each method passing the space name to
 * the matching SpaceService call. The service is fetched once in the constructor and kept, so all
 * five commands go through that one instance.
 */
package de.melvevio.bluelytics.api.query.plan.space;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;
import de.melvevio.bluelytics.api.services.SpaceService;

public class SpaceQueryAction {

    private final SpaceService spaceService;
    private final String spacename;
    private final Services services;

    /**
     * Because the service is fetched here, a failure from getSpaceService surfaces at construction
     * rather than at the first command.
     */
    public SpaceQueryAction(String spacename, Services services) throws BluelyticsException {
        this.spacename = spacename;
        this.services = services;
        this.spaceService = services.getSpaceService();
    }

    public void startAll() throws BluelyticsException {
        spaceService.startQueries(spacename);
    }

    public void stopAll() throws BluelyticsException {
        spaceService.stopQueries(spacename);
    }

    public void suspendAll() throws BluelyticsException {
        spaceService.suspendQueries(spacename);
    }

    public void resumeAll() throws BluelyticsException {
        spaceService.resumeQueries(spacename);
    }

    public void removeAll() throws BluelyticsException {
        spaceService.removeQueries(spacename);
    }
}
