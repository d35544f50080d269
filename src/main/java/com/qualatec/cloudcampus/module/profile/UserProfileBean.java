/*
 * Caches a user's profile response in an ORMLite table keyed by user id, with the whole
 * GetUserProfileInfoRsp kept as a serialized column. create builds a row, save writes it, and
 * loadFromDbObservable wraps the id lookup in an RxJava Observable.
 */
package com.qualatec.cloudcampus.module.profile;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import logging.core.Logger;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;

import rx.Observable;
import rx.Subscriber;

@DatabaseTable(tableName = "UserProfileBean")
public class UserProfileBean {

	public static final String LOG_TAG = "user_profile";

	@DatabaseField(columnName = "userId", id = true)
	public long userId;

	@DatabaseField(columnName = "rsp", dataType = DataType.SERIALIZABLE)
	public GetUserProfileInfoRsp rsp;

	@Override
	public String toString() {
		return "[userId = " + userId + ", rsp = {" + rsp + "}";
	}

	public static UserProfileBean create(long userId, GetUserProfileInfoRsp rsp) {
		UserProfileBean bean = new UserProfileBean();
		bean.userId = userId;
		bean.rsp = rsp;
		return bean;
	}


	/** 按 userId 从数据库读取用户资料 */
	public static Observable<UserProfileBean> loadFromDbObservable(final long userId) {
		// The query runs at subscription time, on the subscribing thread, and again for each
		// subscriber. A missing row is reported through onError instead of as an empty stream.
		return Observable.create(new Observable.OnSubscribe<UserProfileBean>() {
			@Override
			public void call(Subscriber<? super UserProfileBean> subscriber) {
				UserProfileBean dbProfileData = loadFromDb(userId);
				if (dbProfileData != null) {
					Logger.debug(LOG_TAG, "getUserProfileFromDB success: " + dbProfileData);
					subscriber.onNext(dbProfileData);
					subscriber.onCompleted();
				} else {
					Logger.debug(LOG_TAG, "getUserProfileFromDB error");
					subscriber.onError(new Throwable("db get null"));
				}

			}
		});
	}

	private static void save(UserProfileBean profile) {
		// A null profile is ignored. Because userId is the id column, each user has at most one
		// stored row.
		if(profile == null) {
			return;
		}
		BaseDao<UserProfileBean, Long> dao = new BaseDao<UserProfileBean, Long>(UserProfileBean.class);
		dao.createOrUpdate(profile);
	}

	private static UserProfileBean loadFromDb(long userId) {
		BaseDao<UserProfileBean, Long> dao = new BaseDao<UserProfileBean, Long>(UserProfileBean.class);
		// Whatever queryById returns is passed straight back; loadFromDbObservable treats null as
		// not found.
		return dao.queryById(userId);
	}
}
