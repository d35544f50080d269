package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Context;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 旧版动态列表：每行用 AmusementFeedView 显示一条动态
 */
public class FeedAdapter extends BaseListAdapter<FeedBean> {

    /**
     * 列表中的一条动态及其位置
     */
    public static class FeedItem extends FeedViewBinder.Holder {
        public FeedItem(FeedBean feed, int position) {
            super(feed, position);
        }
    }

    private final FeedDetailPresenter presenter;

    public FeedAdapter(Context context, int layoutId, List<FeedBean> feeds, FeedDetailPresenter presenter) {
        super(context, layoutId, feeds);
        this.presenter = presenter;
    }

    public FeedDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, FeedBean feed) {
        AmusementFeedView feedView = holder.getView(R.id.amusement_feed_view);
        if (feedView != null) {
            feedView.bindFeed(feed, position);
        }
    }
}
