/*
 * BaseAdapter over a caller-owned list of FeedBean for a ListView. Each row gets one
 * FeedActionCallback.FeedItemHolder, stored as the view's tag and rebound on every getView. The
 * callback removes rows through remove() after a delete.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.data.bean.FeedBean;

import java.util.List;

/**
 * 活动动态列表（ListView）：每行用AmusementFeedView显示，操作交给FeedActionCallback。
 * 发送失败的本地动态点击时重发。
 */
public class FeedListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * This adapter does not copy the list, so remove() changes the caller's list too.
     */
    private final List<FeedBean> feeds;
    private final FeedActionCallback callback;

    public FeedListAdapter(Context context, int layoutRes, List<FeedBean> feeds, FeedActionCallback callback) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.feeds = feeds;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public FeedBean getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server feed id is used as the row id.
        return feeds.get(position).feedId;
    }

    public void remove(FeedBean bean) {
        // Removes the first element equal to bean and redraws the list.
        feeds.remove(bean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedActionCallback.FeedItemHolder holder;
        // A new row creates its holder once, and the holder sets up the view's listeners; recycled
        // rows reuse it through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new FeedActionCallback.FeedItemHolder(this, callback, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedActionCallback.FeedItemHolder) convertView.getTag();
        }
        // Every call rebinds, since a recycled row may have shown a different feed.
        holder.bind(getItem(position), position);
        return convertView;
    }
}
