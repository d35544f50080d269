/*
 * Builds drop-down lists under an anchor view: a white ListView inside a focusable, full-width
 * PopupWindow shown with showAsDropDown. showListPopup binds rows through an OnPopupItemListener
 * when given one; otherwise it writes the item's text into work_text. showTextList builds a
 * fixed-layout string list with one highlighted row. All paths end in showList, which dismisses
 * the popup before the caller's listener runs and returns the already-shown window.
 */
package com.qualatec.cloudcampus.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.ClassInfo;

import java.util.List;

/**
 * 标题下方弹出的列表（如切换班级）：点中一行后关闭并回调。
 */
public class PopupUtils {

    /**
     * 列表弹窗的回调：点击一行，以及绑定一行的内容。
     */
    public interface OnPopupItemListener<T> extends AdapterView.OnItemClickListener {
        void convert(ViewHolder helper, T item);
    }

    public static <T> PopupWindow showPopupList(View anchor, List<T> items, int layoutId, OnPopupItemListener<T> listener) {
        return showListPopup(anchor, items, layoutId, listener);
    }

    /**
     * listener 为 OnPopupItemListener 时由它绑定每行，否则每行的 work_text 显示条目（班级显示班级名）。
     */
    @SuppressWarnings("unchecked")
    public static <T> PopupWindow showListPopup(View anchor, List<T> items, int layoutId,
            final AdapterView.OnItemClickListener listener) {
        CommonAdapter<T> adapter = new CommonAdapter<T>(anchor.getContext(), layoutId, items) {
            @Override
            protected void convert(ViewHolder holder, T item) {
                // The cast is unchecked: the listener's T is taken to match the list's T, and a
                // mismatch surfaces as ClassCastException inside convert.
                if (listener instanceof OnPopupItemListener) {
                    ((OnPopupItemListener<T>) listener).convert(holder, item);
                } else {
                    // In the fallback, a ClassInfo row shows getClassName and anything else shows
                    // String.valueOf, so a null item shows "null". The layout must contain
                    // work_text.
                    holder.setText(R.id.work_text, item instanceof ClassInfo
                            ? ((ClassInfo) item).getClassName() : String.valueOf(item));
                }
            }
        };
        return showList(anchor, adapter, listener);
    }

    static PopupWindow showList(View anchor, CommonAdapter<?> adapter, final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(anchor.getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        // MATCH_PARENT width spans the window and WRAP_CONTENT height follows the rows; focusable
        // true gives the popup key events such as back.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because PopupWindow needs one to close on outside touches
        // on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first and then calls the listener, so the callback can open another
                // popup or screen; a null listener just closes the popup.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        // Shown at once below the anchor, which must already be attached to a window.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * 文字列表，选中行高亮；点中后回调 onSelected(行, 位置)。
     */
    static PopupWindow showTextList(View anchor, List<String> names, final int selectedIndex, final OnSelect onSelect) {
        final int selectedColor = anchor.getResources().getColor(R.color.pop_selected_color);
        final int normalColor = anchor.getResources().getColor(R.color.pop_item_nor);
        CommonAdapter<String> adapter = new CommonAdapter<String>(anchor.getContext(),
                R.layout.item_behavior_check_title_pop_item, names) {
            @Override
            protected void convert(ViewHolder holder, String item) {
                holder.setText(R.id.work_text, item);
                // Every row gets a background, not only the selected one, so a recycled row view
                // does not keep a previous highlight. An index of -1 or one out of range
                // highlights nothing.
                holder.getConvertView().setBackgroundColor(holder.getPosition() == selectedIndex ? selectedColor : normalColor);
            }
        };
        return showList(anchor, adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes only the row view and position on to OnSelect.
                onSelect.onSelected(view, position);
            }
        });
    }

    /**
     * Package-private, so only classes in this package, such as PopupUtil and PopupListHelper, can
     * call showTextList with it.
     */
    interface OnSelect {
        void onSelected(View view, int position);
    }
}
