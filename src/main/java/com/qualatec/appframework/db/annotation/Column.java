/*
 * Runtime field annotation with two optional strings, column and defaultValue, each an empty
 * string unless given.
 */
package com.qualatec.appframework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	public String column() default "";

	public String defaultValue() default "";
}
