/*
 * Carries the server return code together with the message. getCode and getErrorCode return the
 * same value.
 */
package com.qualatec.cloudcampus.net.volley;

/**
 * 请求失败时交给订阅者的异常，带服务端返回码
 */
public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }
}
