/*
 * Accepts only 6 to 16 ASCII letters or digits; null, spaces, symbols and non-ASCII letters all
 * fail.
 */
package com.qualatec.cloudcampus.util;

/**
 * 密码格式：6-16 位字母或数字。
 */
public class PasswordValidator {

    public static boolean isValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
