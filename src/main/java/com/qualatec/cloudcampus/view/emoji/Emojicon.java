/*
 * Wraps one emoji as its string form. The private constructor forces creation through the two
 * factories, so the string is always set. equals and hashCode use only that string, so an instance
 * built from a code point equals one built from a char when both give the same text.
 */
package com.qualatec.cloudcampus.view.emoji;

import java.io.Serializable;

/**
 * 一个 Emoji 表情，保存其 Unicode 字符串
 */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String emoji;

    private Emojicon() {
    }

    /** 由码点生成，U+FFFF 以上的码点得到两个 char 的代理对 */
    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        // Character.toChars throws IllegalArgumentException for values outside the valid code
        // point range.
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    /** 由单个 char 生成 */
    public static Emojicon fromChar(char ch) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = Character.toString(ch);
        return emojicon;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    @Override
    public String toString() {
        return emoji;
    }
}
