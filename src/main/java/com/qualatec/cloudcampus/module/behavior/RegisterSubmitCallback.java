/*
 * Handles the reply to a behavior register submission. The progress dialog is closed either way;
 * then success returns to the check screen, and failure empties the activity's collected records
 * and shows the error.
 */
package com.qualatec.cloudcampus.module.behavior;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;

/**
 * 行为登记提交的回调：成功后回到查看页面；失败时清掉已收集的记录，下次提交重新收集，不会重复。
 */
public class RegisterSubmitCallback implements CloudRequestManager.ResultCallback<RecordPerformanceReportRsp> {
    private BehaviorRegisterAcivity activity;

    public RegisterSubmitCallback(BehaviorRegisterAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RecordPerformanceReportRsp rsp) {
        // The dialog is dismissed first on both paths, before any navigation or toast.
        DialogManager.getInstance().dismiss();
        activity.returnToCheck();
    }

    @Override
    public void onFailure(String msg, int retCode) {
        DialogManager.getInstance().dismiss();
        activity.records.clear();
        ToastUtils.showError(msg);
    }
}
