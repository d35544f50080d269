/*
 * Builds a horizontal row with one TextView per plugin, each opening its PluginItem when clicked.
 * items and itemViews are parallel lists kept at the same index. refreshTitles rewrites every
 * title from them, so the badge flag survives a new setPlugins call.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.module.plugin.PluginTypes;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条页的插件入口：一排插件，点击打开插件；班级圈插件在有新动态时带红点。
 */
public class HeadPluginView extends LinearLayout {
    private final List<PluginItem> items = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    private boolean hasNewFeed;

    public HeadPluginView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HeadPluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Clears the views and both lists first; null leaves the row empty.
     */
    public void setPlugins(List<Plugin> plugins) {
        removeAllViews();
        items.clear();
        itemViews.clear();
        if (plugins == null) {
            return;
        }
        for (Plugin plugin : plugins) {
            final PluginItem item = new PluginItem(plugin);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens only when the view's context is an Activity; with any other context
                    // the click does nothing.
                    if (getContext() instanceof Activity) {
                        item.open((Activity) getContext());
                    }
                }
            });
            // Every item gets width 0 and weight 1, so the items share the row equally.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items.add(item);
            itemViews.add(view);
        }
        refreshTitles();
    }

    /** 班级圈有新动态时在它的标题后加红点 */
    public void setNewFeedBadge(boolean show) {
        hasNewFeed = show;
        refreshTitles();
    }

    private void refreshTitles() {
        for (int i = 0; i < items.size(); i++) {
            PluginItem item = items.get(i);
            // Only the item whose key equals PluginTypes.NEW_FEED gets the badge: a space and a
            // black circle (U+25CF) after its title.
            boolean badge = hasNewFeed && PluginTypes.NEW_FEED.equals(item.key);
            itemViews.get(i).setText(badge ? item.title + " \u25CF" : item.title);
        }
    }
}
