// Stand-in for the Tencent X5 browser SDK: hands everything on to the system android.webkit WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
