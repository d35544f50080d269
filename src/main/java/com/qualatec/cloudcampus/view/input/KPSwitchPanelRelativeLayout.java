package com.qualatec.cloudcampus.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 与软键盘互相切换的面板（表情、更多操作）：面板显示时收起键盘，键盘弹出时面板隐藏，
 * 切换由 {@link KeyboardUtils} 完成。
 */
public class KPSwitchPanelRelativeLayout extends RelativeLayout {

    public KPSwitchPanelRelativeLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
