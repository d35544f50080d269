/*
 * Result handler for one page of the user's messages. It saves the server's paging context on the
 * activity and persistently, converts the feed list, hands it to the paged list with the has-more
 * flag, then updates the empty view and the clear button. A failure only marks the page as failed.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息一页的结果：保存分页上下文，交给分页列表
 */
class MineMessagePageCallback implements CloudRequestManager.ResultCallback<GetMyFeedListRsp> {

    private final MineMessageActivity activity;
    private final PagedListHelper.ListPage<MiniFeedBean> page;

    MineMessagePageCallback(MineMessageActivity activity, PagedListHelper.ListPage<MiniFeedBean> page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(GetMyFeedListRsp rsp) {
        if (rsp.isSetContext()) {
            activity.pageContext = rsp.getContext();
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_MY_FEED, rsp.getContext());
        }
        // A response without a feed list gives an empty page, so onLoadSucceed is still called and
        // the page counts as loaded.
        List<MiniFeedBean> messages = rsp.isSetFeedList() ? MiniFeedBean.makeMiniFeeds(rsp.getFeedList())
                : new ArrayList<MiniFeedBean>();
        page.onLoadSucceed(messages, rsp.isHasMore());
        activity.updateEmptyView();
        activity.updateClearButton();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        page.onLoadFailed();
    }
}
