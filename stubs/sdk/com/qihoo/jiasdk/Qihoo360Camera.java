// Stand-in for the Qihoo 360 camera SDK (a device that is not here): login is kept in memory, the sound wave is a silent WAV.
package com.qihoo.jiasdk;

import android.content.Context;

import com.qihoo.jiasdk.entity.UserToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Qihoo360Camera {
    private static final int SAMPLE_RATE = 8000;

    private static QihooCallback callback;
    private static volatile boolean logined;

    public static void init(Context context, QihooCallback qihooCallback) {
        callback = qihooCallback;
    }

    /**
     * Succeeds when the token names a user and a session.
     */
    public static boolean loginSDK(UserToken token) {
        logined = token != null && !isEmpty(token.getUid()) && !isEmpty(token.getUsid());
        if (!logined && callback != null) {
            callback.onErrorMsg(-1, "login failed: empty uid or usid");
        }
        return logined;
    }

    public static boolean isLogined() {
        return logined;
    }

    /**
     * Writes the Wi-Fi set-up sound as dir/name and returns its path, or null when it cannot be
     * written. No camera listens here, so the sound is one second of silence.
     */
    public static String createWav(String dir, String name, String ssid, String password) {
        File file = new File(dir, name);
        int dataSize = SAMPLE_RATE * 2;
        byte[] wav = new byte[44 + dataSize];
        writeString(wav, 0, "RIFF");
        writeInt(wav, 4, 36 + dataSize);
        writeString(wav, 8, "WAVEfmt ");
        writeInt(wav, 16, 16);
        writeShort(wav, 20, 1);
        writeShort(wav, 22, 1);
        writeInt(wav, 24, SAMPLE_RATE);
        writeInt(wav, 28, SAMPLE_RATE * 2);
        writeShort(wav, 32, 2);
        writeShort(wav, 34, 16);
        writeString(wav, 36, "data");
        writeInt(wav, 40, dataSize);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(wav);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void writeString(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int off, int v) {
        writeShort(b, off, v);
        writeShort(b, off + 2, v >>> 16);
    }

    private static void writeShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
    }
}
