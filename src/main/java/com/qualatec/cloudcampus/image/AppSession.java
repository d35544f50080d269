/*
 * Session view for older screens. Each call reads live from the shared AccountManager instance,
 * and nothing is cached here. getCurrentUser builds a new StudentInfo on every call from the
 * current UserInfo, treating the user as their own child.
 */
package com.qualatec.cloudcampus.image;

import android.text.TextUtils;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.protocol.StudentInfo;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;

/**
 * 旧版页面使用的当前会话，数据都取自AccountManager的当前用户
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    public static AppSession getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public long getUserId() {
        return AccountManager.getInstance().getCurrentUserId();
    }

    public UserRole getRole() {
        return AccountManager.getInstance().getRole();
    }

    public UserRole getUserRole() {
        return getRole();
    }

    /**
     * 当前用户。家长与学生身份下，每个用户对应一个孩子，childId即当前用户id；
     * 学生的孩子名是自己的昵称，家长的是孩子的名字（familyName）
     */
    public StudentInfo getCurrentUser() {
        // With no user info, an empty StudentInfo is returned rather than null.
        StudentInfo studentInfo = new StudentInfo();
        UserInfo userInfo = AccountManager.getInstance().getCurrentUserInfo();
        if (userInfo != null) {
            studentInfo.setUserId(userInfo.getUserId());
            studentInfo.setName(userInfo.getNickName());
            studentInfo.setUserName(userInfo.getNickName());
            studentInfo.setChildId(userInfo.getUserId());
            // Parents get familyName as the child name; every other role gets the nickname.
            studentInfo.setChildName(userInfo.getRole() == UserRole.Parent ? userInfo.getFamilyName() : userInfo.getNickName());
            if (!TextUtils.isEmpty(userInfo.getSchoolId())) {
                // schoolId is a string in UserInfo: an empty value leaves the default, and a
                // non-numeric one throws NumberFormatException.
                studentInfo.setSchoolId(Long.parseLong(userInfo.getSchoolId()));
            }
        }
        return studentInfo;
    }

    public StudentInfo getStudentInfo() {
        return getCurrentUser();
    }

    /**
     * 新用户首次设置：还没有头像，设置密码后接着上传头像
     */
    public boolean isFirstSetting() {
        // A null or empty avatar URL counts as first-time setup.
        return TextUtils.isEmpty(AccountManager.getInstance().getAvatarUrl());
    }
}
