/*
 * Feeds a pinned-section student list grouped by initial letter. Section rows and student rows are
 * both BehaviorBean, and a section row shows its studentName as the title. sectionPositions holds
 * the list indexes of section rows. Student rows show per-type behavior counts in columns ordered
 * by the keys of the pager's operateConfig.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 行为查看列表：首字母分组行显示字母，学生行显示姓名、座号和各类行为的次数
 */
class BehaviorCheckAdapter extends PinnedSectionAdapter<BehaviorBean> {

    protected final BehaviorPager pager;

    BehaviorCheckAdapter(BehaviorPager pager, Context context, ArrayList<BehaviorBean> data, ArrayList<Integer> sectionPositions) {
        super(context, data, sectionPositions);
        this.pager = pager;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_select_student;
    }

    @Override
    protected int getSectionLayoutRes() {
        return R.layout.pager_behavior_nav;
    }

    @Override
    protected int getSectionPosition(int position) {
        // Returns the last section index not after position; if sectionPositions ascends, that is
        // the closest one before it. For example, with sections at 0, 5 and 12, position 7 gives
        // 5. A position before every section gives 0.
        int section = 0;
        for (Integer sectionPosition : sectionPositions) {
            if (sectionPosition <= position) {
                section = sectionPosition;
            }
        }
        return section;
    }

    @Override
    public void configurePinnedHeader(View view, int position) {
        // With no sections or no data there is no header to fill, so the view is left unchanged.
        if (sectionPositions.isEmpty() || items2.isEmpty()) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.row_title);
        if (title != null) {
            title.setText(getItem(getSectionPosition(position)).studentName);
        }
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, BehaviorBean item) {
        // View type 0 is a student row; any other type is a section row that shows only its title.
        if (getItemViewType(holder.getPosition()) != 0) {
            holder.setText(R.id.row_title, item.studentName);
            return;
        }
        holder.setText(R.id.student_name, item.studentName);
        holder.setText(R.id.student_number, item.seatName == null ? "" : item.seatName);
        TextView[] countViews = {holder.<TextView>getView(R.id.tv_behavior_register_flower),
                holder.<TextView>getView(R.id.tv_behavior_register_sad)};
        // 每列是配置中的一类行为（表扬、批评，与登记按钮同序），按类型取次数：报告只含有次数的类型
        Byte[] types = pager.operateConfig.keySet().toArray(new Byte[0]);
        for (int i = 0; i < countViews.length; i++) {
            if (countViews[i] != null) {
                int count = 0;
                // Matching reports are summed, so values 2 and 3 of the first type show 5. No
                // reports, or fewer configured types than columns, leave 0.
                if (item.reprotValues != null && i < types.length) {
                    for (BehaviorBean.ReprotValue value : item.reprotValues) {
                        if (value.type == types[i]) {
                            count += value.value;
                        }
                    }
                }
                countViews[i].setText(String.valueOf(count));
            }
        }
        // The checkbox is hidden in the view-only list; BehaviorRegisterAdapter shows it again.
        View check = holder.getView(R.id.chk_choose_name);
        if (check != null) {
            check.setVisibility(View.GONE);
        }
    }
}
