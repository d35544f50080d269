/*
 * Checks only the shape of the number; isPhoneNumber applies the same 11-digit mobile rule, so
 * landline numbers fail.
 */
package com.qualatec.cloudcampus.utils;

/**
 * 号码格式判断。
 */
public class StringHelper {

    /**
     * 中国大陆手机号：1 开头的 11 位数字。
     */
    public static boolean isMobileNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String text) {
        return isMobileNumber(text);
    }
}
