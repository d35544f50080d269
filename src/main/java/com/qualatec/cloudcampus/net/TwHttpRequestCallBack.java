/*
 * A typed callback contract: onSuccess receives the decoded response, and onError receives a code
 * and a description.
 */
package com.qualatec.cloudcampus.net;

/**
 * 请求结果回调：成功返回应答，失败返回错误码和描述
 */
public interface TwHttpRequestCallBack<T> {

    void onSuccess(T response);

    void onError(int code, String desc);
}
