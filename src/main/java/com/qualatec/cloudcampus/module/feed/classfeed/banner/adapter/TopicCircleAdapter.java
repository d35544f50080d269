/*
 * List adapter for topic circle entries: each item shows its plugin's icon and title, opens
 * through the item's own click handler, and shows a badge chosen by the plugin's count type. A dot
 * type shows a red dot, except for the "conversation" key, where a saved preference decides. A
 * number type shows the count capped as "99+". A text type shows the raw text. Any other type, and
 * empty or zero counts, hide both badges.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.Plugin;

import java.util.List;

/**
 * 话题圈适配器
 */
public class TopicCircleAdapter extends BaseListAdapter2<TopicCircleBean> {
    /**
     * Kept so the click handler can pass it to the item as an Activity, so it must be an Activity
     * when items are clicked.
     */
    private Context context;

    public TopicCircleAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    public TopicCircleAdapter(Context context,
                             int layoutId, List<TopicCircleBean> dataList) {
        super(context, layoutId, dataList);
        this.context = context;
    }

    @Override
    protected void bindItem(ViewHolder holder, final TopicCircleBean item) {
        final Plugin plugin = item.topicPlugin;
        TextView dialogNum = (TextView) holder.getView(R.id.top_plugin_redot);
        ImageView redot = (ImageView) holder.getView(R.id.top_plugin_image_redot);
        ImageView imageView = (ImageView) holder.getView(R.id.imgView_shortcut_placeholder1);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.click((Activity)context);
            }
        });
        ImageLoader2.displayIcon(plugin.getIconUrl(), imageView);

        holder.setText(R.id.tv_shortcut_placeholder1, plugin.title);

        // With no count object the type stays 0 and the value null. Both badges are then hidden
        // unless some CountType has the value 0.
        int countType = 0;
        String countValue = null;
        if (plugin.getCount() != null) {
            countType = plugin.getCount().getType().getValue();
            countValue = plugin.getCount().getValue();
        }

        if (countType == CountType.CountType_Dot.getValue()) {
            // Only the "conversation" entry reads the saved flag, which defaults to false and then
            // hides the dot.
            if (item.key.equals("conversation")) {
                boolean showRedPloit;
                showRedPloit = (Boolean) PreferenceUtils.get(MainApplication.getContext(), "plugin_check_redSpot", false);
                if (showRedPloit) {
                    redot.setVisibility(View.VISIBLE);
                    dialogNum.setVisibility(View.GONE);
                } else {
                    dialogNum.setVisibility(View.GONE);
                    redot.setVisibility(View.GONE);
                }

            } else {
                redot.setVisibility(View.VISIBLE);
                dialogNum.setVisibility(View.GONE);
            }
        } else if (countType == CountType.CountType_Num.getValue()) {
            redot.setVisibility(View.GONE);
            // Null, empty or "0" counts hide the number badge before any parsing.
            if (!isEmptyCount(countValue)) {
                int value = 0;
                // Text that does not parse, such as "abc", falls back to 0 and so hides the badge.
                try {
                    value = Integer.parseInt(countValue);
                } catch (NumberFormatException e) {
                    value = 0;
                    e.printStackTrace();
                }
                if (value > 0) {
                    // Counts above 99 show "99+": 150 shows "99+", while 42 shows "42".
                    if (value > 99) {
                        dialogNum.setText("99+");
                    } else {
                        dialogNum.setText(String.valueOf(value));
                    }
                    dialogNum.setVisibility(View.VISIBLE);
                } else {
                    dialogNum.setVisibility(View.GONE);
                }
            } else {
                dialogNum.setVisibility(View.GONE);
            }

        } else if (countType == CountType.CountType_Text.getValue()) {
            redot.setVisibility(View.GONE);
            // Text counts are shown as-is unless they are empty or "0".
            if (!isEmptyCount(countValue)) {
                dialogNum.setText(countValue);
                dialogNum.setVisibility(View.VISIBLE);
            } else {
                dialogNum.setVisibility(View.GONE);
            }

        } else {
            dialogNum.setVisibility(View.GONE);
            redot.setVisibility(View.GONE);
        }

    }

    /**
     * Treats the literal "0" as empty along with null and empty strings.
     */
    private boolean isEmptyCount(String countStr) {
        return StringUtils.isEmpty(countStr) || countStr.equals("0");
    }
}
