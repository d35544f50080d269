/*
 * Runtime field annotation that requires two strings, targetColumn and valueColumn; neither has a
 * default, so every use must give both.
 */
package com.qualatec.appframework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* 描述 与外部表中主键关联去查询  
*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {
	/**
	 * 外部表.外部表属性名
	*/
	public String targetColumn();

	public String valueColumn(); //被关联字段
}
