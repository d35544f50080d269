/*
 * Header that switches the feed between the whole school and the user's own class. Clicking the
 * switch text decides the target mode from what that text currently says, not from the state
 * field. It rewrites both labels, sends an analytics event and calls the listener. The argument is
 * true when the school feed should be shown. setState sets the labels directly without calling the
 * listener. hideSwitch hides the switch, and after that setRedDotVisible no longer changes the red
 * dot.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;

/**
 * 校园圈班级圈切换View
 */
public class FeedSwitchView extends RelativeLayout {
    private Context context;
    private TextView currentRangeText;
    private TextView switchRangeText;
    private ImageView redDotView;
    /**
     * Written only by setState; the click handler does not update it.
     */
    private boolean state; //true 表示是校园圈
    private FeedSwitchListener listener;

    public FeedSwitchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FeedSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FeedSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_switch_view, this, true);
        currentRangeText = (TextView) findViewById(R.id.tv_current_range);
        switchRangeText = (TextView) findViewById(R.id.tv_switch_range);
        switchRangeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRangeText.setEnabled(false);
                // When the switch reads only_check_my_class, the school feed is showing, so this
                // branch moves to class mode and reports false.
                if (switchRangeText.getText().toString().equals(getResources().getString(R.string.only_check_my_class))) {
                    UmengEvent.CLASS_SHOWSCHOOL.sendEvent();
                    switchRangeText.setText(R.string.check_all_the_school);
                    currentRangeText.setText(R.string.my_class_feeds);
                    if (listener != null)
                        listener.onSwitch(false);
                } else {
                    UmengEvent.CLASS_SHOWCLASS.sendEvent();
                    switchRangeText.setText(getResources().getString(R.string.only_check_my_class));
                    currentRangeText.setText(R.string.all_school_feeds);
                    if (listener != null)
                        listener.onSwitch(true);
                }
                // The switch is disabled while labels and the listener are processed, and enabled
                // again once the listener returns.
                switchRangeText.setEnabled(true);
            }
        });
        redDotView = (ImageView) findViewById(R.id.image_redot);
    }

    public void setOnFeedSwitchListener(FeedSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是校园圈还是班级圈,true 表示校园圈 ,false班级圈
     */
    public void setState(final boolean state) {
        // The labels set here must match those in the click handler, because the next click reads
        // switchRangeText to decide the direction.
        this.state = state;
        // 进行状态逻辑转换
        if (state) {
            switchRangeText.setText(getResources().getString(R.string.only_check_my_class));
            currentRangeText.setText(R.string.all_school_feeds);
        } else {
            switchRangeText.setText(R.string.check_all_the_school);
            currentRangeText.setText(R.string.my_class_feeds);
        }
    }

    /**
     * 隐藏切换View
     */
    public void hideSwitch() {
        switchRangeText.setVisibility(GONE);
    }

    /**
     * 切换view是否可见
     */
    public boolean isSwitchVisible(){
        return switchRangeText.getVisibility() == VISIBLE;
    }

    public interface FeedSwitchListener {
        public void onSwitch(boolean isSchoolWall);
    }

    public void setRedDotVisible(boolean isVisible) {
        // Once the switch is hidden, for example by hideSwitch, calls leave the red dot as it is.
        if (switchRangeText.getVisibility() == VISIBLE) {
            if (isVisible)
                redDotView.setVisibility(VISIBLE);
            else
                redDotView.setVisibility(GONE);
        }
    }
}
