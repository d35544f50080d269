/*
 * Converts Thrift objects to and from bytes with the compact protocol, so the sending side and the
 * receiving side must both use that protocol. Neither direction throws. Both log the failure and
 * return null, so every caller must check for null.
 */
package com.qualatec.cloudcampus.net.api;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.nio.ByteBuffer;

import logging.core.Logger;

/**
 * thrift对象的编解码，请求与应答都使用TCompactProtocol
 */
public class RequestEncoder {

    private RequestEncoder() {
    }

    /**
     * 序列化thrift对象，null或失败时返回null
     */
    public static ByteBuffer encode(TBase object) {
        if (object == null) {
            return null;
        }
        try {
            // A new serializer is built on each call, and the returned buffer wraps the serialized
            // array directly.
            return ByteBuffer.wrap(new TSerializer(new TCompactProtocol.Factory()).serialize(object));
        } catch (TException e) {
            Logger.error("encode " + object.getClass().getSimpleName() + " failed: " + e);
            return null;
        }
    }

    /**
     * 反序列化为指定类型的thrift对象，失败时返回null
     */
    public static <T extends TBase> T decode(byte[] bytes, Class<T> clazz) {
        if (bytes == null || clazz == null) {
            return null;
        }
        try {
            // The class needs an accessible no-arg constructor. Reflection errors fall into the
            // same catch as decode errors and also yield null.
            T object = clazz.newInstance();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(object, bytes);
            return object;
        } catch (Exception e) {
            Logger.error("decode " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
    }
}
