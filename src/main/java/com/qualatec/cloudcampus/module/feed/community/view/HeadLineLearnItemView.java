/*
 * Builds a fixed-height horizontal row that inflates headline_learn_item_view into itself and
 * fills an icon, title and subtitle from a Plugin. Every constructor runs initViews, which sets
 * the row's own layout params and caches the three child views that setData later writes to.
 */
package com.qualatec.cloudcampus.module.feed.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.thrift.plugin.Plugin;

/**
 * 头条模块
 */
public class HeadLineLearnItemView extends LinearLayout {

    private UrlImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public HeadLineLearnItemView(Context context) {
        super(context);
        initViews();
    }

    public HeadLineLearnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeadLineLearnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        // Width 0 with weight 1 lets items in a horizontal LinearLayout share its width equally;
        // the height is a fixed 70dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DimenUtils.dp2px(70.0F));
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.headline_learn_item_view, this);

        this.iconView = (UrlImageView) findViewById(R.id.headline_learn_icon);
        this.titleView = (TextView) findViewById(R.id.headline_learn_title);
        this.subTitleView = (TextView) findViewById(R.id.headline_learn_sub_title);
    }

    public void setData(Plugin plugin) {
        // A null plugin leaves the previously shown icon and texts in place rather than clearing
        // them.
        if (plugin != null) {
            iconView.setUrl(plugin.getIconUrl());
            titleView.setText(plugin.getTitle());
            subTitleView.setText(plugin.getContent());
        }
    }
}
