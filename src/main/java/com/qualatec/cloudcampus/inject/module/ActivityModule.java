/*
 * Holds the Activity passed to its constructor as the activity-level dependency.
 */
package com.qualatec.cloudcampus.inject.module;

import android.app.Activity;

/**
 * Activity级依赖：提供当前Activity
 */
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
