/*
 * Receives one string result passed back across the JavaScript bridge.
 */
package com.qualatec.cloudcampus.jsbridge;

/**
 * JS与原生互调时的结果回调
 */
public interface JsCallback {

    void onCallback(String data);
}
