/*
 * Stores values in the app's default SharedPreferences and reads them back converted to the type
 * of the caller's default value. Booleans, ints, longs and floats are written with their typed
 * setters and everything else as text; objects first pass through encode, which prefixes a format
 * tag (Thrift compact, Java serialization or Gson JSON), and decode picks the reader from that
 * tag. An expiry is a second long entry under key plus "_expire_at" holding an absolute deadline
 * in epoch milliseconds. put always clears that entry, so the timed savers must write the value
 * first and the deadline second. Every read goes through isExpired first, which deletes both
 * entries once the deadline has passed.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 偏好存储（默认 SharedPreferences）。
 * 基本类型按类型存取，读出时按默认值的类型转换；对象存为字符串：thrift 对象用 compact 协议，
 * 其他 Serializable 对象用 Java 序列化，其余用 Gson。带有效期（秒）的值过期后读不到，并被删除。
 */
public class PreferenceUtils {

    /**
     * The deadline for a key is stored under that key plus this suffix, so put and remove touch
     * both names.
     */
    private static final String EXPIRE_SUFFIX = "_expire_at";
    /**
     * decode dispatches on these tags; a stored string that starts with none of them decodes to
     * null.
     */
    private static final String THRIFT_PREFIX = "thrift:";
    private static final String SERIAL_PREFIX = "serial:";
    private static final String JSON_PREFIX = "json:";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null value removes the key. Any type not listed, including String and Double, is stored
     * through toString, so a Double comes back as a String and is only turned back into a number
     * when get is given a numeric default.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // Clearing the deadline makes a plain put permanent even if the key had one, which is why
        // setExpiry must always run after put.
        editor.remove(key + EXPIRE_SUFFIX);
        editor.apply();
    }

    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    /**
     * The order matters: put first, because put wipes the deadline that setExpiry writes.
     */
    public static void saveWithExpiry(Context context, String key, Object value, long expirySeconds) {
        put(context, key, value);
        setExpiry(context, key, expirySeconds);
    }

    /**
     * 读出 key 的值；没有或已过期时返回 defaultValue。数值按 defaultValue 的类型转换。
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // The expiry check comes first so a stale value is never returned; it also deletes the
        // stale entries.
        if (isExpired(context, key)) {
            return defaultValue;
        }
        // getAll hands back whatever type was stored, which avoids the typed getters that require
        // the stored type to match.
        Object value = prefs(context).getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        // Example: "42" stored as text with default 0 is parsed to the Long 42, and the branch
        // below turns it into the Integer 42.
        if (value instanceof String && (defaultValue instanceof Number || defaultValue instanceof Boolean)) {
            value = parse((String) value, defaultValue);
        }
        // Only Long, Integer and Float defaults are converted here; with any other default, such
        // as a Double, the Number is returned as it is.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defaultValue instanceof Long) {
                return number.longValue();
            } else if (defaultValue instanceof Integer) {
                return number.intValue();
            } else if (defaultValue instanceof Float) {
                return number.floatValue();
            }
        }
        return value;
    }

    /**
     * 按默认值的类型解析以字符串存的值；解析不了时为默认值。
     */
    private static Object parse(String text, Object defaultValue) {
        try {
            // Boolean.valueOf never throws: any text other than "true", in any letter case, gives
            // false.
            if (defaultValue instanceof Boolean) {
                return Boolean.valueOf(text);
            } else if (defaultValue instanceof Float || defaultValue instanceof Double) {
                // Double.valueOf already accepts leading and trailing whitespace, so only the Long
                // path below needs trim.
                return Double.valueOf(text);
            }
            // Integer, Long and other numeric defaults all parse as Long. Example: "3.5" with
            // default 0 throws, so the caller gets 0.
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    /**
     * 字符串值；没有或已过期时为 null。
     */
    public static String get(Context context, String key) {
        // A null default means no type conversion, so a stored Boolean or number comes back as its
        // toString text.
        Object value = get(context, key, null);
        return value == null ? null : value.toString();
    }

    public static String getString(Context context, String key) {
        // With an empty-string default no parsing happens, so the stored value is returned
        // unconverted; a missing or expired key gives "".
        return (String) get(context, key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        // A Boolean default makes a value stored as text ("true") parse to a Boolean.
        return (Boolean) get(context, key, false);
    }

    public static boolean contains(Context context, String key) {
        // The raw presence check runs first; isExpired may then delete the key and turn the result
        // into false.
        return prefs(context).contains(key) && !isExpired(context, key);
    }

    public static void remove(Context context, String key) {
        // The value and its deadline are removed in one edit so no orphan deadline is left.
        prefs(context).edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }

    public static void putObject(Context context, String key, Object object) {
        // encode returns a String, or null for a null object, which makes put remove the key.
        put(context, key, encode(object));
    }

    public static void putObject(Context context, String key, Object object, long expirySeconds) {
        putObject(context, key, object);
        setExpiry(context, key, expirySeconds);
    }

    public static void saveObject(Context context, String key, Object object) {
        putObject(context, key, object);
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // get returns the stored text or null; decode gives null when the key is missing, the text
        // is untagged, or the content cannot be read as clazz.
        return decode(get(context, key), clazz);
    }

    public static <T> T readObject(Context context, String key, Class<T> clazz) {
        return getObject(context, key, clazz);
    }

    private static void setExpiry(Context context, String key, long expirySeconds) {
        // Example: expirySeconds 60 written at time t ms stores t + 60000. Zero seconds gives a
        // deadline of now, so the next read treats the value as expired.
        prefs(context).edit().putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + expirySeconds * 1000L).apply();
    }

    private static boolean isExpired(Context context, String key) {
        long expireAt = prefs(context).getLong(key + EXPIRE_SUFFIX, 0L);
        // A deadline of 0 means none was set. Once the deadline is reached, the read deletes the
        // value and the deadline.
        if (expireAt != 0L && System.currentTimeMillis() >= expireAt) {
            remove(context, key);
            return true;
        }
        return false;
    }

    private static String encode(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // Thrift is tested before Serializable, so an object that is both is always stored in
            // the compact Thrift format.
            if (object instanceof TBase) {
                byte[] bytes = new TSerializer(new TCompactProtocol.Factory()).serialize((TBase) object);
                // NO_WRAP keeps the Base64 text on one line without trailing newlines.
                return THRIFT_PREFIX + Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
            if (object instanceof Serializable) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.close();
                return SERIAL_PREFIX + Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            }
            return JSON_PREFIX + new Gson().toJson(object);
        } catch (Exception e) {
            // Any serialization failure, such as a NotSerializableException from a field of a
            // Serializable object, is rethrown with the object's class name.
            throw new IllegalArgumentException("cannot store " + object.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T decode(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        try {
            if (text.startsWith(THRIFT_PREFIX)) {
                // clazz needs an accessible no-argument constructor; the empty instance is then
                // filled in place by the deserializer.
                TBase base = (TBase) clazz.newInstance();
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(base,
                        Base64.decode(text.substring(THRIFT_PREFIX.length()), Base64.NO_WRAP));
                return (T) base;
            }
            if (text.startsWith(SERIAL_PREFIX)) {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                        Base64.decode(text.substring(SERIAL_PREFIX.length()), Base64.NO_WRAP)));
                try {
                    // A stored object of another type makes cast throw, and the catch below turns
                    // that into null; finally closes the stream either way.
                    return clazz.cast(ois.readObject());
                } finally {
                    ois.close();
                }
            }
            if (text.startsWith(JSON_PREFIX)) {
                return new Gson().fromJson(text.substring(JSON_PREFIX.length()), clazz);
            }
            // Text written by put directly, without a tag, lands here.
            return null;
        } catch (Exception e) {
            // 存的内容与类型不符（如版本升级后），当作没有
            return null;
        }
    }
}
