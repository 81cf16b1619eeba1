/*
 * Second step of the retention chain: it records the end time in the shared settings and returns a
 * run step over those same settings. Each overload reduces to the ZonedDateTime variant in the
 * system default zone. Being a run step itself, it also lets a caller stream or fetch without
 * setting an end time.
 */
package de.melvevio.bluelytics.api.query.plan.retention;

import de.melvevio.bluelytics.api.services.Services;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class RetentionToAction<T> extends RetentionRunAction<T> {

    public RetentionToAction(RetentionActionSettings<T> retentionActionSettings, Services services) {
        super(retentionActionSettings, services);
    }

    public RetentionRunAction<T> to(long epochMillis) {
        return to(Instant.ofEpochMilli(epochMillis));
    }

    public RetentionRunAction<T> to(LocalDateTime to) {
        // A local time that falls in a gap or overlap of the default zone is resolved by atZone's
        // standard rules.
        return to(to.atZone(ZoneId.systemDefault()));
    }

    public RetentionRunAction<T> to(Instant to) {
        return to(to.atZone(ZoneId.systemDefault()));
    }

    public RetentionRunAction<T> to(ZonedDateTime to) {
        getRetentionActionSettings().setTo(to);
        return new RetentionRunAction<>(getRetentionActionSettings(), getServices());
    }

}
