/*
 * Lists the resource kinds that ResInject can inject; the constants named Boolean, Integer and
 * String shadow the java.lang classes inside this enum's body.
 */
package com.qualatec.appframework.view;

/**
 * ResInject 注入的资源类型。
 */
public enum ResType {
    Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Drawable, Integer, IntArray, String, StringArray, Text, TextArray
}
