package com.qualatec.cloudcampus.ui.common;

import android.view.View;

/**
 * 长按大头像弹出保存选项
 */
class AvatarLongClickListener implements View.OnLongClickListener {

    private final OriginalAvatarActivity activity;

    AvatarLongClickListener(OriginalAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showSaveDialog(activity.avatarView);
        return true;
    }
}
