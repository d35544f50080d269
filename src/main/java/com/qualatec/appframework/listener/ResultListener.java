/*
 * Callback that receives a finish signal and, separately, a result text with a code.
 */
package com.qualatec.appframework.listener;

/**
 * 操作结果回调。
 */
public interface ResultListener {
    void onFinish();

    void onResult(String text, int code);
}
