/*
 * Empty checks delegate to the framework's StringUtils.isEmpty; isNotEmpty is its negation, and
 * isEmptyText is the same check for text.
 */
package com.qualatec.cloudcampus.helper;

import com.qualatec.appframework.util.StringUtils;

/**
 * 集合（及字符串、数组）的空判断：null 与无元素都为空。
 */
public class CollectionUtils {

    public static boolean isEmpty(Object obj) {
        return StringUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !StringUtils.isEmpty(obj);
    }

    public static boolean isEmptyText(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
