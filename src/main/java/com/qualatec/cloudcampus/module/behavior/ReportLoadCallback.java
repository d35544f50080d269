/*
 * Takes a class's performance report reply, groups it through buildBehaviorMap, stores the result
 * in subjectReportCache and redraws the subject pages. Failures only close the dialog and show the
 * message.
 */
package com.qualatec.cloudcampus.module.behavior;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;

/**
 * 班级行为报告的回调：按科目分好后存进当前班级的缓存，再刷新科目页面。
 */
public class ReportLoadCallback implements CloudRequestManager.ResultCallback<GetPerformanceReportRsp> {
    private BehaviorCheckActivity activity;

    public ReportLoadCallback(BehaviorCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetPerformanceReportRsp rsp) {
        DialogManager.getInstance().dismiss();
        // The dialog is already dismissed at this point; a finishing activity skips caching and
        // redrawing.
        if (activity.isFinishing()) {
            return;
        }
        // The key is currentClassId as it stands when the reply arrives. A class switch while the
        // request is pending therefore files the data under the new class.
        activity.subjectReportCache.put(activity.currentClassId, activity.buildBehaviorMap(rsp.reports));
        activity.refreshPages();
    }

    @Override
    public void onFailure(String msg, int retCode) {
        DialogManager.getInstance().dismiss();
        ToastUtils.show(msg);
    }
}
