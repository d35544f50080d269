// Stand-in for the QR scanning screen of ZXing's Android client (it needs a camera): it returns
// no scan unless a test has given it one.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final int RESULT_SCANNED = 161;
    public static final String EXTRA_RESULT = "qr_scan_result";

    private static volatile String pendingScan;

    /**
     * For tests: the text that the next opened scanner "reads".
     */
    public static void setPendingScan(String text) {
        pendingScan = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = pendingScan;
        pendingScan = null;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_RESULT, text);
            setResult(RESULT_SCANNED, new Intent().putExtras(bundle));
        }
        finish();
    }
}
