/*
 * Formats counts in units of 万, inserts a suffix before a file extension, and percent-encodes URL
 * values or whole URLs.
 */
package com.qualatec.appframework.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 计数显示、文件名后缀与 URL 编码。
 */
public class NumberFormatUtil {

    /**
     * 计数：一万及以上显示为“1.2万”（最多一位小数），否则原数。
     */
    public static String format(long count) {
        if (count >= 10000L) {
            // Example: 15000 gives 1.5万 and 10000 gives 1万, since the #.# pattern drops a trailing
            // zero.
            return new DecimalFormat("#.#").format(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    /**
     * 在扩展名前加后缀，如 a.jpg 加 _s 为 a_s.jpg；没有扩展名时加在末尾。
     */
    public static String appendSuffix(String name, String suffix) {
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // dot <= slash covers both the no-dot case (-1) and a dot that appears only in a directory
        // name. Example: dir.v2/file plus _s gives dir.v2/file_s.
        if (dot <= slash) {
            return name + suffix;
        }
        return name.substring(0, dot) + suffix + name.substring(dot);
    }

    public static String suffixedPath(String path, String suffix) {
        return appendSuffix(path, suffix);
    }

    /**
     * 编码 URL 参数值（UTF-8）。
     */
    public static String encodeUrlValue(String value) {
        try {
            // This is form encoding, so spaces become + rather than %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 编码整个 URL 中的非法字符（如中文、空格），保留 URL 的分隔符与已有的 % 编码。
     */
    public static String encodeUrl(String url) {
        // Characters in the allow list are kept as they are. Keeping % leaves existing escapes
        // untouched, while a space becomes %20 and Chinese text becomes UTF-8 percent escapes.
        return Uri.encode(url, "@#&=*+-_.,:!?()/~'%;$[]");
    }
}
