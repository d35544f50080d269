/*
 * Result handler for loading one feed's detail. A present feed becomes a one-item list, the
 * selected holder and a fresh FeedAdapter on the activity's list view. A missing feed or a failed
 * request closes the page, and a failure also shows its reason.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;

import java.util.ArrayList;

/**
 * 动态详情的结果：显示这一条动态，取不到时关闭页面
 */
class FeedDetailCallback implements CloudRequestManager.ResultCallback<GetFeedRsp> {

    private final FeedDetailActivity activity;

    FeedDetailCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetFeedRsp rsp) {
        if (rsp == null || !rsp.isSetFeed()) {
            activity.closeActivity();
            return;
        }
        // A new list and adapter are made on each load, so a reload after an action replaces the
        // old row instead of adding to it.
        activity.feeds = new ArrayList<FeedBean>();
        activity.feeds.add(FeedBean.makeFeed(rsp.getFeed()));
        FeedBean feed = activity.feeds.get(0);
        activity.selectedFeed = new FeedViewBinder.Holder(feed, 0);
        activity.listView.setAdapter(new FeedAdapter(activity, R.layout.fragment_class_feed_item, activity.feeds, activity.presenter));
    }

    @Override
    public void onFailure(String reason, int errCode) {
        ToastUtil.show(reason);
        activity.closeActivity();
    }
}
