/*
 * Caches topic circles in a local database through a DAO. loadTopicCircles returns an Observable
 * that queries every stored row, ordered by ascending "index", whenever it is subscribed. It then
 * emits the list and completes, or calls onError on a SQLException. replaceTopicCircles swaps the
 * whole table for a new list.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.cache;

import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TopicCircleCache {
    public static TopicCircleCache instance = new TopicCircleCache();
    private BaseDao<TopicCircleBean, Long> dao;

    public TopicCircleCache() {
        dao = new BaseDao<>(TopicCircleBean.class);
    }

    public static TopicCircleCache getInstance() {
        return instance;
    }

    public Observable<List<TopicCircleBean>> loadTopicCircles() {
        return Observable.create(new Observable.OnSubscribe<List<TopicCircleBean>>() {
            @Override
            public void call(Subscriber<? super List<TopicCircleBean>> subscriber) {
                queryTopicCircles(subscriber);
            }

            private void queryTopicCircles(Subscriber<? super List<TopicCircleBean>> subscriber) {
                QueryBuilder qb;
                try {
                    qb = dao.getDao().queryBuilder();
                    // Ascending "index" order decides the order in which circles are emitted and
                    // shown.
                    qb.orderBy("index", true);
                    List<TopicCircleBean> datas = qb.query();
                    subscriber.onNext(datas);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    // Only a message reaches the subscriber here; the SQLException itself is
                    // printed, not attached.
                    subscriber.onError(new Throwable("get data from error!"));
                    e.printStackTrace();
                }
            }
        });
    }

    public void replaceTopicCircles(List<TopicCircleBean> aInfoBeans) {
        // delete all first, then insert
        dao.deleteAll();
        dao.createOrUpdateAll(aInfoBeans);
    }
}
