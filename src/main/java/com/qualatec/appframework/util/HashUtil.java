/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 uppercase hex characters; hashKey
 * makes the same call.
 */
package com.qualatec.appframework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，大写十六进制。
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into the range 0–255, so negative bytes print as
                // two digits instead of a sign-extended value. %02X pads each byte to two
                // uppercase digits.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String hashKey(String text) {
        return hash(text);
    }
}
