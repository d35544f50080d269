/*
 * Appends app and account query parameters to URLs that start with one of three open-platform
 * connect prefixes, and passes payment results from an event into a web view. addAppParams checks
 * the prefix and delegates to appendAuthParams. appendAuthParams reads two stored preference
 * values, URL-encodes each value as UTF-8 and joins them onto the URL after ? or &. Other URLs are
 * returned unchanged. handlePayResult picks the web view setter from the event's numeric code.
 */
package com.qualatec.cloudcampus.utils;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.CodeMessageEvent;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;
import com.qualatec.cloudcampus.net.NetConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 处理OpenUrl带参请求
 */

public class OpenUrlUtils {

    /**
     * Matching in addAppParams is a plain startsWith, so any path or query after these prefixes
     * still matches; the dev prefix is listed for both https and http.
     */
    public static final String OPEN_URL = "https://open.campus.example/connect";
    public static final String OPEN_DEV_URL = "https://dev.open.campus.example/connect";
    public static final String OPEN_DEV_HTTP_URL = "http://dev.open.campus.example/connect";

    public static String addAppParams(String url){
        if(StringUtils.isNotEmpty(url) && (url.startsWith(OPEN_URL) || url.startsWith(OPEN_DEV_URL) || url.startsWith(OPEN_DEV_HTTP_URL))) {
            return appendAuthParams(url);
        }
        return url;
    }

    private static String appendAuthParams(String url){
        // url1 starts as the input, so the unmodified URL is returned if encoding throws.
        String url1 = url;
        // Both preference reads default to an empty string, so the TWEdu parameters are sent with
        // empty values when nothing is stored.
        String twAccountId = (String) PreferenceUtils.get(MainApplication.getContext(), "tw_edu_account_id", "");
        String twUserId = (String) PreferenceUtils.get(MainApplication.getContext(), "tw_edu_user_id", "");
        try {
            String appId = URLEncoder.encode(NetConfig.APP_ID, "UTF-8");
            String appKey = URLEncoder.encode(NetConfig.APP_KEY, "UTF-8");
            // Appending "" turns the numeric id into a string before encoding; the same is done
            // for versionCode and buildNum.
            String userId = URLEncoder.encode(AccountManager.getInstance().getCurrentUserId() + "", "UTF-8");
            String versionCode = URLEncoder.encode(DeviceInfo.versionCode + "", "UTF-8");
            String buildNum = URLEncoder.encode(DeviceInfo.buildNum + "", "UTF-8");
            String token = URLEncoder.encode(AccountManager.getInstance().getToken(), "UTF-8");
            String accountId = URLEncoder.encode(twAccountId, "UTF-8");
            String eduUserId = URLEncoder.encode(twUserId, "UTF-8");

            String accountParams = "appId=" + appId + "&appKey=" + appKey + "&userId=" + userId + "&versionCode=" + versionCode + "&buildNum=" +
                    buildNum + "&token=" + token + "&TWEduAccountId=" + accountId + "&TWEduUserId=" + eduUserId;
            // Any ? in the URL counts as an existing query; e.g. .../connect?a=1 becomes
            // .../connect?a=1&appId=..., while .../connect becomes .../connect?appId=...
            if (url.contains("?")) {
                url1 = url + "&" + accountParams;
            } else {
                url1 = url + "?" + accountParams;
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the partly built parameters are dropped.
            e.printStackTrace();
        }
        return url1;
    }

    public static void handlePayResult(YXYWebView webView, CodeMessageEvent messageEvent) {
        if (webView != null && messageEvent != null) {
            // Code 0 goes to setWXPayResult and code 1 to setAliPayResult; other codes, empty
            // messages and null arguments are ignored.
            if (messageEvent.code == 0) {
                String wxPayResult = messageEvent.message;
                if (StringUtils.isNotEmpty(wxPayResult)) {
                    webView.setWXPayResult(wxPayResult);
                }
            } else if (messageEvent.code == 1) {
                String aliPayResult = messageEvent.message;
                if (StringUtils.isNotEmpty(aliPayResult)) {
                    webView.setAliPayResult(aliPayResult);
                }
            }
        }
    }

}
