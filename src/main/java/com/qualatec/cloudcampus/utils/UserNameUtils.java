/*
 * Chooses a name to show: a non-empty nickName wins, then name. A null user or null name gives an
 * empty string, so callers never get null.
 */
package com.qualatec.cloudcampus.utils;

import com.qualatec.thrift.cloudcampus.UserInfo;

/**
 * 用户显示名：有昵称时用昵称，否则用姓名。
 */
public class UserNameUtils {

    public static String getDisplayName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (userInfo.nickName != null && userInfo.nickName.length() > 0) {
            return userInfo.nickName;
        }
        return userInfo.name == null ? "" : userInfo.name;
    }
}
