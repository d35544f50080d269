/*
 * Screen shown when a plugin cannot run on this app version: it reuses the shared empty-view
 * layout to show an incompatibility tip and a button that asks the user to update. Tapping the
 * button hands over to AppUpdateManager to prompt for and download the update.
 */
package com.qualatec.cloudcampus.module.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

/**
 * 插件不兼容。
 */
public class PluginIncompatibleActivity extends TitleActivity {

    @Bind(R.id.empty_view_btn)
    Button btnEmpty;
    @Bind(R.id.empty_view_ico_tv)
    TextView tvEmptyTip;

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }


    @Override
    public void onInitView() {
        super.onInitView();
        tvEmptyTip.setText(R.string.plugin_incompatible_tip);
        // The empty view's button is made visible here and relabelled as the update action.
        btnEmpty.setVisibility(View.VISIBLE);
        btnEmpty.setText(R.string.update_right_now);
    }

    @Override
    public void onInitTitle() {
        this.setTitleID(R.string.app_name);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.base_empty_view;
    }

    @OnClick(R.id.empty_view_btn)
    public void updateApp() {
        AppUpdateManager.getInstance().promptAndDownload(this);
    }

}
