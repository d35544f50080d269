/*
 * Wraps the dualcache library's two-level memory and disk cache, storing values of a single type T
 * under string keys. The public constants are the key names the app uses. Every instance is built
 * with the same cache id and version, with 10 MB limits for each layer. By default values are
 * stored as JSON by Gson for the given class, but a custom serializer can be supplied. get turns a
 * miss into an absent Optional, while getCache returns null on a miss.
 */
package com.qualatec.cloudcampus.manger;

import com.google.gson.Gson;
import com.qualatec.cloudcampus.MainApplication;

public class CacheHelper<T> {

    private com.vincentbrison.openlibraries.android.dualcache.DualCache<T> mCache;

    public static final String APP_CONFIG = "app_config";
    public static final String SERVER_OPTIONS = "server_options";
    public static final String NOTICE_ID = "notice_id";
    public static final String TOPIC_QUESTION = "topic_question";

    private static final String CACHE_ID = "cache";
    /**
     * 缓存版本号
     */
    private static final int CACHE_VERSION = 2;

    /**
     * 10M
     */
    private static final int RAM_MAX_SIZE = 10 * 1024 * 1024;
    /**
     * 10M
     */
    private static final int DISK_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * The given serializer is used for both the RAM and the disk layer; clazz is not read.
     */
    public CacheHelper(Class<T> clazz, com.vincentbrison.openlibraries.android.dualcache.CacheSerializer<T> gsonSerializer){
        // The disk layer is tied to the application context, so a cache can be built without an
        // Activity.
        mCache = new com.vincentbrison.openlibraries.android.dualcache.Builder<T>(CACHE_ID, CACHE_VERSION).useSerializerInRam(RAM_MAX_SIZE, gsonSerializer).
                useSerializerInDisk(DISK_MAX_SIZE, true, gsonSerializer, MainApplication.getApplication()).build();
    }

    public CacheHelper(Class<T> clazz){
        // Builds two separate GsonSerializer instances, one for each layer, both bound to clazz.
        mCache = new com.vincentbrison.openlibraries.android.dualcache.Builder<T>(CACHE_ID, CACHE_VERSION).useSerializerInRam(RAM_MAX_SIZE, new GsonSerializer<T>(clazz)).
                useSerializerInDisk(DISK_MAX_SIZE, true, new GsonSerializer<T>(clazz), MainApplication.getApplication()).build();
    }

    public com.google.common.base.Optional<T> get(String key){
        // fromNullable turns a cache miss (null) into an absent Optional, so callers test
        // isPresent instead of checking for null.
        return com.google.common.base.Optional.fromNullable(mCache.get(key));
    }

    public T getCache(String key){
        return mCache.get(key);
    }

    public void put(String key, T t){
        mCache.put(key, t);
    }

    public void delete(String key){
        mCache.delete(key);
    }

    /**
     *
     * 用于计算每一项的大小，简单起见 这里都返回1
     * @param <T> class of element
     */
    private static class ItemSizer<T> implements com.vincentbrison.openlibraries.android.dualcache.SizeOf<T> {

        @Override
        public int sizeOf(T item) {
            // Counts every entry as 1, whatever its contents.
            return 1;
        }
    }

    /**
     * 实现对象的序列化与反序列化的
     * @param <T> class of element
     */
    private static class GsonSerializer<T> implements com.vincentbrison.openlibraries.android.dualcache.CacheSerializer<T> {

        /**
         * Each serializer has its own Gson instance with default settings.
         */
        Gson gson = new Gson();
        private final Class<T> type;

        GsonSerializer(Class<T> type) {
            this.type = type;
        }

        @Override
        public T fromString(String serializedString) {
            // Deserializes against the raw class, so Gson cannot restore generic type arguments
            // inside T; such fields come back as Gson's default collection and map types.
            return gson.fromJson(serializedString, type);
        }

        @Override
        public String toString(T item) {
            return gson.toJson(item, type);
        }
    }

}
