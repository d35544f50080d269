package com.qualatec.cloudcampus.manger;

import com.google.gson.Gson;
import com.qualatec.cloudcampus.MainApplication;

/**
 * Wraps a typed cache stored under string keys. Both constructors use the same id and version and
 * differ only in where the serializer comes from.
 */
public class CacheHelper<T> {

    private com.d.a.a.a.c_2<T> mCache;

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

    public CacheHelper(Class<T> clazz, com.d.a.a.a.b_2<T> gsonSerializer){
        mCache = new com.d.a.a.a.a_2<>(CACHE_ID, CACHE_VERSION, clazz).a(RAM_MAX_SIZE, gsonSerializer).
                a(DISK_MAX_SIZE, true, gsonSerializer, MainApplication.getApplication()).b();
    }

    public CacheHelper(Class<T> clazz){
        mCache = new com.d.a.a.a.a_2<>(CACHE_ID, CACHE_VERSION, clazz).a(RAM_MAX_SIZE, new GsonSerializer<T>(clazz)).
                a(DISK_MAX_SIZE, true, new GsonSerializer<T>(clazz), MainApplication.getApplication()).b();
    }

    public com.fernandocejas.arrow.e.b_2<T> get(String key){
        return com.fernandocejas.arrow.e.b_2.c(mCache.a(key));
    }

    public T getCache(String key){
        return mCache.a(key);
    }

    public void put(String key, T t){
        mCache.a(key, t);
    }

    public void delete(String key){
        mCache.b(key);
    }

    /**
     *
     * 用于计算每一项的大小，简单起见 这里都返回1
     * @param <T> class of element
     */
    private static class ItemSizer<T> implements com.d.a.a.a.g<T> {

        @Override
        public int a(T item) {
            return 1;
        }
    }

    /**
     * 实现对象的序列化与反序列化的
     * @param <T> class of element
     */
    private static class GsonSerializer<T> implements com.d.a.a.a.b_2<T> {

        Gson gson = new Gson();
        /**
         * The Class is kept because T is erased at runtime, so Gson needs it to rebuild the
         * concrete type.
         */
        private final Class<T> type;

        GsonSerializer(Class<T> type) {
            this.type = type;
        }

        @Override
        public T a(String serializedString) {
            return gson.fromJson(serializedString, type);
        }

        @Override
        public String a(T item) {
            // Serializes using the declared type T rather than the item's runtime class.
            return gson.toJson(item, type);
        }
    }

}
