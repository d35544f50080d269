/*
 * Lists every user profile under the signed-in account and switches to the one the user taps.
 * onInitData copies the profiles from AccountManager into users, and onInitView turns them into
 * display names in the same order, so a row position indexes users directly. A switch shows a
 * progress dialog and passes this activity to AccountManager.switchUser. The LoginObserver
 * callbacks then close the dialog and either open the main screen or show the error.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.LoginObserver;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换身份：列出账号下的各个用户，选中后通过 AccountManager 切换并回到主界面
 */
public class SwitchUserActivity extends TitleActivity implements LoginObserver {

    /**
     * Kept in list order so that a clicked row position maps straight to its user; it stays empty
     * when AccountManager returns null.
     */
    private final List<UserInfoBean> users = new ArrayList<UserInfoBean>();

    @Override
    public int getContentView() {
        return R.layout.activity_switch_user;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.switch_user_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        List<UserInfoBean> holders = AccountManager.getInstance().getAllUserInfoHolders();
        if (holders != null) {
            users.addAll(holders);
        }
    }

    @Override
    public void onInitView() {
        long currentUserId = AccountManager.getInstance().getCurrentUserId();
        List<String> names = new ArrayList<String>();
        for (UserInfoBean user : users) {
            // Falls back to the numeric id when no profile info is loaded; for example, user 42
            // without userInfo shows as "42".
            String name = user.userInfo != null ? user.userInfo.getNickName() : String.valueOf(user.userId);
            // Marks the current user with a check suffix.
            names.add(user.userId == currentUserId ? name + " ✓" : name);
        }
        ListView listView = (ListView) findViewById(R.id.list_items);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long userId = users.get(position).userId;
                // Tapping the user who is already active does nothing: no dialog is shown and no
                // switch is made.
                if (userId != AccountManager.getInstance().getCurrentUserId()) {
                    showProgressDialog(R.string.switch_user_progress);
                    AccountManager.getInstance().switchUser(SwitchUserActivity.this, userId);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(boolean isFirst) {
        dismissProgressDialog();
        // Finishing after starting the main screen means back does not return to this list.
        ActivityNavigator.startMainActivity(this, "main");
        finish();
    }

    @Override
    public void onLoginError(String msg, int code) {
        dismissProgressDialog();
        ToastUtils.show(msg);
    }
}
