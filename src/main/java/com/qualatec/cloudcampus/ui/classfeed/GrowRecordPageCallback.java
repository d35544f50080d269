/*
 * Result handler for one page of growth records. It stores the server's paging context on the
 * activity and persistently, builds the page's records, hands them to the paged list with the
 * has-more flag and stops the refresh indicator. On the first page the activity's local records
 * come first, and every server record passes through attachFakeFeed. A failure marks the page as
 * failed and also stops the refresh.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.thrift.cloudcampus.GetFavoriteListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录一页的结果：保存分页上下文，补上本地假动态，交给分页列表；第一页前面加上本地未发送的记录
 */
class GrowRecordPageCallback implements CloudRequestManager.ResultCallback<GetFavoriteListRsp> {

    private final GrowRecordActivity activity;
    private final PagedListHelper.ListPage<GrowRecordBean> page;

    GrowRecordPageCallback(GrowRecordActivity activity, PagedListHelper.ListPage<GrowRecordBean> page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(GetFavoriteListRsp rsp) {
        // The context is replaced only when the response carries one; otherwise the previous one
        // stays in use.
        if (rsp.isSetContext()) {
            activity.pageContext = rsp.getContext();
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_GROW_RECORD, rsp.getContext());
        }
        List<GrowRecordBean> records = new ArrayList<GrowRecordBean>();
        if (page.isFirstPage()) {
            records.addAll(activity.loadLocalRecords());
        }
        if (rsp.isSetFeedList()) {
            for (GrowRecordBean record : GrowRecordBean.makeGrowFeeds(rsp.getFeedList(), activity.userId)) {
                records.add(activity.attachFakeFeed(record));
            }
        }
        // Example: on page one with 2 local records and 10 server records, 12 records are passed,
        // the local ones first.
        page.onLoadSucceed(records, rsp.isHasMore());
        activity.stopRefresh();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        page.onLoadFailed();
        activity.stopRefresh();
    }
}
