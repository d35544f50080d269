/*
 * Handles one page of feed items for the amusement detail screen. On success it stores the
 * server's paging context on the activity and under CONTEXT_AMUSEMENT, converts the feed list into
 * FeedBeans, and hands them with the has-more flag to the page. On failure it only tells the page
 * the load failed.
 */
package com.qualatec.cloudcampus.ui.activities;

import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动作品一页的结果：保存分页上下文，交给分页列表
 */
class AmusementDetailLoadTask implements CloudRequestManager.ResultCallback<GetFeedListRsp> {

    private final ClassAmusementDetailActivity activity;
    private final PagedListHelper.ListPage page;

    AmusementDetailLoadTask(ClassAmusementDetailActivity activity, PagedListHelper.ListPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(GetFeedListRsp rsp) {
        // When the response carries no context, the previous one is kept both on the activity and
        // in storage.
        if (rsp.isSetContext()) {
            activity.pageContext = rsp.getContext();
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_AMUSEMENT, rsp.getContext());
        }
        // An absent feed list becomes an empty list, so the page still receives a success with
        // zero items.
        List<FeedBean> feeds = rsp.isSetFeedList() ? FeedBean.makeFeeds(rsp.getFeedList()) : new ArrayList<FeedBean>();
        page.onLoadSucceed(feeds, rsp.isHasMore());
    }

    @Override
    public void onFailure(String reason, int errCode) {
        page.onLoadFailed();
    }
}
