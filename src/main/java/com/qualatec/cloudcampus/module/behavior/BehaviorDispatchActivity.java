/*
 * Routes the behavior entry point to the screen for the signed-in role. Teachers go to
 * BehaviorCheckActivity, and parents and students go to BehaviorReportActivity. The incoming
 * intent is reused, so its extras are forwarded.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Intent;
import android.os.Bundle;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.thrift.cloudcampus.UserRole;

public class BehaviorDispatchActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_behavior_dispatch;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        UserRole role = AccountManager.getInstance().getRole();
        // With no role known, nothing is started and this activity stays open. A role other than
        // the three handled closes it without opening another screen.
        if (role != null) {
            if (role == UserRole.Teacher) {
                intent.setClass(this, BehaviorCheckActivity.class);
                startActivity(intent);
            } else if (role == UserRole.Parent || role == UserRole.Student) {
                intent.setClass(this, BehaviorReportActivity.class);
                startActivity(intent);
            }
            finish();
        }

    }

}
