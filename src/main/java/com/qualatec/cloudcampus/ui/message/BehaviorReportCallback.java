/*
 * Handles one page of performance-report results for BehaviorReportActivity. On success it stores
 * the paging context, converts the reports and passes them to the paged list with the has-more
 * flag. On failure it shows the reason and marks the page as failed. Both paths then refresh the
 * activity's empty view.
 */
package com.qualatec.cloudcampus.ui.message;

import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 表现报告一页的结果：保存分页上下文，交给分页列表，有数据时隐藏空页面
 */
class BehaviorReportCallback implements CloudRequestManager.ResultCallback<GetPerformanceReportRsp> {

    private final BehaviorReportActivity activity;
    private final boolean isRefresh;
    private final PagedListHelper.ListPage<ChildPerformanceReportBean> page;

    BehaviorReportCallback(BehaviorReportActivity activity, boolean isRefresh, PagedListHelper.ListPage<ChildPerformanceReportBean> page) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.page = page;
    }

    @Override
    public void onSuccess(GetPerformanceReportRsp rsp) {
        // The context is saved only when the server sent one; otherwise the stored context is left
        // as it was.
        if (rsp.isSetContext()) {
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_REPORT, rsp.getContext());
        }
        // A response without reports still counts as a successful, empty page.
        List<ChildPerformanceReportBean> reports = rsp.isSetReports()
                ? ChildPerformanceReportBean.readPerformanceBeanList(rsp.getReports())
                : new ArrayList<ChildPerformanceReportBean>();
        page.onLoadSucceed(reports, rsp.isHasMore());
        activity.updateEmptyView();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        ToastUtil.show(reason);
        page.onLoadFailed();
        activity.updateEmptyView();
    }
}
