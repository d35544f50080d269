/*
 * A tab row built from the news_tab_titles string array, with one equal-width tab per entry; the
 * array index is the position. setTab only changes which tab is bold. A click on a tab other than
 * the current one also calls the listener.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * 两个标签的切换条（位置0、1），选中的标签加粗。点击另一个标签时通知OnTabChangedListener。
 */
public class NewsTabView extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int position);
    }

    private TextView[] tabs;
    private int currentTab;
    private OnTabChangedListener tabChangedListener;

    public NewsTabView(Context context) {
        super(context);
        setup();
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /** 建立两个标签，默认选中第一个；已建立时不重复建立 */
    public void setup() {
        // Both constructors call setup, and it is public, so this guard keeps a second call from
        // adding another set of tabs.
        if (tabs != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        String[] titles = getResources().getStringArray(R.array.news_tab_titles);
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // A final copy so that each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing. Only clicks notify
                    // the listener; setTab never does.
                    if (position != currentTab) {
                        setTab(position);
                        if (tabChangedListener != null) {
                            tabChangedListener.onTabChanged(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        setTab(0);
    }

    /** 只改变选中的样式，不通知监听器 */
    public void setTab(int position) {
        // The position is not range-checked: a value outside the array makes every tab normal but
        // is still stored as currentTab.
        currentTab = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTabChangedListener(OnTabChangedListener listener) {
        this.tabChangedListener = listener;
    }
}
