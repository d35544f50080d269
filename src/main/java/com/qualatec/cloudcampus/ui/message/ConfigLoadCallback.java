/*
 * Handles the Boolean result of a configuration load. It first closes the shared loading dialog
 * and then, unless the page is already finishing, either recreates the page or shows a retry
 * toast.
 */
package com.qualatec.cloudcampus.ui.message;

import android.app.Activity;

import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;

/**
 * 配置加载完成：关闭加载框，成功时重新打开页面以用新配置加载列表
 */
class ConfigLoadCallback implements ConfigLoader.Listener<Boolean> {

    private final Activity activity;

    ConfigLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Boolean success) {
        LoadingDialog.getInstance().dismiss();
        if (activity.isFinishing()) {
            return;
        }
        // Boolean.TRUE.equals treats a null result the same as false, so a null result shows the
        // retry toast.
        if (Boolean.TRUE.equals(success)) {
            activity.recreate();
        } else {
            ToastUtil.show("拉取不到配置信息，请重试");
        }
    }
}
