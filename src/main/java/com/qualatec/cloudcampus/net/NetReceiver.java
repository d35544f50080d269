/*
 * Compares the current network type with the cached DeviceInfo.netType whenever the receiver
 * fires, and on a change updates the cache and posts a ChangeEvent with the network name on the
 * default EventBus. Broadcasts that leave the type unchanged do nothing, so subscribers only hear
 * about real changes.
 */
package com.qualatec.cloudcampus.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.Logger;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.event.ChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the type comes from querying NetworkUtils with the application
        // context.
        byte newType = NetworkUtils.getNetTypeInfo(MainApplication.getContext()).value;
        if (newType != DeviceInfo.netType) {
            DeviceInfo.netType = newType;
            Logger.info("net changed to "+(int) DeviceInfo.netType);
            EventBus.getDefault().post(new ChangeEvent(NetworkUtils.getNetworkName(BaseApplication.getContext())));
        }
    }
}
