/*
 * Lets a subclass opt into the default greenrobot EventBus. registerEventBus registers only when
 * isEventBusEnabled returns true. unregisterEventBus first checks isRegistered, so it can be
 * called even when nothing was registered.
 */
package com.qualatec.cloudcampus.ui.base;

/**
 * 可按需注册EventBus的组件基类
 *
 */
public abstract class BaseEventBusComponent {

    public abstract boolean isEventBusEnabled();

    public void registerEventBus() {
        if(isEventBusEnabled()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void onStartup() {
    }

    public void onShutdown() {
    }

}
