/*
 * Caches banners in a local database through an ORMLite-backed DAO, keyed by banner type and
 * category id. Reads are wrapped in an Observable that runs the query each time it is subscribed.
 * It emits the matching rows in ascending bannerId order and then completes, or reports a
 * SQLException through onError. Writes replace the stored set for one type and category by
 * deleting the matching rows before handing the new list to the DAO.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.cache;

import logging.core.Logger;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.BannerBean;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BannerCache {
    private static final String TAG = BannerCache.class.getSimpleName();
    private BaseDao<BannerBean, Long> dao;
    /**
     * Eager singleton: the constructor is private, so getInstance is the only way to reach the
     * shared DAO.
     */
    private static BannerCache instance = new BannerCache();

    private BannerCache() {
        dao = new BaseDao(BannerBean.class);
    }

    public static BannerCache getInstance() {
        return instance;
    }

    public Observable<List<BannerBean>> loadBanners(final int type, final long categoryId) {
        return Observable.create(new Observable.OnSubscribe<List<BannerBean>>() {
            @Override
            public void call(Subscriber<? super List<BannerBean>> subscriber) {
                // The query runs on whichever thread subscribes, once per subscription, so every
                // subscriber sees the current table contents.
                queryBanners(subscriber);
            }

            private void queryBanners(Subscriber<? super List<BannerBean>> subscriber) {
                QueryBuilder<BannerBean, Long> qb = null;
                try {
                    qb = dao.getDao().queryBuilder();
                    Where<BannerBean, Long> where = qb.where();
                    qb.orderBy("bannerId", true);
                    where.eq("type", type).and().eq("categoryId", categoryId);
                    List<BannerBean> data = where.query();
                    Logger.debug("get banner from db success");
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    // The SQLException is kept as the cause, and the subscriber gets onError
                    // instead of onNext/onCompleted.
                    subscriber.onError(new Throwable("get data from db error", e));
                }
            }
        });
    }

    public void replaceBanners(List<BannerBean> banners, int type, long categoryId) {
        // delete the banners of this type and category first, then insert
        DeleteBuilder deleteBuilder = dao.getDao().deleteBuilder();
        try {
            deleteBuilder.where().eq("type", type).and().eq("categoryId", categoryId);
            // Deleting before inserting removes banners that are no longer in the new list; if the
            // delete throws, the insert is skipped, and the failure is only printed, never
            // reported to the caller.
            deleteBuilder.delete();
            dao.createOrUpdateAll(banners);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
