package com.qualatec.cloudcampus.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 含 {@link KPSwitchPanelRelativeLayout} 的页面根布局
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
