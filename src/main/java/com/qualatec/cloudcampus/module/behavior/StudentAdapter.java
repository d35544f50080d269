/*
 * Binds each student row of SelectStudentActivity and toggles selection on tap. Selection is
 * stored by row position, not by student. Each toggle updates the activity's select-all box, count
 * and operate bar, then redraws the list; per-type counts are drawn by the activity's showCounts.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 选择学生登记的列表：每行显示姓名、座位号、是否选中和已加的次数，点击行切换选中。
 * 选中的位置保存在页面的selectedPositions里。
 */
public class StudentAdapter extends BaseListAdapter2<BehaviorStudentItem> {
    private SelectStudentActivity activity;

    public StudentAdapter(Context context, SelectStudentActivity activity, int layoutRes, List<BehaviorStudentItem> items) {
        super(context, layoutRes, items);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, BehaviorStudentItem item) {
        // Position is captured as final for the click listener. The listener is set again on every
        // bind because recycled rows change position.
        final int position = holder.getPosition();
        holder.setText(R.id.student_name, item.name);
        holder.setText(R.id.student_number, item.seatName);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.chk_choose_name);
        // Checked state is read from selectedPositions rather than from the recycled CheckBox, so
        // reused rows show the correct state.
        checkBox.setChecked(activity.selectedPositions.contains(position));
        holder.setOnClickListener(R.id.ll_item_choose_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.selectedPositions.contains(position)) {
                    // The Integer cast makes this remove the value position. On a list, passing an
                    // int would remove by index instead.
                    activity.selectedPositions.remove((Integer) position);
                    // Unselecting any row clears the select-all box; selecting a row does not set
                    // it.
                    activity.selectAllBox.setChecked(false);
                    checkBox.setChecked(false);
                } else {
                    activity.selectedPositions.add(position);
                    checkBox.setChecked(true);
                }
                activity.updateSelectCount();
                activity.updateOperateBar();
                notifyDataSetChanged();
            }
        });
        UrlImageView[] icons = new UrlImageView[]{(UrlImageView) holder.getView(R.id.imgView_behavior_register_flower),
                (UrlImageView) holder.getView(R.id.imgView_behavior_register_sad)};
        TextView[] labels = new TextView[]{(TextView) holder.getView(R.id.tv_behavior_register_flower),
                (TextView) holder.getView(R.id.tv_behavior_register_sad)};
        // Passes the two icon and label pairs, flower first and sad second, together with the
        // item's counts.
        activity.showCounts(item.counts, icons, labels);
    }
}
