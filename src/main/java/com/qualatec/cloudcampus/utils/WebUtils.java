/*
 * Prepares plugin web pages. buildUrl hands the address to OpenUrlUtils.addAppParams, and
 * sendPayResult forwards a payment result string into the web view.
 */
package com.qualatec.cloudcampus.utils;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.event.PayResultEvent;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;

/**
 * 插件网页：地址加上开放平台参数，支付结果回传网页。
 */
public class WebUtils {

    public static String buildUrl(String url) {
        return OpenUrlUtils.addAppParams(url);
    }

    /**
     * 支付结果交给网页的 aliPayResult 处理器。
     */
    public static void sendPayResult(YXYWebView webView, PayResultEvent event) {
        // Does nothing when either argument is null or the result is empty, so callers can pass
        // events without checking them first.
        if (webView != null && event != null && StringUtils.isNotEmpty(event.result)) {
            webView.setAliPayResult(event.result);
        }
    }
}
