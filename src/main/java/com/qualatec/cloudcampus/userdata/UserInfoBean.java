/*
 * Serializable record of one user's data: the user info, the cached class list and performance
 * config, and one last-update time per config type. ConfigUpdateManager reads these times as local
 * timestamps, where 0 means never fetched.
 */
package com.qualatec.cloudcampus.userdata;

import com.qualatec.thrift.cloudcampus.GetClassListRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;

import java.io.Serializable;

/**
 * 这个类包含所有当前用户信息
 */
public class UserInfoBean implements Serializable {
    /**
     * Fixed version id so serialized instances can be read back by this class.
     */
    private static final long serialVersionUID = 1L;
    public long userId;

    public UserInfo userInfo;

    public GetClassListRsp classList;
    /**
     * Local time for the class list; compared by the server in check mode.
     */
    public long classListTime;

    public GetPerformanceReportConfigRsp performanceReportConfig;
    /**
     * Local time for the performance report config.
     */
    public long performanceReportConfigTime;

    //receiver list
    public long receiverListTime;

    //address book
    public long addressBookTime;

    //splash screen
    public long splashScreenListTime;

    /**
     * Local time for the user info list itself.
     */
    public long userInfoTime;

    /**
     * Reuses the given bean, keeping its cached data and times, or starts a new one with all times
     * at 0; only userId and userInfo are replaced.
     */
    public static UserInfoBean fromUserInfo(UserInfo userInfo, UserInfoBean bean) {
        if (bean == null)
            bean = new UserInfoBean();
        bean.userId = userInfo.getUserId();
        bean.userInfo = userInfo;
        return bean;
    }

    @Override
    public String toString() {
        // Lists every field, including the cached class list and performance config objects.
        return "UserInfoBean{" +
                "userId=" + userId +
                ", userInfo=" + userInfo +
                ", classList=" + classList +
                ", classListTime=" + classListTime +
                ", performanceReportConfig=" + performanceReportConfig +
                ", performanceReportConfigTime=" + performanceReportConfigTime +
                ", receiverListTime=" + receiverListTime +
                ", addressBookTime=" + addressBookTime +
                ", splashScreenListTime=" + splashScreenListTime +
                ", userInfoTime=" + userInfoTime +
                '}';
    }

}
