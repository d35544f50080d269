/*
 * Tracks per-module new-message state under a string key, backed by a table and a 100-entry LRU
 * cache. Every lookup goes through the cache. Its create hook loads the row, or builds a fresh
 * unsaved bean when none exists, so getCountBean is present for any non-empty key.
 * savePushCountToDB and clearCount change a bean and pass it to saveCountBeanToDB. That method
 * writes the row and evicts the cache entry, so the next lookup reloads from the database. clearUp
 * empties the whole cache without touching rows.
 */
package com.qualatec.cloudcampus.data.bean;

import android.support.v4.util.LruCache;

import timber.log.Timber;

import com.google.common.base.Optional;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;

import java.sql.SQLException;

/**
 * 某个模块是否有新消息
 */

@DatabaseTable(tableName = "CountBean")
public class CountBean {

    /**
     * Module key, also used as the cache key.
     */
    @DatabaseField(columnName = "key", id = true)
    public String key;

    @DatabaseField(columnName = "hasNewMsg")
    public boolean hasNewMsg;

    /**
     * The last push Count, kept as a serialized blob. It is null until a push is saved.
     */
    @DatabaseField(columnName = "count", dataType = DataType.SERIALIZABLE)
    public Count count;

    public CountBean(){

    }

    public CountBean(String key){
        this.key = key;
        this.hasNewMsg = false;
        this.count = null;
    }

    /**
     * pushCount must be non-null because its key is read. An empty new key gives an absent lookup,
     * so nothing is saved.
     */
    public static void savePushCountToDB(Count pushCount){
        Timber.d("savePushCountToDB %s",pushCount);
        // 得到对应的CountBean
        Optional<CountBean> countBeanOpt = CountBean.getCountBean(pushCount.getNewKey());
        // 检查当前有没有，没有说明没有这个模块，不存
        if (countBeanOpt.isPresent()){
            countBeanOpt.get().hasNewMsg = CountUtils.hasValidCount(pushCount);
            // 替换当前CountBean的数值
            countBeanOpt.get().count = pushCount;
            CountBean.saveCountBeanToDB(countBeanOpt.get());
        }
    }

    public static Optional<CountBean> getCountBean(String key){
        if (StringUtils.isNotEmpty(key)){
            return Optional.fromNullable(cacheLoader.get(key));
        } else {
            return Optional.absent();
        }
    }

    /**
     * LruCache calls create on a miss and caches what it returns. With the default size of one per
     * entry, it holds up to 100 beans.
     */
    private static LruCache<String, CountBean> cacheLoader = new LruCache<String, CountBean>(100){
        @Override
        protected CountBean create(String key) {
            Timber.d("getCountBeanFromDB:" + key);
            return getCountBeanFromDB(key);
        }
    };

    private static CountBean getCountBeanFromDB(String key) {
        CountBean res=null;
        try {
            res = (CountBean) DatabaseHelper.getInstance().getDao(CountBean.class).queryForId(key);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Both a missing row and an SQL error yield a new bean with hasNewMsg false and no count,
        // which is not yet written.
        return (res == null) ? new CountBean(key) : res;
    }

    public static void saveCountBeanToDB(CountBean countBean){
        try {
            Dao<CountBean, String> dao = DatabaseHelper.getInstance().getDao(CountBean.class);
            // If this throws, the cache entry is not evicted, and the already-modified cached bean
            // stays visible.
            dao.createOrUpdate(countBean);
            Timber.d("refresh:" + countBean.key);
            cacheLoader.remove(countBean.key);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasNewMsg(String key){
        Optional<CountBean> countBean = CountBean.getCountBean(key);
        // False for an empty key. Otherwise it is the stored flag of a loaded or freshly created
        // bean.
        return countBean.isPresent() ? countBean.get().hasNewMsg : false;
    }

    public static Optional<Count> getCount(String key){
        Optional<CountBean> countBean = CountBean.getCountBean(key);
        // Absent for an empty key or when no push Count has been stored.
        return countBean.isPresent() ? Optional.fromNullable(countBean.get().count) : Optional.absent();
    }

    /**
     * 将本地的新消息标记设置为false，并把保留的推送对象的类型改为CountType_Null
     */
    public static void clearCount(String key){
        Optional<CountBean> countBean = CountBean.getCountBean(key);
        // Acts only while hasNewMsg is true, so clearing an already-cleared key writes nothing.
        if(countBean.isPresent() && countBean.get().hasNewMsg){
            //1.本地计数器复位
            countBean.get().hasNewMsg = false;
            //2.但是保留推送对象,但是还要将其CountType修改为CountType_Null说明已经察看过了
            if(countBean.get().count != null){
                countBean.get().count.setType(CountType.CountType_Null);
            }
            //3.保存起来
            CountBean.saveCountBeanToDB(countBean.get());
        }
    }

    public static void clearUp(){
        Timber.d("clearUp");
        // Drops cached beans only. Rows stay and are reloaded on the next lookup.
        cacheLoader.evictAll();
    }
}
