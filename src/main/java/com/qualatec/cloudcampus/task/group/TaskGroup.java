/*
 * An empty serializable type whose fixed serialVersionUID lets stored copies deserialize after the
 * class is recompiled.
 */
package com.qualatec.cloudcampus.task.group;

import java.io.Serializable;

/**
 * 一组待执行的任务，以序列化形式保存在TaskGroupBean中
 */
public class TaskGroup implements Serializable {
    private static final long serialVersionUID = 1L;
}
