package de.melvevio.bluelytics.api.query.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to proclaim that a method being part of a StreamType describes an
 * column in a stream that is the pre-defined end timestamp of a time interval.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EndTimestamp {

}
