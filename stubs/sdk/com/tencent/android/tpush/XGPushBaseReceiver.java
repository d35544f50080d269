// Stand-in for the Tencent Xinge push SDK (XG): registration and delivery happen on this device only.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that XGPushManager sends (declare the subclass in the manifest with the
 * actions ACTION_PUSH_MESSAGE and ACTION_FEEDBACK) and hands them to the callbacks.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_TOKEN = "token";
    static final int FEEDBACK_REGISTER = 1;

    /**
     * Only pushed text messages and register feedback are dispatched, so the unregister, tag,
     * clicked and showed callbacks are never invoked here, unlike the real receiver, which calls
     * them for the matching results.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        } else if (ACTION_FEEDBACK.equals(action)) {
            if (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0) == FEEDBACK_REGISTER) {
                onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                        new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
