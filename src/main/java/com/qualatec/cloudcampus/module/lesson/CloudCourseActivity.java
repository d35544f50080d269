/*
 * Hosts a LiveFragment in the R.id.root container, passing isActivity=true in its arguments and
 * adding it to the back stack under the tag liveFragment. The back key finishes the activity
 * directly, so that back stack entry is not popped first, and swipe-back is turned off.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import logging.core.Logger;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseActivity;

public class CloudCourseActivity extends BaseActivity{
    @Override
    public int getContentView() {
        return R.layout.activity_join_class;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitView() {
        showLiveFragment();
    }

    private void showLiveFragment() {
        Logger.log("loadFragment");

        String tag = "liveFragment";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity",true);
        fragment.setArguments(bundle);
        // replace, not add, so only this one fragment ever sits in the root container.
        transaction.replace(R.id.root,fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }
}
