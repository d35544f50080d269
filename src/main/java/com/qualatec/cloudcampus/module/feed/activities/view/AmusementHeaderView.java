/*
 * Builds the header of an activity's entry list from code-created rows: the name and description,
 * an AmusementTabView, and empty and error texts that start hidden. setAmusementData keeps the
 * Amusement so that isAmusementEnded can check its times later.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.thrift.cloudcampus.Amusement;

/**
 * 活动动态列表的头部：活动名称和介绍、最新/最热标签，以及空数据和错误提示。
 */
public class AmusementHeaderView extends LinearLayout {
    private TextView nameText;
    private TextView contentText;
    private AmusementTabView tabView;
    private TextView emptyText;
    private TextView errorText;
    private Amusement amusement;

    public AmusementHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        contentText = new TextView(context);
        tabView = new AmusementTabView(context);
        emptyText = new TextView(context);
        emptyText.setText(R.string.none_amusement_feed);
        emptyText.setVisibility(GONE);
        errorText = new TextView(context);
        errorText.setVisibility(GONE);
        addView(nameText);
        addView(contentText);
        addView(tabView);
        addView(emptyText);
        addView(errorText);
    }

    public AmusementTabView getAmusementTabView() {
        return tabView;
    }

    public void setAmusementData(Amusement amusement) {
        this.amusement = amusement;
        // amusement must be non-null; its fields are read directly.
        nameText.setText(amusement.actName);
        contentText.setText(amusement.content != null ? amusement.content.getText() : "");
    }

    /** 有结束时间且服务器时间已过结束时间 */
    public boolean isAmusementEnded() {
        // An endTime of 0 or less means the activity has no end. The check uses the server
        // timestamp carried in the same object, so the device clock plays no part. Example:
        // endTime 1000 and curSeverTimeStamp 1000 gives ended.
        return amusement != null && amusement.endTime > 0 && amusement.endTime <= amusement.curSeverTimeStamp;
    }

    public void showEmptyView(boolean show) {
        emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showErrorView(boolean show, String message) {
        errorText.setVisibility(show ? View.VISIBLE : View.GONE);
        // The message is set even when the view is being hidden.
        errorText.setText(message);
    }
}
