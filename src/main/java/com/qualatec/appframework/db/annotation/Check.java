/*
 * Runtime-kept field annotation that carries one required string value, read through reflection.
 */
package com.qualatec.appframework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Check {
	public String value();
}
