/*
 * ORMLite record of one account, built from a login response. makeAccountInfoBean finds the
 * response entry for the login user id and copies the account id, account name and tokens. It then
 * rebuilds the per-user map, passing each user's previously stored UserInfoBean, if any, to
 * UserInfoBean.fromUserInfo. The map is stored as one serialized column. isValidate treats the
 * record as usable only when that map is non-empty and a current user id is set.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 登录返回的LoginRsp中一个账号可能对应多个UserInfo
 * 通过getUserInfoFromLoginRsp获取当前登录用户的UserInfo
 */

@DatabaseTable(tableName = "AccountInfoBean")
public class AccountInfoBean implements Cloneable {


	/**
	 * Primary key, so writing a bean for the same account with createOrUpdate replaces the
	 * existing row.
	 */
	@DatabaseField(columnName = "accountId", id = true)
	public long accountId;

	@DatabaseField(columnName = "accountName")
	public String accountName;

	@DatabaseField(columnName = "isLogin")
	public boolean isLogin;                         // 是否是登录状态

	@DatabaseField(columnName = "token")
	public String token;

	@DatabaseField(columnName = "refreshToken")
	public String refreshToken;

	@DatabaseField(columnName = "userId")
	public long currentUserId;                 // 当前登录用户的uid

	/**
	 * Stored as one serialized column, so the map and its UserInfoBean values must be
	 * Serializable; LinkedHashMap keeps the order of the response list.
	 */
	@DatabaseField(columnName = "userInfoMap", dataType = DataType.SERIALIZABLE)
	public LinkedHashMap<Long, UserInfoBean> userInfoMap = new LinkedHashMap<>();   // 存放同一个账号下的用户信息,key是用户的Uid


	/**
	 * Updates oldInfoBean in place when one is given, otherwise a new bean. If the response has no
	 * entry for its login user id, the bean is returned unchanged. The map is replaced only when
	 * the response list is non-empty; null entries are skipped, and a later entry with the same
	 * user id overwrites an earlier one.
	 */
	public static AccountInfoBean makeAccountInfoBean(LoginRsp loginRsp, AccountInfoBean oldInfoBean) {
		if (oldInfoBean == null) {
			oldInfoBean = new AccountInfoBean();
		}
		UserInfo info = getUserInfoFromLoginRsp(loginRsp);
		if (info != null) {
			oldInfoBean.accountId = info.getAccountId();
			oldInfoBean.accountName = info.getAccountName();
			oldInfoBean.isLogin = true;
			oldInfoBean.token = loginRsp.getToken();
			oldInfoBean.refreshToken = loginRsp.getRefresh_token();
			oldInfoBean.currentUserId = loginRsp.getLoginUserId();

			if (StringUtils.isNotEmpty(loginRsp.userInfoList)) {
				LinkedHashMap<Long, UserInfoBean> temp = new LinkedHashMap<>(loginRsp.userInfoList.size());
				for (UserInfo userInfo : loginRsp.userInfoList) {
					if (userInfo != null) {
						// Looks up the previous bean by user id in the old map, which is still in
						// place until the swap below.
						UserInfoBean userInfoBean = UserInfoBean.fromUserInfo(userInfo, oldInfoBean.userInfoMap.get(userInfo.getUserId()));
						temp.put(userInfoBean.userId,  userInfoBean);
					}
				}
				oldInfoBean.userInfoMap = temp;
			}
		}
		return oldInfoBean;
	}

	/**
	 * 根据loginRsp对象中的UserId 获取这个用户的UserInfo
	 */
	public static UserInfo getUserInfoFromLoginRsp(LoginRsp loginRsp) {
		// Linear scan that returns the first non-null entry whose user id equals getLoginUserId,
		// or null when the list is empty or has no match.
		if (StringUtils.isNotEmpty(loginRsp.userInfoList)) {
			Iterator<UserInfo> iterator = loginRsp.userInfoList.iterator();
			while (iterator.hasNext()) {
				UserInfo userInfo = iterator.next();
				if (userInfo != null && userInfo.getUserId() == loginRsp.getLoginUserId()) {
					return userInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 是否是可以用的
	 */
	public boolean isValidate() {
		if (StringUtils.isNotEmpty(userInfoMap) && currentUserId != 0) {
			return true;
		}
		return false;
	}


	@Override
	public String toString() {
		return "AccountInfoBean{" +
				"accountId=" + accountId +
				", accountName='" + accountName + '\'' +
				", isLogin=" + isLogin +
				", token='" + token + '\'' +
				", refreshToken='" + refreshToken + '\'' +
				", currentUserId=" + currentUserId +
				", userInfoMap=" + userInfoMap +
				'}';
	}
}
