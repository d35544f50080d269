/*
 * Native handler that is called with a page message's data and a reply callback.
 */
package com.qualatec.cloudcampus.jsbridge;

/**
 * 处理页面JS调用的原生方法，结果通过callback返回页面
 */
public interface JsHandler {

    void handle(String data, JsCallback callback);
}
