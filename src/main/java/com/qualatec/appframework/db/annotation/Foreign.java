/*
 * Runtime field annotation where the foreign string must be given, while column is optional and
 * empty unless set.
 */
package com.qualatec.appframework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Foreign {
	public String column() default "";

	/**
	 * 外部表.外部表属性名
	 */
	public String foreign();
}
