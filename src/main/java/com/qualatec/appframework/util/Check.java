/*
 * Emptiness checks are delegated to StringUtils.isEmpty. isNotNull only tests for null, so an
 * empty string counts as not null.
 */
package com.qualatec.appframework.util;

/**
 * 空值判断：null、空串、空集合、空 Map、空数组都为空。
 */
public class Check {

    public static boolean isEmpty(Object obj) {
        return StringUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !StringUtils.isEmpty(obj);
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
