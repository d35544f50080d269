/*
 * Grid adapter that shows each behaviour item of one report as text, one item per cell.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 一份表现报告中的各项表现，每格一项
 */
class BehaviorGridAdapter extends BaseListAdapter<Object> {

    private final BaseAdapter reportAdapter;

    @SuppressWarnings("unchecked")
    BehaviorGridAdapter(BaseAdapter reportAdapter, Context context, int layoutId, List<?> items) {
        // The unchecked cast lets a list of any element type be handed to the Object-typed base
        // adapter.
        super(context, layoutId, (List<Object>) items);
        this.reportAdapter = reportAdapter;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, Object item) {
        TextView textView = holder.getView(R.id.text);
        if (textView != null) {
            // String.valueOf writes a null item as "null"; a cell without a text view is left
            // unchanged.
            textView.setText(String.valueOf(item));
        }
    }
}
