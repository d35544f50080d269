/*
 * Drives the class picker popup on the behavior check screen. convert fills each row with a class
 * name, and onItemClick switches the activity to the tapped class and reloads that class's report.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.view.View;
import android.widget.AdapterView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.PopupUtils;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.ClassInfo;

/**
 * 行为评价查看页标题的班级列表：选中另一个班级时切换并重新加载该班级的报告。
 */
public class ClassSwitchListener implements PopupUtils.OnPopupItemListener<ClassInfo> {
    private BehaviorCheckActivity activity;

    public ClassSwitchListener(BehaviorCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the class that is already shown does nothing, so no duplicate report request is
        // sent.
        if (activity.currentClassId != activity.classInfos.get(position).classId) {
            // switchClass runs first so that refreshReports works on the newly chosen class.
            activity.switchClass(position);
            activity.refreshReports();
        }
    }

    @Override
    public void convert(ViewHolder helper, ClassInfo item) {
        helper.setText(R.id.work_text, item.getClassName());
    }
}
