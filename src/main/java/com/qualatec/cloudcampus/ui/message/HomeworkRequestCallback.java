/*
 * Receives one page of homework for HomeworkActivity. On success it saves any paging context
 * through CommonPageContextBean and also into the activity's pageContext field, then passes the
 * parsed list and has-more flag to the paged list. On failure it toasts the reason and marks the
 * page failed. Either way the activity then refreshes its empty view.
 */
package com.qualatec.cloudcampus.ui.message;

import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.HomeworkBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;

/**
 * 作业一页的结果：保存分页上下文，交给分页列表
 */
class HomeworkRequestCallback implements CloudRequestManager.ResultCallback<GetHomeworkListRsp> {

    private final HomeworkActivity activity;
    private final PagedListHelper.ListPage<HomeworkBean> page;
    private final boolean isRefresh;

    HomeworkRequestCallback(HomeworkActivity activity, PagedListHelper.ListPage<HomeworkBean> page, boolean isRefresh) {
        this.activity = activity;
        this.page = page;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(GetHomeworkListRsp rsp) {
        if (rsp.isSetContext()) {
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_HOMEWORK, rsp.getContext());
            // Both copies are updated together, and only when the response has a context, so the
            // activity keeps its previous value otherwise.
            activity.pageContext = rsp.getContext();
        }
        // Parsing of the whole response is left to HomeworkBean.readHomeworkBeanList.
        page.onLoadSucceed(HomeworkBean.readHomeworkBeanList(rsp), rsp.isHasMore());
        activity.updateEmptyView();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        ToastUtil.show(reason);
        page.onLoadFailed();
        activity.updateEmptyView();
    }
}
