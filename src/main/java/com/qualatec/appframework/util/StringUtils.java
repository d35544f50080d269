/*
 * Null-tolerant emptiness checks for text, collections, maps and arrays, plus small wrappers that
 * reach resources and the clipboard through the application context. Which isEmpty overload runs
 * is chosen at compile time from the argument's static type: a String uses the CharSequence
 * version, and the Object version, which re-dispatches on the runtime type, is used only for other
 * static types. The list-named methods are aliases of the Collection checks.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.text.TextUtils;

import com.qualatec.appframework.BaseApplication;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空值判断等字符串与集合的常用方法。isEmpty(Object) 按运行时类型判断：null、空串、空集合、空 Map、空数组都为空。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Example: an Object holding new int[0] is empty, but an Integer 0 is not, because only null
     * and the kinds tested below can be empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength works for primitive arrays as well as object arrays, which a cast to
        // Object[] would not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isNotBlank(CharSequence str) {
        // Whitespace-only text counts as blank: trim strips characters up to U+0020, so "  " gives
        // false.
        return str != null && str.toString().trim().length() > 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasElements(Collection<?> list) {
        return isNotEmpty(list);
    }

    /**
     * 资源中的 tw_login_app_id 是否已填写。
     */
    public static boolean isConfigured(Context context) {
        if (context == null) {
            return false;
        }
        // getIdentifier looks the string up by name at run time and returns 0 when no such
        // resource exists, so a missing resource yields false instead of an exception.
        int id = context.getResources().getIdentifier("tw_login_app_id", "string", context.getPackageName());
        return id != 0 && !TextUtils.isEmpty(context.getString(id));
    }

    public static String getResString(int resId) {
        // Uses the application context, so BaseApplication must already be initialized.
        return BaseApplication.getContext().getString(resId);
    }

    public static void copyToClipboard(CharSequence text) {
        ClipboardUtil.copy(text);
    }
}
