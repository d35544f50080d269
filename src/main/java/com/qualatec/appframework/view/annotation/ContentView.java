/*
 * Runtime annotation for classes that carries one required int value, with no default, read
 * through reflection.
 */
package com.qualatec.appframework.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	public int value();
}
