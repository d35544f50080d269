/*
 * Public entry points to PopupUtils' drop-down lists that translate between its callback types and
 * this class's. showPopup wraps a PopupItemListener in an OnPopupItemListener, so rows are bound
 * through convert and then onBindItem, and clicks reach the listener's onItemClick. showPopupList
 * adapts OnSelect to OnItemSelectedListener for a plain highlighted text list. In both cases the
 * popup is already dismissed when the click reaches the caller.
 */
package com.qualatec.cloudcampus.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 标题下方弹出的列表：点中一行后关闭并回调。
 */
public class PopupUtil {

    /**
     * 列表弹窗的回调：点击一行；绑定一行调 convert（默认转 onBindItem）。
     */
    public static abstract class PopupItemListener<T> implements AdapterView.OnItemClickListener {
        /**
         * By default it forwards to onBindItem, whose empty body leaves the row as inflated; a
         * subclass overrides either method.
         */
        public void convert(ViewHolder holder, T item) {
            onBindItem(holder, item);
        }

        public void onBindItem(ViewHolder holder, T item) {
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int position);
    }

    public static <T> PopupWindow showPopup(View anchor, List<T> items, int layoutId, final PopupItemListener<T> listener) {
        // Passing an OnPopupItemListener makes showListPopup bind rows through convert instead of
        // its work_text fallback.
        return PopupUtils.showListPopup(anchor, items, layoutId, new PopupUtils.OnPopupItemListener<T>() {
            @Override
            public void convert(ViewHolder helper, T item) {
                listener.convert(helper, item);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * 文字列表，selectedIndex 行高亮。
     */
    public static PopupWindow showPopupList(View anchor, List<String> names, int selectedIndex,
            final OnItemSelectedListener listener) {
        return PopupUtils.showTextList(anchor, names, selectedIndex, new PopupUtils.OnSelect() {
            @Override
            public void onSelected(View view, int position) {
                listener.onItemSelected(view, position);
            }
        });
    }
}
