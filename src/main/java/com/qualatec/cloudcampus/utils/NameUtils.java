/*
 * Forwards to UserNameUtils: a non-empty nickname, else the name, and never null.
 */
package com.qualatec.cloudcampus.utils;

import com.qualatec.thrift.cloudcampus.UserInfo;

/**
 * 用户显示名，交给 UserNameUtils。
 */
public class NameUtils {

    public static String getDisplayName(UserInfo userInfo) {
        return UserNameUtils.getDisplayName(userInfo);
    }
}
