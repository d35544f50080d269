/*
 * Decodes Thrift payloads from push messages with the same compact-protocol decoder used for
 * network replies, and returns null on failure.
 */
package com.qualatec.cloudcampus.net.thrift;

import com.qualatec.cloudcampus.net.api.RequestEncoder;

import org.apache.thrift.TBase;

/**
 * 推送消息中thrift数据的解析，与网络应答同一编码
 */
public class ThriftUtil {

    public static <T extends TBase> T deserialize(byte[] bytes, Class<T> clazz) {
        return RequestEncoder.decode(bytes, clazz);
    }
}
