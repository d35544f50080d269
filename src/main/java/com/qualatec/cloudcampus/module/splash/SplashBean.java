/*
 * Persists a splash-screen entry as an ORMLite row. The id, time window and frequency are copied
 * out of a SplashInfo into their own columns, and the whole SplashInfo is kept serialized in one
 * column. loadSplashBean asks SplashManager to pick an entry for a logged-in account. It emits
 * that entry only when its image is already in the image loader's disk cache. Otherwise it starts
 * a preload and emits null.
 */
package com.qualatec.cloudcampus.module.splash;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.SplashManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.thrift.splashscreen.SplashInfo;

import logging.core.Logger;

import rx.Observable;

@DatabaseTable(tableName = "SplashBean")
public class SplashBean {

    /**
     * splashId is the primary key, so a second bean with the same splash id refers to the same
     * row.
     */
    @DatabaseField(id = true, columnName = "splashId")
    public long id;
    @DatabaseField(columnName = "startTime")
    public long startTime;
    @DatabaseField(columnName = "endTime")
    public long endTime;
    @DatabaseField(columnName = "freque")
    public int freque;
    /**
     * The Java name differs from the stored column: the value lives in column "showTimes".
     * fromSplashInfo starts it at 0.
     */
    @DatabaseField(columnName = "showTimes")
    public long lastShowTime;
    /**
     * The whole SplashInfo is written with Java serialization, so reading a row deserializes it
     * back into an object.
     */
    @DatabaseField(columnName = "splashInfo", dataType = DataType.SERIALIZABLE)
    public SplashInfo splashInfo;

    public static SplashBean fromSplashInfo(SplashInfo splashInfo) {
        SplashBean splashBean = new SplashBean();
        splashBean.id = splashInfo.getSplashId();
        splashBean.splashInfo = splashInfo;
        splashBean.startTime = splashInfo.getStartTime();
        splashBean.endTime = splashInfo.getEndTime();
        // Stores the frequency's numeric value from getValue rather than the enum itself.
        splashBean.freque = splashInfo.getFreque().getValue();
        splashBean.lastShowTime = 0;
        return splashBean;
    }

    @Override
    public String toString() {
        return splashInfo.toString();
    }

    /**
     * Does all its work when called, not on subscription, because Observable.just wraps a value
     * already computed. The returned Observable emits exactly one item: the picked bean, or null.
     */
    public static Observable<SplashBean> loadSplashBean() {
        if (AccountManager.getInstance().isLoggedIn()) {
            SplashBean bean = SplashManager.getInstance().pickSplashBean();
            Logger.debug("pick:" + bean);
            if (bean != null) {
                DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
                // The disk cache entry is looked up by the splash image URL, and CacheUtils
                // decides whether that file is usable.
                boolean isCache = CacheUtils.isFileValid(diskCache.get(bean.splashInfo.getImgUrl()));
                if (isCache) {
                    Logger.debug("get splash bean:" + bean);
                    return Observable.just(bean);
                } else {
                    Logger.debug("load image:" + bean.splashInfo.getImgUrl());
                    // The preload is only started here. This call still falls through to emit
                    // null, so the splash is not shown this time.
                    ImageLoader2.preload(bean.splashInfo.getImgUrl());
                }
            }
            // Reached both when no bean was picked and after a preload was started.
            return Observable.just(null);
        } else {
            return Observable.just(null);
        }
    }
}
