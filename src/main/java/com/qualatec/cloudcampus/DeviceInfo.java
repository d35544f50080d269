/*
 * Collects device and app identity into public static fields that the rest of the app reads: IMEI,
 * MAC, OS release and API level, brand, model, app version, build number and channel from manifest
 * meta-data, network type, and a local IPv4 address. initGlobalConfig fills every field and must
 * run before readers such as getUserAgent, which would otherwise see null or zero. refreshImei
 * repeats only the permission-checked IMEI read. The class is a lazily created singleton, but its
 * state is static, so all callers share it.
 */
package com.qualatec.cloudcampus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qualatec.appframework.util.AppForeground;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.cloudcampus.utils.PermissionUtils;
import com.qualatec.thrift.common.DeviceType;

import logging.core.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class DeviceInfo {
    /**
     * Empty string when READ_PHONE_STATE is missing on API 23 and above; otherwise whatever
     * TelephonyManager.getDeviceId returns.
     */
    public static String imei;
    public static String mac;
    public static String sdkName;
    public static int sdkVersion;
    public static String brand;
    public static String model;
    public static DeviceType deviceType;
    public static String versionName;//app版本name
    public static int versionCode;//app版本code
    public static int buildNum;
    public static String channel;
    /**
     * Set only in initGlobalConfig, so this class does not update it when the network changes
     * later.
     */
    public static byte netType;
    public static byte ipType;
    /**
     * IPv4 address packed into an int with the first octet in the low byte. It is 0 when no
     * address was found and -1 when parsing failed.
     */
    public static int requestIp;

    private static final String BUILD_NUM_KEY = "BUILD_NUM";
    private static final String CHANNEL_KEY = "QUALATEC_CHANNEL";
    private static DeviceInfo instance = null;

    private DeviceInfo() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static DeviceInfo getInstance() {
        if (null == instance) {
            synchronized (DeviceInfo.class) {
                if (null == instance) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Fills every static field in one pass, then logs all of them at debug level. A second call
     * overwrites each field with fresh readings.
     */
    public void initGlobalConfig(Context context) {
        //imei在marshmallow上不能取，需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.lacksPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            imei = "";
        } else {
            imei = readImei(context);
        }

        mac = readMac(context);
        sdkName = getSdkName();
        sdkVersion = getSdkVersion();
        brand = getBrand();
        model = getModel();
        deviceType = DeviceType.DeviceType_Android;
        versionName = AppForeground.getVersionName(context);
        versionCode = AppForeground.getVersionCode(context);
        buildNum = readBuildNum(context);
        channel = readChannel(context);
        netType = NetworkUtils.getNetType(context).value;
        ipType = getIpType();
        requestIp = getRequestIp();
        String str = "init global config:"
                + "\nimei:" + imei
                + "\nmac:" + mac
                + "\nsdkName:" + sdkName
                + "\nsdkVersion:" + sdkVersion
                + "\nbrand:" + brand
                + "\nmodel:" + model
                + "\ndeviceType:" + deviceType
                + "\nversionName:" + versionName
                + "\nversionCode:" + versionCode
                + "\nbuildNum:" + buildNum
                + "\nchannel:" + channel
                + "\nnetType:" + netType
                + "\nipType:" + ipType
                + "\nrequestIp:" + requestIp;
        Logger.d(str);
    }

    public void refreshImei(Context context) {
        //imei在marshmallow上不能取，需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.lacksPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            imei = "";
        } else {
            imei = readImei(context);
        }
    }

    public String getUserAgent() {
        // For example, versionName 5.3.6 and channel abc give YXY_Android_5.3.6_abc. Before
        // initGlobalConfig runs, both parts are null and the result is YXY_Android_null_null.
        return "YXY_Android_" + versionName + "_" + channel;
    }

    public String getVersionCodeString() {
        return String.valueOf(versionCode);
    }

    private String readImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    private String readMac(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    private String getSdkName() {
        return Build.VERSION.RELEASE;
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private String getBrand() {
        return Build.BRAND;
    }

    private String getModel() {
        return Build.MODEL;
    }

    /**
     * A missing key in a present Bundle gives getInt's default of 0. Missing meta-data, which
     * makes the Bundle null, or any other failure is caught and also leaves 0.
     */
    private int readBuildNum(Context context) {
        int buildNum = 0;
        try {
            buildNum = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getInt(BUILD_NUM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildNum;
    }

    /**
     * Reads the value as an Object and converts it with toString, so a numeric channel in the
     * manifest still becomes text. A missing key or any failure yields the empty string.
     */
    private String readChannel(Context context) {
        String channel = "";
        try {
            Object object = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .get(CHANNEL_KEY);
            if (object != null) {
                channel = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    // 2 表示 ipV4，先全部按ipV4处理
    private byte getIpType() {
        return 2;
    }

    /**
     * Takes the first IPv4 address that is neither loopback nor link-local, in interface order. Returns
     * 0 when none is found or listing the interfaces fails.
     */
    private int getRequestIp() {
        try {
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface
                    .getNetworkInterfaces(); enumeration
                         .hasMoreElements(); ) {
                NetworkInterface networkInterface = enumeration.nextElement();
                for (Enumeration<InetAddress> enumAdds = networkInterface.getInetAddresses();
                     enumAdds.hasMoreElements(); ) {
                    InetAddress inetAddress = enumAdds.nextElement();
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        return ipToInt(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private static int ipToInt(String hostAddress) {
        int[] ip = new int[4];
        try {
            // getByName given a numeric dotted address parses it without a DNS lookup and returns
            // its four bytes.
            byte[] data = InetAddress.getByName(hostAddress).getAddress();
            ip[0] = ((data[3] & 0xFF) << 24);
            ip[1] = ((data[2] & 0xFF) << 16);
            ip[2] = ((data[1] & 0xFF) << 8);
            ip[3] = ((data[0] & 0xFF));

            return ip[0] | ip[1] | ip[2] | ip[3];
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
