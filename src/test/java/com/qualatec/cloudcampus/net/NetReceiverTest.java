/*
 * Simulates connectivity changes by setting the active network on the shadow ConnectivityManager
 * and sending the connectivity broadcast. It then checks that DeviceInfo.netType, and the Net that
 * BaseRequest builds for request headers, follow the change. ChangeEvents posted by the app are
 * collected through EventBus to count how often a change was reported.
 */
package com.qualatec.cloudcampus.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.event.ChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The connectivity broadcast keeps the net type that each request's header carries. */
public class NetReceiverTest extends AppHarness {

    /**
     * Holds the changed flag of every ChangeEvent, in arrival order. It fills only while the test
     * is registered.
     */
    private final List<Boolean> changes = new ArrayList<>();

    @Subscribe
    public void onChange(ChangeEvent event) {
        changes.add(event.changed);
    }

    private static void network(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the broadcast before the asserts read the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netTypeFollowsTheConnection() {
        EventBus.getDefault().register(this);
        try {
            // A null active network stands for no connection at all.
            network(null);
            assertEquals(NetworkUtils.NetType.NONE.value, DeviceInfo.netType);
            assertEquals(NetworkUtils.NetType.NONE.value, com.qualatec.cloudcampus.net.api.BaseRequest.createNet().getNetType());

            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // After three broadcasts, two of them the same Wi-Fi, exactly two ChangeEvents are
            // expected, and the second must have changed set to TRUE.
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(NetworkUtils.NetType.WIFI.value, DeviceInfo.netType);
            assertEquals(2, changes.size());
            assertEquals(Boolean.TRUE, changes.get(1));
        } finally {
            // Unregistering in finally keeps this instance from receiving events after the test,
            // even when an assert fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
