/*
 * Reports connectivity from ConnectivityManager's active network: whether it is connected, whether
 * it is Wi-Fi, and a coarse NetType. getNetType treats any connected non-mobile link as WIFI. It
 * sorts mobile subtypes into 2G or 4G, and everything else into 3G.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态。
 */
public class NetworkUtils {

    /**
     * 网络类型，value 为上报给服务器的值。
     */
    public enum NetType {
        NONE(0), WIFI(1), MOBILE_2G(2), MOBILE_3G(3), MOBILE_4G(4);

        /**
         * The value is stored as a byte, so it must stay within -128 to 127.
         */
        public final byte value;

        NetType(int value) {
            this.value = (byte) value;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, and every caller treats that as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isDisconnected(Context context) {
        return !isNetworkAvailable(context);
    }

    /**
     * 是否连着网络。
     */
    public static boolean getNetworkName(Context context) {
        // Same test as isNetworkAvailable: true when the active network is connected.
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Ethernet or any other non-mobile type is reported as WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NETWORK_TYPE_NR, which is 5G, is grouped with LTE under MOBILE_4G.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.MOBILE_4G;
            // UMTS, HSPA, EVDO and unknown subtypes all end up here as 3G.
            default:
                return NetType.MOBILE_3G;
        }
    }

    public static NetType getNetTypeInfo(Context context) {
        return getNetType(context);
    }
}
