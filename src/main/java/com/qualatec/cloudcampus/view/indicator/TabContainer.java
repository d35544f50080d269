package com.qualatec.cloudcampus.view.indicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 放置指示器各项的线性容器
 */
public class TabContainer extends LinearLayout {

    /**
     * @param orientation LinearLayout.HORIZONTAL(0) 或 VERTICAL(1)
     */
    public TabContainer(Context context, int orientation) {
        super(context);
        setOrientation(orientation);
    }
}
