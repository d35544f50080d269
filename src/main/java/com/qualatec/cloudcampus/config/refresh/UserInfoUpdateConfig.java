/*
 * User info refresh step: fetch the user's role list, and when it is not empty, tell the user
 * about roles the server added and store the whole list with the status's update time. New roles
 * are found by comparing the returned user ids with the ids AccountManager already holds, so that
 * comparison has to happen before the list is stored. An empty list stores nothing and leaves the
 * time unchanged, yet the step still emits true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.utils.UserNameUtils;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetUserInfoRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.Set;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户信息更新
 */

public class UserInfoUpdateConfig extends AbstractUpdateConfig {
    public UserInfoUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        Timber.d("start config refresh %s", this);
        return CloudRequestManager.getInstance().fetchUserInfo()
                .doOnNext(new Action1<GetUserInfoRsp>() {
                    @Override
                    public void call(GetUserInfoRsp getUserInfoRsp) {
                        Timber.d("getUserInfo: " + getUserInfoRsp);
                        // With an empty list neither the dialog nor the store call runs.
                        if (StringUtils.isNotEmpty(getUserInfoRsp.getUserInfoList())) {

                            // Ids known before this update; read first because storing the new
                            // list below would change what this set reports.
                            Set<Long> userIds = AccountManager.getInstance().getAccountInfo().userInfoMap.keySet();
                            // The dialog is built only when the server returns more entries than
                            // the current holders. Example: two holders locally, three returned,
                            // one with an unknown id, so the dialog names that one role.
                            if (AccountManager.getInstance().getAllUserInfoHolders().size() < getUserInfoRsp.getUserInfoList().size()) {
                                StringBuilder dialogInfo = new StringBuilder();
                                dialogInfo.append("系统已为您添加角色：");
                                for (UserInfo userInfo : getUserInfoRsp.getUserInfoList()) {
                                    // Only ids not already held are listed as added roles.
                                    if (!userIds.contains(userInfo.userId)) {
                                        dialogInfo.append(userInfo.nickName);
                                        // Parents get just the nickname; every other role also
                                        // gets the display name from UserNameUtils appended.
                                        if (!UserRole.Parent.equals(userInfo.getRole())) {
                                            dialogInfo.append(UserNameUtils.getDisplayName(userInfo));
                                        }
                                        // A separator follows every listed name.
                                        dialogInfo.append("、");
                                    }
                                }
                                // Drops the separator after the last name.
                                dialogInfo.deleteCharAt(dialogInfo.length() - 1);
                                dialogInfo.append("，请点击“我-切换角色”查看");
                                // Shown over whatever activity is in front, with no title.
                                DialogUtils.show(BaseActivity.getForegroundActivity(), null, dialogInfo.toString());
                            }

                            // Runs whether or not a dialog was shown, and after the id set was
                            // used, so new roles are detected against the old data.
                            AccountManager.getInstance().updateUserInfos(getUserInfoRsp.getUserInfoList(), configStatus.getUpdateTime());
                        }
                    }
                })
                .flatMap(new Func1<GetUserInfoRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetUserInfoRsp getUserInfoRsp) {
                        // Emits true even when the list was empty and nothing was stored.
                        return Observable.just(true);
                    }
                });
    }
}
