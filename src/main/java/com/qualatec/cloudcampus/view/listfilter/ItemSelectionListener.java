/*
 * Callbacks a pinned-header list uses to set up the header view for a position and to map a
 * position to its section, plus three mode constants 0, 1 and 2.
 */
package com.qualatec.cloudcampus.view.listfilter;

import android.view.View;

public interface ItemSelectionListener
        {
        int MODE_NORMAL = 0x0;
        int MODE_SELECTED = 0x1;
        int MODE_DISABLED = 0x2;


        /**
         * 所有子Item的点击事件处理
         */
        void configurePinnedHeader(View view, int position);

        /**
         * 根据点击位置判断点击的是哪个分类
         *
         * @param ClickedPosition 点击的位置点
         */
        int getSectionForPosition(int ClickedPosition);

}
