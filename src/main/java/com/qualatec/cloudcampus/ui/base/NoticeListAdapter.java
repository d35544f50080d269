/*
 * ListView adapter for FeedbackItem rows, some of which are drawn as section separators. addNotice
 * records the new item's index as a separator, while addNotices appends plain rows, so the order
 * of calls decides where headers fall. getView inflates one of two layouts according to the view
 * type and shows a confirmation label only on confirmed plain rows.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.notice.FeedbackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class NoticeListAdapter extends BaseAdapter {
    private List<FeedbackItem> notices = new ArrayList<FeedbackItem>();

    /**
     * Indexes into notices that render as separators; clearNotices empties it together with the
     * list.
     */
    private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
    private boolean showConfirm = false;

    /**
     * getItemViewType produces only 0 and 1, matching getViewTypeCount of 2.
     */
    private static final int TYPE_ITEM = 0;

    private static final int TYPE_SEPARATOR = 1;

    private static final int TYPE_EXTRA = 2;

    private LayoutInflater inflater;

    public NoticeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public NoticeListAdapter(Context context, boolean showConfirm) {
        inflater = LayoutInflater.from(context);
        this.showConfirm = showConfirm;
    }

    public void addNotices(List<FeedbackItem> notices) {
        this.notices.addAll(notices);
    }

    public void addNotice(FeedbackItem notice) {
        this.notices.add(notice);
        // The new item's index is size minus one; for example, adding to a list of 3 records
        // separator index 3.
        separatorPositions.add(notices.size() - 1);
    }

    public void clearNotices() {
        this.notices.clear();
        separatorPositions.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return separatorPositions.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are recycled separately: plain rows and separators.
        return 2;
    }

    public FeedbackItem getNotice(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // The list recycles views per type, so a convertView matches this position's layout and
        // its holder has the right fields.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_feedback_name, null);
                    holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
                    holder.confirmText = (TextView)convertView.findViewById(R.id.comfirm_text);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.item_feedback_sep, null);
                    holder.nameText = (TextView)convertView.findViewById(R.id.sep_text);
                    // Separator rows also fill confirmText, so the shared visibility code below
                    // can hide it.
                    holder.confirmText = (TextView)convertView.findViewById(R.id.sep_text_gone);
                    break;
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both row types show the item's name.
        holder.nameText.setText(getNotice(position).name);
        
        if (type == TYPE_ITEM && getNotice(position).confirmed) {
            // Without showConfirm the label is shown with the text its layout already holds.
            if (showConfirm) {
                holder.confirmText.setText("确认完成");
            }
            holder.confirmText.setVisibility(View.VISIBLE);
        } else {
            // Separators and unconfirmed rows hide the label, which also resets recycled views.
            holder.confirmText.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameText;

        public TextView confirmText;
    }
}
