/*
 * Runtime annotation for classes with two optional strings, name and execAfterTableCreated, each
 * empty unless set.
 */
package com.qualatec.appframework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class annotation specifying table's name
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	public String name() default "";

	public String execAfterTableCreated() default "";
}
