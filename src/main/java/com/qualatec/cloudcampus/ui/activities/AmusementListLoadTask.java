/*
 * Handles one page of the user's class amusements. On success it saves the paging context on the
 * activity and under CONTEXT_AMUSEMENT_FEED, turns the list into AmusementBeans, and passes them
 * with the has-more flag to the page. Success and failure both end with refreshEmptyView, so the
 * empty state follows the result.
 */
package com.qualatec.cloudcampus.ui.activities;

import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级活动一页的结果：保存分页上下文，交给分页列表
 */
class AmusementListLoadTask implements CloudRequestManager.ResultCallback<GetMyAmusementListRsp> {

    private final ClassAmusementActivity activity;
    private final PagedListHelper.ListPage page;

    AmusementListLoadTask(ClassAmusementActivity activity, PagedListHelper.ListPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(GetMyAmusementListRsp rsp) {
        if (rsp.isSetContext()) {
            activity.pageContext = rsp.getContext();
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_AMUSEMENT_FEED, rsp.getContext());
        }
        // A missing list is treated as an empty page rather than as a failure.
        List<AmusementBean> amusements = rsp.isSetAmusementList() ? AmusementBean.makeAmusements(rsp.getAmusementList())
                : new ArrayList<AmusementBean>();
        page.onLoadSucceed(amusements, rsp.isHasMore());
        activity.refreshEmptyView();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        page.onLoadFailed();
        activity.refreshEmptyView();
    }
}
