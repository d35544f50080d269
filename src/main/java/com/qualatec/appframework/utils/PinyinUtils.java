/*
 * Converts Chinese text to toneless lowercase pinyin with ICU, chaining Han-to-Latin, diacritic
 * stripping to ASCII and lowercasing, then removing spaces.
 */
package com.qualatec.appframework.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：小写、不带声调、音节间无空格，如“刘”为 liu；非汉字原样保留。
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * Created lazily on first use and shared; the lock stops two threads from building it at the
     * same time.
     */
    private static synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    public static String getPinyin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        // The space removal also drops spaces that were in the original input, not only those
        // between syllables.
        return transliterator().transliterate(text).replace(" ", "");
    }
}
