/*
 * Runtime field annotation pairing a required int id with a required ResType, so every use must
 * state both.
 */
package com.qualatec.appframework.view.annotation;

import com.qualatec.appframework.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
	public int id();

	public ResType type();
}
