package com.qualatec.cloudcampus.ui.common;

import android.view.View;
import android.widget.CheckBox;

import com.qualatec.cloudcampus.util.ToastUtil;

import java.util.ArrayList;

/**
 * 相册格子的勾选：按格子上的位置标记选中或取消图片，最多选 9 - selectedCount 张
 */
class MediaCheckClickListener implements View.OnClickListener {

    private final AlbumActivity activity;

    MediaCheckClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        String path = activity.imagePaths.get(position);
        if (activity.selectedPaths == null) {
            activity.selectedPaths = new ArrayList<String>();
        }
        CheckBox checkBox = (CheckBox) v;
        if (activity.selectedPaths.contains(path)) {
            activity.selectedPaths.remove(path);
            checkBox.setChecked(false);
        } else if (activity.selectedPaths.size() >= 9 - activity.selectedCount) {
            checkBox.setChecked(false);
            ToastUtil.show(String.format(activity.getString(com.qualatec.cloudcampus.R.string.album_select_pic_prompt),
                    9 - activity.selectedCount));
        } else {
            activity.selectedPaths.add(path);
            checkBox.setChecked(true);
        }
        activity.updateSureButton();
    }
}
