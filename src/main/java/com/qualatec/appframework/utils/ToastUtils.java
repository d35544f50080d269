/*
 * Shows toasts from any thread. Every entry point ends in show(text, duration) or showView, which
 * wrap the display in a Runnable and pass it to runOnMain. runOnMain runs it at once on the main
 * thread, or posts it to BaseApplication's main-thread handler from any other thread. Text toasts
 * use the application context, so no Activity is held by a pending toast. Most methods are aliases
 * that use the short duration.
 */
package com.qualatec.appframework.utils;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.appframework.BaseApplication;

/**
 * 提示：在主线程用应用 Context 弹出 Toast；其他线程调用时转到主线程。
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        // The resource is resolved on the calling thread; getText keeps any styled spans.
        show(BaseApplication.getContext().getText(resId));
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    /**
     * 只在调试版提示。
     */
    public static void showDebug(CharSequence text) {
        // Shown only when the app is debuggable, per AppConfig.
        if (AppConfig.isDebug()) {
            show(text);
        }
    }

    public static void showFormatted(String format, int duration, Object... args) {
        // Formatting uses the default locale and runs on the calling thread, so a bad format
        // throws there, before anything is posted.
        show(String.format(format, args), duration);
    }

    /**
     * 用自定义布局提示，文字放进布局中 id 为 textId 的 TextView。
     */
    public static void showLayoutToast(Context context, int layoutId, int textId, CharSequence text) {
        // The layout is inflated and filled on the calling thread; only showing the toast moves to
        // the main thread. textId must name a TextView in that layout.
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(textId)).setText(text);
        showView(context, view);
    }

    public static void showTitledLayoutToast(Context context, int layoutId, int contentId, CharSequence content,
            int titleId, CharSequence title) {
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(contentId)).setText(content);
        ((TextView) view.findViewById(titleId)).setText(title);
        showView(context, view);
    }

    private static void showView(final Context context, final View view) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The toast is built from the application context of the given context, and
                // custom-layout toasts always use the short duration.
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void show(final CharSequence text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), text, duration).show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Looper identity decides the thread; a background thread without a Looper has a null
        // myLooper, so its toast is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            BaseApplication.get().getMainThreadHandler().post(runnable);
        }
    }
}
