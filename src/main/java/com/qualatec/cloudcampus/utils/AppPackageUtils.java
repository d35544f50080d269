/*
 * Queries the package manager about installed apps: whether a package exists, its PackageInfo with
 * signatures, and an uppercase hex MD5 of its first signing certificate. getMd5 relies on the
 * signatures field, which is filled only when the info was fetched with GET_SIGNATURES, as
 * getPackageInfo does. Without that field it returns an empty string.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 已安装应用的信息：是否安装、包信息与签名的 MD5。
 */
public class AppPackageUtils {

    private static final AppPackageUtils instance = new AppPackageUtils();

    public static AppPackageUtils getInstance() {
        return instance;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 are enough because only the lookup's success matters; NameNotFoundException
            // means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public PackageInfo getPackageInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * 第一个签名证书的 MD5，大写十六进制；没有签名时为空串。
     */
    public String getMd5(PackageInfo packageInfo) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02X gives exactly two digits;
                // for example byte -1 becomes FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard MessageDigest algorithm on the platform, so the checked exception
            // is wrapped unchecked and callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
