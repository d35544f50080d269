/*
 * Shows the current user's profile as one multi-line text. The nickname and account name are
 * always shown; role, school and phone are added only when AccountManager has the current
 * UserInfo.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

/**
 * 个人资料：当前用户的昵称、账号、身份、学校和手机号
 */
public class UserDetailsActivity extends TitleActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_user_details;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.user_details_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        AccountManager account = AccountManager.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.user_details_nickname)).append(nonNull(account.getNickName())).append('\n');
        // The colon is appended here explicitly, unlike the other lines, whose labels are used as
        // they are.
        sb.append(getString(R.string.account)).append("：").append(nonNull(account.getAccountName())).append('\n');
        UserInfo userInfo = account.getCurrentUserInfo();
        // Without UserInfo, the text stops after the account line.
        if (userInfo != null) {
            sb.append(getString(R.string.user_details_role)).append(nonNull(userInfo.getTag())).append('\n');
            sb.append(getString(R.string.user_details_school)).append(nonNull(userInfo.getSchoolName())).append('\n');
            sb.append(getString(R.string.user_details_phone)).append(nonNull(userInfo.getMobilePhone())).append('\n');
        }
        ((TextView) findViewById(R.id.tv_user_details)).setText(sb.toString());
    }

    /**
     * StringBuilder.append writes the word "null" for a null String, so missing values are turned
     * into empty text instead.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
