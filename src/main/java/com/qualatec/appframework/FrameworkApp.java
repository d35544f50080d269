/*
 * Returns the BaseApplication instance, which is null until its onCreate has run.
 */
package com.qualatec.appframework;

/**
 * 当前应用实例。
 */
public class FrameworkApp {

    public static BaseApplication getInstance() {
        return BaseApplication.get();
    }
}
