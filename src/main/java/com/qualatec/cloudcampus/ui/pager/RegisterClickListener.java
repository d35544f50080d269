/*
 * Asks the hosting BehaviorCheckActivity to open the register page. A click from a view in any
 * other context does nothing.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.view.View;

import com.qualatec.cloudcampus.ui.message.BehaviorCheckActivity;

/**
 * 查看页上的"去登记"：打开行为登记页
 */
class RegisterClickListener implements View.OnClickListener {

    private final BehaviorCheckPager pager;

    RegisterClickListener(BehaviorCheckPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof BehaviorCheckActivity) {
            ((BehaviorCheckActivity) v.getContext()).openRegister();
        }
    }
}
