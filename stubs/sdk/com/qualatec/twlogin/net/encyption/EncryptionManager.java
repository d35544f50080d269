// Stand-in for the TW sign-in SDK (com.qualatec.twlogin): it signs no one in; only its settings are kept.
package com.qualatec.twlogin.net.encyption;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * No key is held by this stand-in: encode wraps the text in Base64 only.
 */
public class EncryptionManager {
    private static final EncryptionManager INSTANCE = new EncryptionManager();

    public static EncryptionManager getEncyption() {
        return INSTANCE;
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
