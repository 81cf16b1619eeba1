/*
 * Runtime-visible method annotation giving an attribute an explicit name, datatype and order; an
 * empty name or ReturnType makes SchemaUtil derive the value instead.
 */
package de.melvevio.bluelytics.api.query.annotations;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StreamAttribute {

	String name() default "";

	AttributeDatatype datatype() default AttributeDatatype.ReturnType;

	int order() default Integer.MAX_VALUE;

}
