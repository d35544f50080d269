/*
 * A static pass-through: the text goes unchanged to PinyinUtils.getPinyin, and its result is
 * returned as is.
 */
package com.qualatec.cloudcampus.util;

import com.qualatec.appframework.utils.PinyinUtils;

/**
 * 汉字转拼音，交给 PinyinUtils。
 */
public class PinyinUtil {

    public static String toPinyin(String text) {
        return PinyinUtils.getPinyin(text);
    }
}
