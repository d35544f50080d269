package com.qualatec.cloudcampus.module.push;

import android.content.Context;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import timber.log.Timber;

/**
 * Registers the device with the Xinge push service and hands its token to the server for the
 * logged-in user, so that pushes reach PushReceiver.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private String token;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Timber.d("push registered, token %s", data);
                token = data == null ? null : data.toString();
                syncAccount();
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Timber.d("push register failed %d %s", errCode, msg);
            }
        });
    }

    /**
     * Tells the server the device token of the current user; does nothing before registration or
     * while no one is logged in.
     */
    public void syncAccount() {
        if (StringUtils.isNotEmpty(token) && AccountManager.getInstance().isLoggedIn()) {
            CloudRequestManager.getInstance().postDeviceToken(null, token);
        }
    }
}
