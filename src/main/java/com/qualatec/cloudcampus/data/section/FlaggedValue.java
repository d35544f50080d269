/*
 * Mutable pair of a value and a boolean, both as public fields.
 */
package com.qualatec.cloudcampus.data.section;

/**
 * 带标记的值
 */

public class FlaggedValue<T> {
	public FlaggedValue(T value, boolean flag) {
		this.value = value;
		this.flag = flag;
	}

	public T value;
	public boolean flag;
}
