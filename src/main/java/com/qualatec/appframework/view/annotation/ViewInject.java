/*
 * Runtime field annotation with a required int value and an optional int parentId that is 0 unless
 * given.
 */
package com.qualatec.appframework.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	public int value();

	public int parentId() default 0;
}
