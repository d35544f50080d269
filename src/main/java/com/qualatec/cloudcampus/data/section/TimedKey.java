/*
 * Serializable pair of a key string and a time; the fixed serialVersionUID keeps stored copies
 * readable after the class is recompiled.
 */
package com.qualatec.cloudcampus.data.section;

import java.io.Serializable;

/**
 * 存储有刷新时间的key
 */
public class TimedKey implements Serializable {
	private static final long serialVersionUID = 12L;

	public TimedKey(String key, long time) {
		this.key = key;
		this.time = time;
	}

	public String key;
	public long time; // 刷新时间
}
