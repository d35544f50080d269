/*
 * Caches a GetUserProfileInfoRsp per user in an ORMLite table keyed by user id, storing the
 * response serialized. Reads go through getUserProfileFromDB, which wraps the lookup in an RxJava
 * Observable that emits the stored bean or fails when the lookup returns null.
 */
package com.qualatec.cloudcampus.data.bean;

import timber.log.Timber;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;

import rx.Observable;
import rx.Subscriber;

/**
 * 用户信息
 */
@DatabaseTable(tableName = "UserProfileBean")
public class UserProfileBean {

	public static final String TAG = "user_profile";

	@DatabaseField(columnName = "userId", id = true)
	public long userId;// 用户ID

	@DatabaseField(columnName = "rsp", dataType = DataType.SERIALIZABLE)
	public GetUserProfileInfoRsp rsp;

	@Override
	public String toString() {
		return "[userId = " + userId
				+ ", rsp = {" + rsp + "}";
	}

	public static UserProfileBean makeUserProfileBean(long userId, GetUserProfileInfoRsp rsp) {
		UserProfileBean bean = new UserProfileBean();
		bean.userId = userId;
		bean.rsp = rsp;

		return bean;
	}

	//----------------------------------db op----------------------------
	private static void saveUserProfileToDB(UserProfileBean bean) {
		// A null bean is ignored without notice, and a new BaseDao is built on every call.
		if (bean != null) {
			BaseDao<UserProfileBean, Long> mBaseDao = new BaseDao<UserProfileBean, Long>(
					UserProfileBean.class);
			mBaseDao.createOrUpdate(bean);
		}
	}

	private static UserProfileBean queryUserProfileFromDB(long userId) {
		BaseDao<UserProfileBean, Long> mBaseDao = new BaseDao<UserProfileBean, Long>(
				UserProfileBean.class);
		Long id = userId;
		UserProfileBean bean = mBaseDao.queryById(id);

		return bean;
	}

	/**
	 * The query runs only when the Observable is subscribed, on the subscribing thread unless a
	 * scheduler is applied, and runs again for each subscription.
	 */
	public static Observable<UserProfileBean> getUserProfileFromDB(final long userId) {
		return Observable.create(new Observable.OnSubscribe<UserProfileBean>() {
			@Override
			public void call(Subscriber<? super UserProfileBean> subscriber) {
				UserProfileBean bean = queryUserProfileFromDB(userId);
				// A null result is reported through onError with a plain Throwable rather than an
				// empty completion, so subscribers need an error handler to treat a missing
				// profile.
				if(bean != null) {
					Timber.d("getUserProfileFromDB success: " + bean);
					subscriber.onNext(bean);
					subscriber.onCompleted();
				} else {
					Timber.d("getUserProfileFromDB error");
					subscriber.onError(new Throwable("db get null"));
				}
			}
		});
	}
	//----------------------------------db op----------------------------
}
