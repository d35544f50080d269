/*
 * Gzip-compresses outgoing request bodies and decompresses response bodies through one shared
 * instance. Both methods return null for null input or on an IOException, and log the IOException
 * case.
 */
package com.qualatec.cloudcampus.net.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.core.Logger;

/**
 * 消息体压缩：请求体gzip压缩后发送，应答体gzip解压后解析
 */
public class ByteCodec {

    /**
     * The singleton holds no state, because each call builds its own streams, so callers can reuse
     * one instance.
     */
    private static final ByteCodec instance = new ByteCodec();

    public static ByteCodec getInstance() {
        return instance;
    }

    /**
     * 压缩，失败时返回null
     */
    public byte[] encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // Closing writes the gzip trailer. Reading the buffer before close would return an
            // incomplete stream.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("ByteCodec encode failed: " + e);
            return null;
        }
    }

    /**
     * 解压，失败时返回null
     */
    public byte[] decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies up to 4096 bytes per pass until read reports the end of the stream.
            while ((len = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("ByteCodec decode failed: " + e);
            return null;
        }
    }
}
