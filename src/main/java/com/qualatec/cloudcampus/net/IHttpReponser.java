package com.qualatec.cloudcampus.net;

/**
 * 请求结果回调，isTimeOut为true时response为null
 */
public interface IHttpReponser<T> {

    void onResponse(boolean isTimeOut, T response);
}
