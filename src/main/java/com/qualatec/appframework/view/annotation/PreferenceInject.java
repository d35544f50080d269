/*
 * Runtime field annotation that carries one required string value, with no default, read through
 * reflection.
 */
package com.qualatec.appframework.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PreferenceInject {
	public String value();
}
