/*
 * School-notice tab: requests pages through CampusApi, saves each returned cursor under the
 * school-notice key, and shows each notice's feed content as the row text.
 */
package com.qualatec.cloudcampus.module.notice;

import android.content.Context;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.common.CommonPageContext;

/**
 * 校级通知标签页
 */
public class SchoolNoticePage extends NoticeListPage {

    public SchoolNoticePage(Context context, int position) {
        super(context, position);
    }

    @Override
    protected CharSequence getItemText(Object item) {
        SchoolNoticeBean bean = (SchoolNoticeBean) item;
        // A notice without a feed shows as an empty row.
        return bean.noticeFeed != null ? bean.noticeFeed.content : "";
    }

    @Override
    protected void requestPage(final CommonPageContext context) {
        CampusApi.getInstance().getSchoolNoticeByPage(new CampusApi.ResponseCallback<GetSchoolNoticeByPageRsp>() {
            @Override
            public void onSuccess(GetSchoolNoticeByPageRsp response) {
                // A null response is handled like a failure, so the loading flag is cleared and
                // the rows stay as they are.
                if (response == null) {
                    onPageFailed();
                    return;
                }
                // The cursor is saved under the school-notice key before the rows are handed to
                // the page.
                CommonPageContextBean.savePageContext("schoolNotice", response.context);
                // A null request cursor marks a first-page load, so the rows are replaced; any
                // other cursor appends the page.
                onPageLoaded(SchoolNoticeBean.fromResponse(response), response.context, response.hasMore, context == null);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Clearing the loading flag first lets a later scroll or refresh request again.
                onPageFailed();
                ToastUtils.show(msg);
            }
        }, context, false);
    }
}
