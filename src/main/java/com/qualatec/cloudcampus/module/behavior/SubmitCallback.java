/*
 * Handles the reply to submitting records from SelectStudentActivity. The dialog is closed in both
 * cases; success returns result code 101 and finishes the activity, and failure shows an error
 * toast while the activity stays open.
 */
package com.qualatec.cloudcampus.module.behavior;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;

/**
 * 按座位选择学生登记的提交回调：成功后以101返回，登记项页面随之关闭。
 */
public class SubmitCallback implements CloudRequestManager.ResultCallback<RecordPerformanceReportRsp> {
    private SelectStudentActivity activity;

    public SubmitCallback(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RecordPerformanceReportRsp rsp) {
        DialogManager.getInstance().dismiss();
        activity.setResult(101);
        activity.finish();
    }

    @Override
    public void onFailure(String msg, int retCode) {
        DialogManager.getInstance().dismiss();
        // Nothing on the screen is reset here on failure.
        ToastUtils.showError(msg);
    }
}
