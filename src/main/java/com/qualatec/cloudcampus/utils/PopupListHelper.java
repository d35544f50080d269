/*
 * Shows a highlighted text list below an anchor through PopupUtils.showTextList, adapting its
 * package-private OnSelect to the public OnItemSelectListener. The returned PopupWindow is already
 * showing, and it dismisses itself before the listener runs.
 */
package com.qualatec.cloudcampus.utils;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 标题下方弹出的文字列表，selectedIndex 行高亮；点中一行后关闭并回调。
 */
public class PopupListHelper {

    public interface OnItemSelectListener {
        void onItemSelected(View v, int position);
    }

    public static PopupWindow show(View anchor, List<String> names, int selectedIndex, final OnItemSelectListener listener) {
        return PopupUtils.showTextList(anchor, names, selectedIndex, new PopupUtils.OnSelect() {
            @Override
            public void onSelected(View view, int position) {
                listener.onItemSelected(view, position);
            }
        });
    }
}
