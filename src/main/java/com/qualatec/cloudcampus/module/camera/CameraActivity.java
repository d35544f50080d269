/*
 * Shows one camera's title and online state from a CameraInfo that onInitData reads out of the
 * launching intent. When none was passed, onInitView opens the camera list and finishes instead.
 */
package com.qualatec.cloudcampus.module.camera;

import android.os.Bundle;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.CameraInfo;

/**
 * 观看一台摄像机。摄像机由列表页放在EXTRA_CAMERA_INFO中传入；视频画面来自摄像机SDK，
 * 这里显示摄像机名称和在线状态。没有传入摄像机时（从链接打开）回到摄像机列表。
 */
public class CameraActivity extends TitleActivity {
    private CameraInfo cameraInfo;

    @Override
    protected void onInitTitle() {
        setBackBtn();
        // cameraInfo can be null here, in which case no title is set.
        if (cameraInfo != null) {
            setTitleText(cameraInfo.getTitle());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_camera;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        cameraInfo = getIntent().getParcelableExtra(CameraListActivity.EXTRA_CAMERA_INFO);
    }

    @Override
    public void onInitView() {
        if (cameraInfo == null) {
            ActivityNavigator.startCameraListActivity(this);
            finish();
            // Returning here means no view lookup runs on a null cameraInfo.
            return;
        }
        TextView stateView = (TextView) findViewById(R.id.camera_state);
        // State 0 reads as off; every other value reads as on.
        stateView.setText(cameraInfo.getState() == 0 ? R.string.str_state_off : R.string.str_state_on);
    }
}
