/*
 * Connects page JavaScript and native code in one WebView. init turns on JavaScript, exposes
 * NativeBridge under the interface name and installs a client that injects the bridge script when
 * each page finishes loading. Native calls go from callHandler to dispatchToJs, which queues them
 * while a page is loading and otherwise evaluates them in the page. Page messages arrive through
 * NativeBridge.send, are posted to the view's thread, and handleMessageFromJs routes each one to a
 * waiting response callback or to a handler. Both directions share the handler and callback maps,
 * the startup queue and the id counter.
 */
package com.qualatec.cloudcampus.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.Logger;

/**
 * JS与原生互调的WebView。页面加载完成后注入window.WebViewJavascriptBridge：
 * 页面用callHandler(name, data, callback)调用原生注册的JsHandler，原生用callHandler调用页面registerHandler注册的方法，
 * 双方的消息都是JSON：{handlerName, data, callbackId} 或 {responseId, responseData}
 */
public class BridgeWebView extends WebView {

    /**
     * NativeBridge is exposed under this name, and BRIDGE_JS builds its send function from the
     * same constant, so the two names cannot differ.
     */
    private static final String NATIVE_INTERFACE = "YXYNativeBridge";

    /**
     * The injected script does nothing if the bridge already exists. It keeps page handlers and
     * pending page callbacks, numbering the callbacks cb_1, cb_2 and so on. A native message with
     * a responseId runs that callback and then deletes it. Any other message goes to the named
     * handler or to the init handler, and when there is no handler it answers with an empty
     * string. At the end the script fires a WebViewJavascriptBridgeReady event.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function send(m){window." + NATIVE_INTERFACE + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){var m={handlerName:name,data:data};"
            + "if(callback){var id='cb_'+(uid++);callbacks[id]=callback;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];"
            + "if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var respond=function(d){if(m.callbackId){send({responseId:m.callbackId,responseData:d});}};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}else{respond('');}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    /**
     * Registering a name that is already in the map replaces the earlier handler.
     */
    private final Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    /**
     * Holds callbacks that wait for a page reply, keyed by the java_cb_ id sent with each call; an
     * entry is removed when its reply arrives.
     */
    private final Map<String, JsCallback> responseCallbacks = new HashMap<String, JsCallback>();
    /**
     * Runs when a page message names no handler or names one that was never registered.
     */
    private JsHandler defaultHandler = new DefaultJsHandler();
    // 页面加载完成、注入桥之前发往JS的消息，注入后依次发出
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    /**
     * Pre-incremented in callHandler, so the first callback id is java_cb_1.
     */
    private long uniqueId = 0;
    private PageStateListener pageStateListener;

    protected boolean isNews;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // JavaScript must be on, both for the injected script and for the page to reach the
        // exposed interface.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setDefaultHandler(JsHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setWebViewCallback(PageStateListener listener) {
        this.pageStateListener = listener;
    }

    /**
     * 发给页面init设置的默认方法
     */
    public void send(String data) {
        // With no handler name in the message, the injected script passes it to the handler the
        // page set with init.
        callHandler(null, data, null);
    }

    /**
     * 调用页面注册的方法，页面的返回值交给callback
     */
    public void callHandler(String handlerName, String data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            // A callbackId is sent only when a callback is given, so the page's respond function
            // sends nothing back for calls that expect no result.
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // If the message cannot be built it is logged and not sent.
            Logger.error(e);
            return;
        }
        dispatchToJs(message);
    }

    private void dispatchToJs(JSONObject message) {
        // startupMessages is non-null from the start of a page load until the bridge is injected.
        // Messages sent during that time are queued, because the page has no
        // WebViewJavascriptBridge yet.
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // JSONObject's string form is a valid JavaScript object literal, so it is passed directly
        // as the argument.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    private void handleMessageFromJs(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // A responseId marks the page's answer to an earlier callHandler. Its callback is
            // removed so it runs at most once, and an unknown id is ignored.
            if (message.has("responseId")) {
                JsCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.onCallback(message.optString("responseData", null));
                }
                return;
            }
            // The responder captures the page's callbackId; when the page sent none, answering
            // does nothing.
            final String callbackId = message.optString("callbackId", null);
            JsCallback responder = new JsCallback() {
                @Override
                public void onCallback(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        Logger.error(e);
                        return;
                    }
                    dispatchToJs(response);
                }
            };
            // optString returns an empty string when handlerName is missing. That matches no entry
            // unless a handler was registered under the empty name, so the default handler runs.
            JsHandler handler = handlers.get(message.optString("handlerName"));
            (handler != null ? handler : defaultHandler).handle(message.optString("data", null), responder);
        } catch (JSONException e) {
            // JSON from the page that cannot be parsed is logged and ignored.
            Logger.error(e);
        }
    }

    /**
     * 页面JS通过window.YXYNativeBridge.send(json)发消息，在主线程处理
     */
    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            // Page calls arrive off the UI thread. post() moves the handling onto the view's
            // thread, where the maps and evaluateJavascript are used.
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load starts queuing again, so messages sent before the new page has the bridge
            // wait for it.
            if (startupMessages == null) {
                startupMessages = new ArrayList<JSONObject>();
            }
            if (pageStateListener != null) {
                pageStateListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge is injected before the queue is flushed, so queued messages find
            // WebViewJavascriptBridge already defined.
            evaluateJavascript(BRIDGE_JS, null);
            if (startupMessages != null) {
                List<JSONObject> messages = startupMessages;
                // Set to null before the flush so that dispatchToJs evaluates each queued message
                // instead of queuing it again.
                startupMessages = null;
                for (JSONObject message : messages) {
                    dispatchToJs(message);
                }
            }
            if (pageStateListener != null) {
                pageStateListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pageStateListener != null) {
                pageStateListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * 页面加载状态
     */
    public interface PageStateListener {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
