// Stand-in for the Tencent X5 browser SDK: hands everything on to the system android.webkit WebView.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
