/*
 * Adds selection to the check list for behavior registration. After the parent binds a student
 * row, a checkbox shows whether the row's list index is in the pager's mCheckPosition. Tapping the
 * row toggles that index and then calls isDisplayPrompt on the pager.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 行为登记列表：在查看列表之上给学生行加勾选框，勾选的位置记在页的 mCheckPosition 中
 */
class BehaviorRegisterAdapter extends BehaviorCheckAdapter {

    private final BehaviorRegisterPager registerPager;

    BehaviorRegisterAdapter(BehaviorRegisterPager pager, Context context, ArrayList<BehaviorBean> data, ArrayList<Integer> sectionPositions) {
        super(pager, context, data, sectionPositions);
        this.registerPager = pager;
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, BehaviorBean item) {
        super.bindViewHolder(holder, item);
        if (getItemViewType(holder.getPosition()) != 0) {
            return;
        }
        final CheckBox checkBox = holder.getView(R.id.chk_choose_name);
        // The index comes from indexOf, which returns the first equal item, so equal items would
        // share one checked state.
        final Integer position = items.indexOf(item);
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(registerPager.mCheckPosition.contains(position));
        }
        View row = holder.getView(R.id.ll_item_choose_name);
        if (row == null) {
            // When the layout has no dedicated click area, the whole item view takes the click.
            row = holder.getItemView();
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position stays an Integer, so remove deletes that value rather than an index
                // when mCheckPosition is a List.
                if (registerPager.mCheckPosition.contains(position)) {
                    registerPager.mCheckPosition.remove(position);
                } else {
                    registerPager.mCheckPosition.add(position);
                }
                if (checkBox != null) {
                    checkBox.setChecked(registerPager.mCheckPosition.contains(position));
                }
                registerPager.isDisplayPrompt();
            }
        });
    }
}
