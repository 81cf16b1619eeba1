/*
 * First step of the fluent retention chain: it records the start time in the shared settings and
 * hands those same settings to the step that takes the end time. Each overload converts its input
 * to a ZonedDateTime in the system default zone and ends in the ZonedDateTime variant. Because it
 * extends the run step, a caller may also stream or fetch before any start is set.
 */
package de.melvevio.bluelytics.api.query.plan.retention;

import de.melvevio.bluelytics.api.services.Services;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class RetentionFromAction<T> extends RetentionRunAction<T> {
    public RetentionFromAction(RetentionActionSettings<T> retentionActionSettings, Services services) {
        super(retentionActionSettings, services);
    }

    public RetentionToAction<T> from(long epochMillis) {
        return from(Instant.ofEpochMilli(epochMillis));
    }

    public RetentionToAction<T> from(LocalDateTime from) {
        return from(from.atZone(ZoneId.systemDefault()));
    }

    public RetentionToAction<T> from(Instant from) {
        return from(from.atZone(ZoneId.systemDefault()));
    }

    public RetentionToAction<T> from(ZonedDateTime from) {
        // Writes into the settings object shared along the chain, so calling from twice keeps only
        // the last value.
        getRetentionActionSettings().setFrom(from);
        return new RetentionToAction<>(getRetentionActionSettings(), getServices());
    }
}
