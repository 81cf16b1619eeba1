/*
 * Entry point for space administration: space builds a SpaceAction bound to one name and the
 * shared Services, and list asks the SpaceService for every space it reports.
 */
package de.melvevio.bluelytics.api.query.plan.space;

import de.melvevio.bluelytics.api.domain.Space;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;

import java.util.List;

public class SpaceManagement {

    private final Services services;

    public SpaceManagement(Services services) {
        this.services = services;
    }

    /**
     * The name is not checked here; call exists on the returned action to ask the server.
     */
    public SpaceAction space(String spacename) throws BluelyticsException {
        return new SpaceAction(spacename, services);
    }

    public List<Space> list() throws BluelyticsException {
        return services.getSpaceService().getSpaces();
    }

}
