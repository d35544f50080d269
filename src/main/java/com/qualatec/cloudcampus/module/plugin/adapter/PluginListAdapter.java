/*
 * Shows a sectioned RecyclerView list of plugin rows, where each data element is a SectionData
 * holding either a header string or a PluginItem. getItemType marks each position as header or
 * plugin, createDefaultViewHolder inflates the matching layout, and convert sends the element to
 * bindHeader or bindPlugin. Row clicks go through ItemClickListener to the MainPluginView handler.
 * The conversation red dot depends on the shared preference "plugin_check_redSpot": a click writes
 * false and bindPlugin reads it back to hide the dot. updateConversation changes the conversation
 * entry in place and redraws the whole list.
 */
package com.qualatec.cloudcampus.module.plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import logging.core.Logger;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.section.SectionData;
import com.qualatec.cloudcampus.manger.DraftManager;
import com.qualatec.cloudcampus.module.plugin.MainPluginView;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.plugin.CountType;

import java.util.List;

public class PluginListAdapter extends BaseRecyclerAdapter {

    /**
     * getItemType returns these two values, but bind treats any type other than HEADER_TYPE as a
     * plugin row.
     */
    public static final int HEADER_TYPE = 200;
    public static final int ITEM_TYPE = 201;

    /**
     * Receives the click of every plugin row; it is set once by the constructor.
     */
    private MainPluginView clickHandler;

    public PluginListAdapter(Context context, int layout, List<SectionData<PluginItem>> data, MainPluginView handler) {
        super(context, layout,data);
        this.clickHandler = handler;
    }

    @Override
    protected void convert(CommonViewHolder holder, Object item) {
        // Every element of mData is a SectionData, so the raw Object is cast before binding.
        bind(holder, (SectionData) item);
    }

