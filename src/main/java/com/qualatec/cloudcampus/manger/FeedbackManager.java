/*
 * Wraps one feedback SDK conversation to sync developer replies, send user replies and filter
 * which replies are shown; it also provides static helpers for a permission check and a
 * device-info JSON string. The singleton obtains the default conversation once at construction,
 * and every instance method works on that same object. syncReplies records in preferences that a
 * developer reply exists and posts a profile refresh event. hasFeedback and clearFeedbackFlag read
 * and remove that same flag, so the flag stays set until cleared explicitly.
 */
package com.qualatec.cloudcampus.manger;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedbackManager
{
    private static final String HAS_FEEDBACK_KEY = "hasFeedback";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile FeedbackManager instance    = null;

    /**
     * This conversation is created once and shared by syncing, sending and filtering.
     */
    private Conversation conversation;

    private FeedbackManager()
    {
        FeedbackAgent agent = new FeedbackAgent(MainApplication.getApplication());
        conversation = agent.getDefaultConversation();
    }

    public static FeedbackManager getInstance()
    {
        if (instance == null)
        {
            synchronized (FeedbackManager.class)
            {
                if (instance == null)
                    instance = new FeedbackManager();
            }
        }
        return instance;
    }

    public void syncReplies(final Context context)
    {
        // Only developer replies matter here; the user-reply callback is left empty.
        conversation.sync(new SyncListener()
        {
            @Override
            public void onReceiveDevReply(List<Reply> list)
            {
                if(StringUtils.isNotEmpty(list))
                {
                    for (Reply reply : list)
                    {
                        // The first developer reply sets the flag and posts one refresh event; the
                        // return stops more events when a sync delivers several developer replies.
                        if ("dev_reply".equals(reply.type))
                        {
                            PreferenceUtils.put(context, HAS_FEEDBACK_KEY, true);
                            EventBus.getDefault().post(new ProfileRefreshEvent("profile", true));
                            return;
                        }
                    }
                }
            }

            @Override
            public void onSendUserReply(List<Reply> list)
            {

            }
        });
    }

    public void addUserReplyAndSync(String userReply, SyncListener syncListener)
    {
        // The reply is added to the conversation before sync, so the sync uploads it and then
        // reports to the caller's listener.
        conversation.addUserReply(userReply);
        conversation.sync(syncListener);
    }

    /**
     * Returns the developer replies and the replies of the current user,
     * or of visitors when nobody is logged in.
     */
    public List<Reply> getVisibleReplies()
    {
        List<Reply> shownReplies = new ArrayList<>();
        UserInfo userInfo = AccountManager.getInstance().getCurrentUserInfo();
        for (Reply r : conversation.getReplyList())
        {
            // A reply containing this fixed marker text is skipped before any other test, so it is
            // hidden even when it is a developer reply.
            if (r.content.contains("学校合作注册"))
                continue;
            // Developer replies are always kept, user replies are kept when their content contains
            // the current user's id, and replies marked as from a visitor are kept only while
            // nobody is logged in.
            if ("dev_reply".equals(r.type))
                shownReplies.add(r);
            else if (userInfo != null && r.content.contains(userInfo.getUserId() + ""))
                shownReplies.add(r);
            else if (!AccountManager.getInstance().isLoggedIn() && r.content.contains("visitor"))
                shownReplies.add(r);
        }
        return shownReplies;
    }

    public boolean hasFeedback(Context context)
    {
        return PreferenceUtils.getBoolean(context, HAS_FEEDBACK_KEY);
    }

    public void clearFeedbackFlag(Context context)
    {
        PreferenceUtils.remove(context, HAS_FEEDBACK_KEY);
    }

    public static boolean hasPermission(Context ctx, String strPermission)
    {
        boolean isPermissioned = false;
        // On API 23 and later checkSelfPermission is called on Context through reflection, and any
        // reflection failure counts as not granted. Older versions ask PackageManager about this
        // app's package.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("android.content.Context");//ctx的类对象
                Method method = clazz.getMethod("checkSelfPermission", String.class);//checkSelfPermission的方法对象
                int rest = (Integer) method.invoke(ctx, strPermission);//接受checkSelfPermission方法的返回值
                isPermissioned = rest == PackageManager.PERMISSION_GRANTED;
            } catch(Exception e) {
                isPermissioned = false;
            }
        } else {
            PackageManager pm = ctx.getPackageManager();
            isPermissioned = pm.checkPermission(strPermission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return isPermissioned;
    }

    /**
     * Builds a JSON string with "mac" and "device_id". The device id falls back from the telephony
     * device id to the MAC address and then to ANDROID_ID, and the method returns null if any step
     * throws.
     */
    public static String getDeviceInfoJson(Context context) {
        String mac = null;
        String deviceId = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise
            // deviceId stays null and a fallback is used.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = phone.getDeviceId();
            }
            FileReader fstream = null;
            try {
                // The MAC is the first line of the wlan0 address file, or of eth0 when wlan0 is
                // missing; if eth0 is missing too, the exception reaches the outer catch and the
                // method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // When no MAC was read, mac is null and org.json's put removes the key, so "mac" is
            // left out of the output.
            json.put("mac", mac);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
