/*
 * Records which news ids have been read, as one string set in the private "news_read" preferences
 * file. Ids of any type are compared through String.valueOf, so 42 and "42" count as the same
 * item.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.appframework.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 已读新闻的记录（存在偏好里）。
 */
public class NewsReadUtils {

    private static final String PREFS_NAME = "news_read";
    private static final String KEY_IDS = "read_ids";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isRead(Object newsId) {
        return prefs().getStringSet(KEY_IDS, new HashSet<String>()).contains(String.valueOf(newsId));
    }

    public static void markRead(Object newsId) {
        // Copies the returned set before changing it, because the set from getStringSet must not
        // be modified and storing the same instance back may not be saved.
        Set<String> ids = new HashSet<String>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
        // Writes only when the id is new; apply saves asynchronously.
        if (ids.add(String.valueOf(newsId))) {
            prefs().edit().putStringSet(KEY_IDS, ids).apply();
        }
    }
}
