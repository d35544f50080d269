/*
 * Holds one emoji panel per Context, reached through getInstance, and forwards pager binding and
 * backspace listeners to the wrapped EmojiconPanel. The current instance is held only through a
 * weak reference, so once nothing else holds it, a later call builds a new one. A call with a
 * different Context also builds a new one and replaces the reference.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

import com.qualatec.cloudcampus.module.feed.classfeed.EmojiconPanel;

/**
 * 表情面板：每个页面（Context）一个，把表情页绑定到给定的 ViewPager，由 EmojiconPanel 生成表情格子
 */
public class EmojiPanel {

    /** 点击表情 */
    public interface FaceListener extends EmojiconPanel.EmojiconClickListener {
    }

    /** 点击表情页最后一格的删除键 */
    public interface OnEmojiconBackspaceClickedListener extends EmojiconPanel.EmojiconBackspaceListener {
    }

    private static EmojiPanel instance;
    private static WeakReference<EmojiPanel> instanceRef;

    private final Context context;
    private final EmojiconPanel panel;

    private EmojiPanel(Context context) {
        this.context = context;
        this.panel = new EmojiconPanel(context);
    }

    /**
     * The method is synchronized so two threads calling at once cannot each install their own
     * instance. The Context is compared by identity, so passing the same activity twice returns
     * the same panel.
     */
    public static synchronized EmojiPanel getInstance(Context context) {
        EmojiPanel current = instanceRef == null ? null : instanceRef.get();
        if (current == null || current.context != context) {
            current = new EmojiPanel(context);
            instanceRef = new WeakReference<EmojiPanel>(current);
        }
        return current;
    }

    /**
     * bindViewPager and bind both pass straight to bindPager; bind only narrows the listener type
     * to FaceListener.
     */
    public void bindViewPager(ViewPager pager, EmojiconPanel.EmojiconClickListener listener) {
        panel.bindPager(pager, listener);
    }

    public void bind(ViewPager pager, FaceListener listener) {
        panel.bindPager(pager, listener);
    }

    public void setOnEmojiconBackspaceClickedListener(EmojiconPanel.EmojiconBackspaceListener listener) {
        panel.setOnEmojiconBackspaceClickedListener(listener);
    }
}
