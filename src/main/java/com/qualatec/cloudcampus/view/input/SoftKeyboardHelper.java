/*
 * Tracks the soft keyboard for one container by watching where the container's bottom edge sits on
 * screen. The constructor makes the container focusable, attaches itself as focus listener to
 * every EditText found under it, and starts a low-priority watcher thread that sleeps until woken.
 * showKeyboard, or an EditText gaining focus, records the current bottom edge, wakes the watcher
 * and sets shown. The watcher then waits for the edge to move and reports onShown, waits for it to
 * return and reports onHidden, clears shown, and posts a message so the handler clears focus from
 * the last focused view. stopWatching ends the thread.
 */
package com.qualatec.cloudcampus.view.input;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import logging.core.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 软键盘帮助类
 */
public class SoftKeyboardHelper implements View.OnFocusChangeListener {

    private static final int MSG_CLEAR_FOCUS = 0;
    private static final String TAG = SoftKeyboardHelper.class.getSimpleName();
    private List<EditText> editTexts;
    private InputMethodManager inputMethodManager;
    private ViewGroup container;
    private KeyboardWatcher watcher;
    /**
     * Set when a keyboard cycle starts; cleared by hideKeyboard or by the watcher once the bottom
     * edge returns, so the next show or focus event starts a new cycle.
     */
    private boolean shown;
    /**
     * Screen y of the container's bottom edge recorded just before the keyboard appears; every
     * watcher loop compares against it.
     */
    private int containerBottom;
    /**
     * Reused two-element buffer for getLocationOnScreen.
     */
    private int[] location;
    /**
     * Last EditText that gained focus; dropped by the handler after the keyboard hides.
     */
    private View focusedView;
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CLEAR_FOCUS:
                // Null when the cycle was started by showKeyboard without any EditText gaining
                // focus.
                if (focusedView != null) {
                    focusedView.clearFocus();
                    focusedView = null;
                }
                break;
            }
        }

    };

    /**
     * 构造器
     * @param container 布局的顶层容器
     * @param imm 输入法管理器
     */
    public SoftKeyboardHelper(ViewGroup container, InputMethodManager imm) {
        this.container = container;
        setupFocusable();
        // Runs once, so EditTexts added to the container later get no focus listener.
        registerEditTexts(container);
        this.inputMethodManager = imm;
        location = new int[2];
        shown = false;
        watcher = new KeyboardWatcher();
        watcher.setPriority(Thread.MIN_PRIORITY);
        watcher.start();
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        if (!shown) {
            // Recorded before toggling, so the watcher measures movement against the layout
            // without the keyboard.
            containerBottom = getBottomOnScreen();
            // A toggle, not a forced show, so the shown guard keeps repeated calls from flipping
            // the keyboard back off.
            inputMethodManager.toggleSoftInput(0, 1);
            watcher.wake();
            shown = true;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (shown) {
            // Clears shown right away; the watcher is still waiting for the bottom edge to return
            // before it reports onHidden.
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            shown = false;
        }
    }

    public void setKeyboardListener(KeyboardStateListener listener) {
        watcher.setListener(listener);
    }

    /**
     * 停止工作线程
     */
    public void stopWatching() {
        watcher.terminate();
    }

    private int getBottomOnScreen() {
        container.getLocationOnScreen(location);
        // For example, a container at y=100 with height 1500 gives 1600; if the keyboard shrinks
        // it to 900 the result becomes 1000.
        return location[1] + container.getHeight();
    }

    private void setupFocusable() {
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
    }

    private void registerEditTexts(ViewGroup parent) {
        if (editTexts == null) {
            editTexts = new ArrayList<EditText>();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i <= childCount - 1; i++) {
            View view = parent.getChildAt(i);
            // An EditText is not a ViewGroup, so each child goes through at most one of these
            // branches.
            if (view instanceof ViewGroup) {
                registerEditTexts((ViewGroup) view);
            }
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTexts.add((EditText) view);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debug("onFocusChange");
        // Losing focus is ignored, and while shown is set a focus change only updates focusedView,
        // so moving between fields does not start a second cycle.
        if (hasFocus) {
            focusedView = view;
            if (!shown) {
                containerBottom = getBottomOnScreen();
                watcher.wake();
                shown = true;
            }
        }
    }

    /**
     * 软键盘状态监听器
     */
    public interface KeyboardStateListener {
        void onShown();

        void onHidden();
    }

    /**
     * 软键盘切换监听器
     */
    public interface KeyboardToggleListener {
        void onToggle();
    }

    // 键盘监听线程
    private class KeyboardWatcher extends Thread {

        private AtomicBoolean running = new AtomicBoolean(true);
        private KeyboardStateListener listener;

        public KeyboardWatcher() {
        }

        public void setListener(KeyboardStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            while (running.get()) { // 只要线程还在运行
                synchronized (this) {
                    try {
                        // Blocks until wake or terminate notifies this object.
                        wait(); // 等待被唤醒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int newBottom = getBottomOnScreen();
                // Busy-polls with no pause until the bottom edge differs from the recorded value.
                while (newBottom == containerBottom && running.get()) { // 循环直到布局容器底端位置变化或线程停止时结束
                    newBottom = getBottomOnScreen(); // 获取布局容器底端的位置
                }
                if (running.get()) {
                    // Runs on this background thread, not the UI thread, and calls listener
                    // directly, so setKeyboardListener has to be called before the first cycle
                    // gets here.
                    listener.onShown(); // 通知监听器
                }
                // Keeps polling until the edge is strictly above the recorded one: with 1600
                // recorded, a reading of 1000 ends the loop.
                while (newBottom >= containerBottom && running.get()) { // 循环直到底端位置低于初始位置或线程停止时结束
                    newBottom = getBottomOnScreen(); // 获取布局容器底端的位置
                }
                // 每700毫秒检查一次，直到底端位置恢复或线程停止
                while (newBottom != containerBottom && running.get()) {
                    // Checks every 700 ms; terminate's notify cuts the wait short.
                    synchronized (this) {
                        try {
                            wait(700);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    newBottom = getBottomOnScreen();
                }
                if (running.get()) {
                    listener.onHidden(); // 通知监听器
                }
                if (shown && running.get()) {
                    shown = false;
                }
                if (running.get()) {
                    // Focus is cleared through the handler, so the view is touched on the thread
                    // the helper was built on rather than on the watcher.
                    handler.obtainMessage(MSG_CLEAR_FOCUS).sendToTarget();
                }
            }
        }

        // 唤醒线程
        public void wake() {
            synchronized (this) {
                notify();
            }
        }

        // 停止线程
        public void terminate() {
            synchronized (this) {
                // Set under the same lock as notify, so a thread woken from wait sees running as
                // false and every loop exits at its next check.
                running.set(false);
                notify();
            }
        }

    }

}
