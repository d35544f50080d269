/*
 * Holds one fixed, ordered table of Emojicon entries, built once when the class is loaded and
 * exposed through a public static field. Each entry is made from a single Unicode code point,
 * through fromCodePoint for int values or fromChar for char literals.
 */
package com.qualatec.cloudcampus.view.emoji;

/**
 * Emoji表情图标的Unicode码点表
 */
public class EmojiData {
    /**
     * Values above 0xFFFF do not fit in a 16-bit Java char, so they are passed as int to
     * fromCodePoint; every entry written with fromChar is a single 16-bit char literal. A new
     * entry above that range must therefore use fromCodePoint. The array keeps the order written
     * here, four entries per source row.
     */
    public static final Emojicon[] codePoints = {

        Emojicon.fromCodePoint(0x1f60a), Emojicon.fromCodePoint(0x1f603), Emojicon.fromCodePoint(0x1f60d), Emojicon.fromCodePoint(0x1f618),
            Emojicon.fromCodePoint(0x1f61a), Emojicon.fromCodePoint(0x1f633), Emojicon.fromCodePoint(0x1f60c), Emojicon.fromCodePoint(0x1f601),
            Emojicon.fromCodePoint(0x1f61c), Emojicon.fromCodePoint(0x1f61d), Emojicon.fromCodePoint(0x1f612), Emojicon.fromCodePoint(0x1f609),
            Emojicon.fromCodePoint(0x1f613), Emojicon.fromCodePoint(0x1f614), Emojicon.fromCodePoint(0x1f61e), Emojicon.fromCodePoint(0x1f616),
            Emojicon.fromCodePoint(0x1f625), Emojicon.fromCodePoint(0x1f630), Emojicon.fromCodePoint(0x1f628), Emojicon.fromCodePoint(0x1f622),
            Emojicon.fromCodePoint(0x1f62d), Emojicon.fromCodePoint(0x1f602), Emojicon.fromCodePoint(0x1f632), Emojicon.fromCodePoint(0x1f631),
            Emojicon.fromCodePoint(0x1f620), Emojicon.fromCodePoint(0x1f621), Emojicon.fromCodePoint(0x1f62a), Emojicon.fromCodePoint(0x1f637),
            Emojicon.fromCodePoint(0x1f608), Emojicon.fromCodePoint(0x1f47d), Emojicon.fromChar('\u2764'), Emojicon.fromCodePoint(0x1f496),
            Emojicon.fromCodePoint(0x1f498), Emojicon.fromChar('\u2728'), Emojicon.fromChar('\u2b50'), Emojicon.fromChar('\u2757'),
            Emojicon.fromChar('\u2753'), Emojicon.fromCodePoint(0x1f4a4), Emojicon.fromCodePoint(0x1f4a8), Emojicon.fromCodePoint(0x1f3b6),
            Emojicon.fromCodePoint(0x1f3b5), Emojicon.fromCodePoint(0x1f44d), Emojicon.fromCodePoint(0x1f44e), Emojicon.fromCodePoint(0x1f44c),
            Emojicon.fromCodePoint(0x1f44a), Emojicon.fromChar('\u270a'), Emojicon.fromChar('\u270c'), Emojicon.fromChar('\u270b'),
            Emojicon.fromCodePoint(0x1f450), Emojicon.fromCodePoint(0x1f446), Emojicon.fromCodePoint(0x1f447), Emojicon.fromCodePoint(0x1f449),
            Emojicon.fromCodePoint(0x1f448), Emojicon.fromCodePoint(0x1f64c), Emojicon.fromCodePoint(0x1f64f), Emojicon.fromChar('\u261d'),
            Emojicon.fromCodePoint(0x1f44f), Emojicon.fromCodePoint(0x1f4aa), Emojicon.fromCodePoint(0x1f6b6), Emojicon.fromCodePoint(0x1f46b),
            Emojicon.fromCodePoint(0x1f483), Emojicon.fromCodePoint(0x1f646), Emojicon.fromCodePoint(0x1f645), Emojicon.fromCodePoint(0x1f481),
            Emojicon.fromCodePoint(0x1f647), Emojicon.fromCodePoint(0x1f48f), Emojicon.fromCodePoint(0x1f491), Emojicon.fromCodePoint(0x1f486),
            Emojicon.fromCodePoint(0x1f487), Emojicon.fromCodePoint(0x1f485), Emojicon.fromCodePoint(0x1f466), Emojicon.fromCodePoint(0x1f467),
            Emojicon.fromCodePoint(0x1f469), Emojicon.fromCodePoint(0x1f475), Emojicon.fromCodePoint(0x1f476), Emojicon.fromCodePoint(0x1f471),
            Emojicon.fromCodePoint(0x1f472), Emojicon.fromCodePoint(0x1f473), Emojicon.fromCodePoint(0x1f477), Emojicon.fromCodePoint(0x1f46e),
            Emojicon.fromCodePoint(0x1f47c), Emojicon.fromCodePoint(0x1f478), Emojicon.fromCodePoint(0x1f482), Emojicon.fromCodePoint(0x1f480),
            Emojicon.fromCodePoint(0x1f463), Emojicon.fromCodePoint(0x1f48b), Emojicon.fromCodePoint(0x1f442), Emojicon.fromCodePoint(0x1ef12),
};
}
