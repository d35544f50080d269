package com.qualatec.cloudcampus.net;

import android.content.Context;

import com.qualatec.cloudcampus.util.ToastUtil;

/**
 * 页面的请求回调：成功时交给onResponseOK，失败时提示服务端返回的消息
 */
public abstract class RequestListener<T> {

    protected Context context;

    public RequestListener(Context context) {
        this.context = context;
    }

    public abstract void onResponseOK(T data, Response rawResponse);

    public void onResponseFail(Response rawResponse) {
        ToastUtil.show(rawResponse.msg);
    }
}