    protected void bind(CommonViewHolder holder, SectionData<PluginItem> item) {
        switch (holder.getItemType()) {
            case HEADER_TYPE: {
                bindHeader(holder, item.getHeader());
                break;
            }
            default: {
                bindPlugin(holder, item.getItem());
                break;
            }
        }
    }
    /**
     * Holds the item captured at bind time; a new instance is attached on each bind, so a recycled
     * row opens the plugin it currently shows.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final PluginItem plugin;

        public ItemClickListener(PluginItem plugin) {
            this.plugin = plugin;
        }

        // 点击会话插件时，清除红点检查标记
        @Override
        public void onClick(View v) {
            if (plugin.key.equals("conversation")) {
                // The Dot branch of bindPlugin reads this false value back, so the conversation
                // dot stays hidden on later redraws.
                PreferenceUtils.put(MainApplication.getContext(), "plugin_check_redSpot", false);
            }
            clickHandler.onPluginClick(plugin);
        }
    }

    @Override
    public CommonViewHolder createDefaultViewHolder(int layout, ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = null;
        // Header rows inflate getHeaderLayout(); every other type uses the layout passed to the
        // constructor.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(), parent, false);
            viewHolder = new CommonViewHolder(view);
        } else {
            viewHolder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    protected int getItemType(int position) {
        // Example: an element with isHeader true yields 200 and is bound through bindHeader; any
        // other element yields 201.
        return ((SectionData) mData.get(position)).isHeader ? HEADER_TYPE : ITEM_TYPE;
    }

    @Override
    public boolean isSectionHeader(int postion) {
        return ((SectionData) mData.get(postion)).isHeader ? true : false;
    }

    private void bindHeader(CommonViewHolder holder, String item) {
        holder.setText(R.id.header, item);
    }

    protected void bindPlugin(CommonViewHolder holder, final PluginItem item) {
        CircleUrlImageView iconView = (CircleUrlImageView) holder.getView(R.id.homepage_lvitem_icon);
        TextView countItemView = (TextView) holder.getView(R.id.homepage_redot);
        TextView titleView = (TextView) holder.getView(R.id.homepage_topleft_textview);
        TextView timeView = (TextView) holder.getView(R.id.homepage_righttextview_time);
        TextView contentView = (TextView) holder.getView(R.id.homepage_bottomtextview_notice);
        ImageView imageRedDot = (ImageView) holder.getView(R.id.image_redot);

        holder.setOnClickListener(R.id.rl_plugin_item, new ItemClickListener(item));

        if (StringUtils.isNull(item))
            return;

        // A remote icon URL takes priority, showing plugin_loading while it loads; otherwise
        // iconRes is used, which PluginItem defaults to homework_homepage.
        if (StringUtils.isNotEmpty(item.iconUrl)) {
            ImageLoader2.displayImage(item.iconUrl, iconView, R.drawable.plugin_loading, true);
        } else {
            iconView.setImageResource(item.iconRes);
        }
        titleView.setText(item.title);

        // A saved draft under the plugin's key replaces the content and is prefixed with a red
        // draft label.
        String draft = (String) DraftManager.getInstance().getDraft(item.key);
        if(StringUtils.isNotEmpty(draft)) {
            contentView.setText(SpannableUtils.makeRedText("[草稿]").append(draft));
        } else {
            contentView.setText(item.content);
        }

        Logger.debug(item.title + " msg:" + item.content + " time:" + DateUtils.formatTime(item.timestamp));
        // A timestamp of 0 or less clears the text, so a recycled row does not keep a time from
        // another plugin.
        if (item.timestamp > 0) {
            timeView.setText(DateUtils.formatTime(item.timestamp));
        } else {
            timeView.setText("");
        }

        // countType holds the enum's int value, as PluginItem stores it, so each branch compares
        // against getValue().
        if (item.countType == CountType.CountType_Dot.getValue()) {

            // 会话插件且红点检查标记为false时，表示红点已经查看过，不显示。
            if (item.key.equals("conversation") && !(boolean)PreferenceUtils.get(MainApplication.getContext(), "plugin_check_redSpot", false)) {
                countItemView.setVisibility(View.GONE);
                imageRedDot.setVisibility(View.GONE);
                return;
            }

            // Any other Dot plugin, or the conversation plugin once the flag is true, shows the
            // dot and hides the number badge.
            imageRedDot.setVisibility(View.VISIBLE);
            countItemView.setVisibility(View.GONE);
        } else if (item.countType == CountType.CountType_Num.getValue()) {
            imageRedDot.setVisibility(View.GONE);

            // A null, empty or exactly "0" value hides the badge before any parsing.
            if (isEmptyCount(item.countValue)) {
                countItemView.setVisibility(View.GONE);
                return;
            }

            // Text that does not parse leaves num at 0 and hides the badge; for example "7" shows
            // "7", "150" shows "99+", and "abc" shows nothing.
            int num = 0;
            try {
                num = Integer.parseInt(item.countValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num > 0) {
                if (num > 99)
                    countItemView.setText("99+");
                else
                    countItemView.setText(String.valueOf(num));
                countItemView.setVisibility(View.VISIBLE);
            } else {
                countItemView.setVisibility(View.GONE);
            }

        } else if (item.countType == CountType.CountType_Text.getValue()) {
            // The text is shown exactly as given, so "00" passes isEmptyCount and appears here,
            // while in the Num branch it parses to 0 and is hidden.
            imageRedDot.setVisibility(View.GONE);
            if (isEmptyCount(item.countValue)) {
                countItemView.setVisibility(View.GONE);
                return;
            }

            countItemView.setText(item.countValue);
            countItemView.setVisibility(View.VISIBLE);
        } else {
            // An unknown count type hides both the badge and the dot.
            countItemView.setVisibility(View.GONE);
            imageRedDot.setVisibility(View.GONE);
        }
    }

    private boolean isEmptyCount(String value) {
        return StringUtils.isEmpty(value) || value.equals("0");
    }

    /**
     * createDefaultViewHolder inflates this layout for header rows.
     */
    public int getHeaderLayout() {
        return R.layout.widget_pull_to_refresh_section_header;
    }
    /**
     *
     * Functional Description: 更新聊天数据
     *
     */
    public void updateConversation(PluginItem item) {
        // Header elements have a null item and are skipped. Only the first "conversation" entry is
        // updated: content, countType and timestamp are copied, while countValue, title and icon
        // keep their old values. The list is redrawn even when no entry matches.
        for (SectionData<PluginItem> data : (List<SectionData<PluginItem>>) mData) {
            if (data.item != null) {
                if (data.item.key.equals("conversation")) {
                    data.item.content = item.content;
                    data.item.countType = item.countType;
                    data.item.timestamp = item.timestamp;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
