// Stand-in for the TW sign-in SDK (com.qualatec.twlogin): it signs no one in; only its settings are kept.
package com.qualatec.twlogin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app id, the sign-in server address and the flags. No one is ever signed in through
 * it: getCurrentLoginInfo holds no account.
 */
public class TWLoginManager {
    private static final String PREFS = "tw_login_stand_in";
    private static final String KEY_PRIVATIZATION_URL = "privatization_url";

    private static Context context;
    private static String appId;
    private static boolean debug;
    private static boolean testUrl;
    private static LoginInfo currentLoginInfo = new LoginInfo();

    public static void init(Context ctx, String id, String secretKey) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTestUrl(boolean useTestUrl) {
        testUrl = useTestUrl;
    }

    public static void setPrivatizationUrl(String url) {
        prefs().edit().putString(KEY_PRIVATIZATION_URL, url).apply();
    }

    public static String getPrivatizationUrl() {
        return prefs().getString(KEY_PRIVATIZATION_URL, "");
    }

    public static LoginInfo getCurrentLoginInfo() {
        return currentLoginInfo;
    }

    public static void logout() {
        currentLoginInfo = new LoginInfo();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
