package com.qualatec.cloudcampus.ui.common;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/**
 * 点击勾选框外围区域时等同点击勾选框
 */
class MediaCheckWrapClickListener implements View.OnClickListener {

    private final BaseAdapter adapter;
    private final CheckBox checkBox;
    private final int position;

    MediaCheckWrapClickListener(BaseAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        checkBox.setTag(position);
        checkBox.performClick();
    }
}
