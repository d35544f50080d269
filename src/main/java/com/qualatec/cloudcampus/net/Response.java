/*
 * Holds a raw request result as a public return code and message pair.
 */
package com.qualatec.cloudcampus.net;

/**
 * 请求的原始结果：返回码与消息
 */
public class Response {

    public int code;
    public String msg;

    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
