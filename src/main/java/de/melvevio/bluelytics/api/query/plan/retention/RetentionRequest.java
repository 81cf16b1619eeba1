package de.melvevio.bluelytics.api.query.plan.retention;

import java.time.ZonedDateTime;

/**
 * The body of RetentionService.connect; from and to go out as ISO-8601 text.
 */
public class RetentionRequest {

    private String space;
    private String name;
    private ZonedDateTime from;
    private ZonedDateTime to;

    public void setSpace(String space) {
        this.space = space;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(ZonedDateTime from) {
        this.from = from;
    }

    public void setTo(ZonedDateTime to) {
        this.to = to;
    }
}
