/*
 * Wraps remote operations on one named space, sending each call through the SpaceService that
 * Services hands out. exists turns a 404 response into false and any other Feign failure into a
 * BluelyticsException. create returns the Space the service gives back, and drop asks the service
 * to remove the space. queries passes the same name and Services to a SpaceQueryAction.
 */
package de.melvevio.bluelytics.api.query.plan.space;

import de.melvevio.bluelytics.api.domain.Space;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.services.Services;
import de.melvevio.bluelytics.api.services.SpaceService;

import feign.FeignException;

public class SpaceAction {

    private String spacename;
    private final SpaceService spaceService;
    private final Services services;

    public SpaceAction(String spacename, Services services) throws BluelyticsException {
        this.services = services;
        this.spacename = spacename;
        this.spaceService = services.getSpaceService();
    }

    /**
     * Returns true only when the service yields a non-null Space, so a null result also counts as
     * absent.
     */
    public boolean exists() throws BluelyticsException {
        try {
            Space space = services.getSpaceService().getSpace(spacename);
            return space != null;
        }
        catch (FeignException ex) {
            if (ex.status() == 404) {
                return false;
            }
            throw new BluelyticsException("Could not connect to bluelytics", ex);
        }
    }

    public void drop() throws BluelyticsException {
        services.getSpaceService().removeSpace(spacename);
    }

    public Space create() throws BluelyticsException {
        Space space = new Space(spacename);
        return services.getSpaceService().createSpace(space);
    }

    public SpaceQueryAction queries() throws BluelyticsException {
        return new SpaceQueryAction(spacename, services);
    }
}
