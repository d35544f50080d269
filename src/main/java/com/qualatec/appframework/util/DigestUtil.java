/*
 * Produces the same uppercase MD5 hex string as HashUtil.hash for the given text.
 */
package com.qualatec.appframework.util;

/**
 * 密码摘要，与登录时的 HashUtil.hash 相同。
 */
public class DigestUtil {

    public static String digest(String text) {
        return HashUtil.hash(text);
    }
}
