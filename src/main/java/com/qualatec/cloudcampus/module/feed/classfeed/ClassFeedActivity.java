/*
 * Hosts the class feed screen: when the base activity builds its views, it places a
 * ClassFeedFragment into the R.id.root container of the activity_join_class layout, with arguments
 * that mark it as running inside this activity. A back press closes the whole activity and does
 * not pop the fragment transaction added to the back stack.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseActivity;

import logging.core.Logger;

public class ClassFeedActivity extends BaseActivity {

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitView() {
        showClassFeedFragment();
    }

    private void showClassFeedFragment() {
        Logger.log("loadClassFeedFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment classFeedFragment = new ClassFeedFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this flag in loadData and shows a back icon only when it is true.
        bundle.putBoolean("isActivity", true);

        classFeedFragment.setArguments(bundle);
        transaction.replace(R.id.root, classFeedFragment);
        transaction.addToBackStack("classFeed");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Finishing here skips the back-stack entry "classFeed", so one press leaves the screen.
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_join_class;
    }

}
