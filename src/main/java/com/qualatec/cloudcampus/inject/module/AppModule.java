/*
 * Holds the Application passed to its constructor as the application-level dependency.
 */
package com.qualatec.cloudcampus.inject.module;

import android.app.Application;

/**
 * 应用级依赖：提供Application
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }
}
