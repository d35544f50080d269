/*
 * Fallback handler: logs the data it received and, when a callback is given, answers with an empty
 * string so the caller's callback still completes.
 */
package com.qualatec.cloudcampus.jsbridge;

import logging.core.Logger;

/**
 * 页面调用了未注册的方法时使用：记录日志，并回空结果让页面的回调结束
 */
public class DefaultJsHandler implements JsHandler {

    @Override
    public void handle(String data, JsCallback callback) {
        Logger.debug("no js handler for data: " + data);
        if (callback != null) {
            callback.onCallback("");
        }
    }
}
