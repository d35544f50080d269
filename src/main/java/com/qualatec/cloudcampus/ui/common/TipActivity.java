/*
 * Dialog-style screen that shows a title and a message taken from intent extras and closes through
 * an exit view. The exit click is handled by an ExitClickListener built with this activity.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;

/**
 * 提示activity
 *
 */
public class TipActivity extends BaseTitleActivity {

    @ViewInject(R.id.dialog_title)
    private TextView titleView;
    @ViewInject(R.id.dialog_content)
    private TextView contentView;
    @ViewInject(R.id.dialog_exit)
    private TextView exitView;


    /**
     * Intent extra keys for the title and body text read in initData.
     */
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String DIALOG_CONTENT = "dialog_content";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tip;
    }

    @Override
    public void initListeners() {
        // setFinishOnTouchOutside exists only from API 11 (Honeycomb), so older devices skip it
        // and close only through the exit view.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(true);//点击屏幕关闭
        }
        exitView.setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(DIALOG_TITLE);
        String content = intent.getStringExtra(DIALOG_CONTENT);
        titleView.setText(title);
        contentView.setText(content);
    }

}
