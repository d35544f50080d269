/*
 * Shows the signed-in user's own growth record by taking id, avatar, nickname and tag from
 * AccountManager instead of intent extras, so the parent's UserId extra check never runs.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Intent;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.thrift.cloudcampus.UserInfo;

public class MyGrowRecordActivity extends GrowRecordActivity {
    @Override
    protected void readIntentExtras(Intent intent) {
        UserInfo currentUserInfo = AccountManager.getInstance().getCurrentUserInfo();
        userId = AccountManager.getInstance().getCurrentUserId();
        // Without user info, the profile fields keep their empty defaults.
        if (currentUserInfo != null) {
            avatarUrl = currentUserInfo.getAvatarURL();
            nickName = currentUserInfo.getNickName();
            userTag = currentUserInfo.getTag();
        }
    }

}
