/*
 * Receives one page of the exam list for ScoreActivity. On success it saves any paging context,
 * converts the exams and hands them, with the has-more flag, to the paged list. On failure it
 * toasts the reason and marks the page failed. Both paths end by letting the activity refresh its
 * empty view.
 */
package com.qualatec.cloudcampus.ui.message;

import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.ExamBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.GetExamListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表一页的结果：保存分页上下文，交给分页列表，有数据时隐藏空页面
 */
class ExamListCallback implements CloudRequestManager.ResultCallback<GetExamListRsp> {

    private final ScoreActivity activity;
    private final PagedListHelper.ListPage<ExamBean> page;

    ExamListCallback(ScoreActivity activity, PagedListHelper.ListPage<ExamBean> page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(GetExamListRsp rsp) {
        // The save is skipped when the response carries no context, so such a response leaves the
        // saved exam context untouched.
        if (rsp.isSetContext()) {
            CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_EXAM, rsp.getContext());
        }
        // A missing exam list becomes an empty list, so the page still completes and can report no
        // more data.
        List<ExamBean> exams = rsp.isSetExamList() ? ExamBean.ListExamInfoToExamBean(rsp.getExamList())
                : new ArrayList<ExamBean>();
        page.onLoadSucceed(exams, rsp.isHasMore());
        activity.updateEmptyView();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        ToastUtil.show(reason);
        page.onLoadFailed();
        activity.updateEmptyView();
    }
}
