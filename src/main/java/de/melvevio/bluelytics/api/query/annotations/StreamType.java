/*
 * Runtime-visible annotation for types, carrying an optional stream name (empty by default) and a
 * unique-name flag that is off by default.
 */
package de.melvevio.bluelytics.api.query.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StreamType {
	String name() default "";

	boolean generateUniqueName() default false;
}
