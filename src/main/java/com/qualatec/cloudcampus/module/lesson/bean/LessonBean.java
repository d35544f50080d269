/*
 * Caches the lesson-schedule response for each signed-in user in a local ORMLite table keyed by
 * user id. create stamps a response with the current user's id, and save writes it through the
 * DAO's createOrUpdate, replacing that user's earlier row. load reads back the current user's row.
 * query wraps that read in an Rx Observable that fails instead of completing empty when no row
 * exists.
 */
package com.qualatec.cloudcampus.module.lesson.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import logging.core.Logger;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.utils.TimeUtils;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.thrift.plugin.GetLessonInfoPluginListRsp;

import rx.Observable;
import rx.Subscriber;

@DatabaseTable(tableName = "LessonBean")
public class LessonBean {

    public static final String TAG = "Lesson";
    /** 用户ID */
    @DatabaseField(id = true, columnName = "userId")
    public long userId;
    /** 课表响应 */
    // 进行序列化  接口属性
    @DatabaseField(columnName = "rsp", dataType = DataType.SERIALIZABLE)
    public GetLessonInfoPluginListRsp rsp;

    @Override
    public String toString() {
        return "[" + "userId:" + userId + "rsp:" + rsp + "]";
    }

    public static LessonBean create(GetLessonInfoPluginListRsp rsp) {
        LessonBean bean = new LessonBean();
        bean.userId = AccountManager.getInstance().getCurrentUserId();
        bean.rsp = rsp;
        return bean;
    }

    public static void save(final LessonBean bean) {
        // A null bean is silently ignored.
        if (bean != null) {
            new BaseDao<LessonBean, Long>(LessonBean.class).createOrUpdate(bean);
        }
    }

    public static LessonBean load() {
        return new BaseDao<LessonBean, Long>(LessonBean.class).queryById(AccountManager.getInstance().getCurrentUserId());
    }

    /**
     * No scheduler is applied, so the database read runs on whatever thread subscribes, at
     * subscribe time.
     */
    public static Observable<LessonBean> query() {
        return Observable.create(new Observable.OnSubscribe<LessonBean>() {
            @Override
            public void call(Subscriber<? super LessonBean> subscriber) {
                LessonBean bean = load();
                if (bean != null) {
                    Logger.log(TAG, "getLessonListFromDB in " + TimeUtils.getCurrentTime());
                    subscriber.onNext(bean);
                    subscriber.onCompleted();
                } else {
                    Logger.log(TAG, "getLessonListFromDB error in " +  TimeUtils.getCurrentTime());
                    // A missing row is reported through onError, so subscribers need an error
                    // handler to cover a first run with no cache.
                    subscriber.onError(new Throwable("db get null"));
                }
            }
        });
    }
}
