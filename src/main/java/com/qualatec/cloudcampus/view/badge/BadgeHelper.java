/*
 * Turns a Count into badge text and applies it to one BadgeView per target. showBadge looks up or
 * creates the badge and runs the configuration callback. It then either hides the badge or sets
 * its text and shows it, with badgeText deciding which.
 */
package com.qualatec.cloudcampus.view.badge;

import android.content.Context;
import android.view.View;

import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按 Count 在目标 View 上显示角标：红点、数字（超过 99 显示 99+）或文字；没有有效计数时隐藏。
 * 每个目标 View 只创建一个角标。
 */
public class BadgeHelper {

    public interface BadgeConfigCallback {
        /** 显示前设置角标的位置、边距和字号 */
        void configure(BadgeView badgeView);
    }

    /**
     * The badge holds a reference to its target, so a strong value would keep each key alive; the
     * weak reference lets both be released.
     */
    private static final Map<View, WeakReference<BadgeView>> BADGES = new WeakHashMap<>();

    private BadgeHelper() {
    }

    public static BadgeView showBadge(Count count, Context context, View target, BadgeConfigCallback callback) {
        WeakReference<BadgeView> ref = BADGES.get(target);
        BadgeView badgeView = ref == null ? null : ref.get();
        // Also covers a badge that has been garbage collected, in which case a new one is created.
        if (badgeView == null) {
            badgeView = new BadgeView(context, target);
            BADGES.put(target, new WeakReference<>(badgeView));
        }
        if (callback != null) {
            // Runs on every call, before the text is applied.
            callback.configure(badgeView);
        }
        String text = badgeText(count);
        if (text == null) {
            badgeView.hide();
        } else {
            badgeView.setText(text);
            badgeView.show();
        }
        return badgeView;
    }

    /**
     * 角标文字，返回 null 表示不显示；红点为空字符串
     */
    static String badgeText(Count count) {
        if (count == null || count.getType() == null) {
            return null;
        }
        String value = count.getValue();
        if (count.getType() == CountType.CountType_Dot) {
            return "";
        }
        if (count.getType() == CountType.CountType_Num) {
            int num = 0;
            try {
                // A null or non-numeric value makes parseInt throw, which hides the badge.
                // Example: "150" gives "99+", "7" gives "7", and "0" or "-3" hides it.
                num = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return null;
            }
            return num <= 0 ? null : num > 99 ? "99+" : String.valueOf(num);
        }
        if (count.getType() == CountType.CountType_Text) {
            return value == null || value.isEmpty() ? null : value;
        }
        // Any other type shows no badge.
        return null;
    }
}
