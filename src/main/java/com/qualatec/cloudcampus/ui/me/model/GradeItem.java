/*
 * Adapts a GradeLevelInfo to a selectable list entry whose label is the grade level's name.
 */
package com.qualatec.cloudcampus.ui.me.model;

import com.qualatec.cloudcampus.ui.base.BaseSelectActivity;
import com.qualatec.thrift.cloudcampus.GradeLevelInfo;

/**
 * 学段列表的一项，显示学段名
 */
public class GradeItem implements BaseSelectActivity.SelectableItem {

    private final GradeLevelInfo info;

    public GradeItem(GradeLevelInfo info) {
        this.info = info;
    }

    public GradeLevelInfo getInfo() {
        return info;
    }

    public String getText() {
        return info.getName();
    }

    /**
     * Delegates to getText, so the label reads info.getName() on every call.
     */
    @Override
    public String getLabel() {
        return getText();
    }
}
