/*
 * Class-notice tab: requests pages through NetManager, saves each returned cursor under the
 * class-notice key, and shows each notice's feed content as the row text.
 */
package com.qualatec.cloudcampus.module.notice;

import android.content.Context;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.net.NetManager;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.common.CommonPageContext;

/**
 * 班级通知标签页
 */
public class ClassNoticePage extends NoticeListPage {

    public ClassNoticePage(Context context, int position) {
        super(context, position);
    }

    @Override
    protected CharSequence getItemText(Object item) {
        NoticeBean bean = (NoticeBean) item;
        // A notice without a feed shows as an empty row.
        return bean.noticeFeed != null ? bean.noticeFeed.content : "";
    }

    @Override
    protected void requestPage(final CommonPageContext context) {
        NetManager.getInstance().getNoticeList(new NetManager.ResponseCallback<GetNoticeFeedRsp>() {
            @Override
            public void onSuccess(GetNoticeFeedRsp response) {
                // A null response is handled like a failure, so the page clears its loading flag
                // and keeps its rows.
                if (response == null) {
                    onPageFailed();
                    return;
                }
                // The cursor is saved under the class-notice key before the rows are handed to the
                // page.
                CommonPageContextBean.savePageContext("classNotice", response.context);
                // A null request cursor marks a first-page load, so the rows are replaced; any
                // other cursor appends the page.
                onPageLoaded(NoticeBean.fromResponse(response), response.context, response.hasMore, context == null);
            }

            @Override
            public void onFailure(String msg, int code) {
                // onPageFailed clears the loading flag, so a later scroll or refresh can request
                // again.
                onPageFailed();
                ToastUtils.show(msg);
            }
        }, context, false);
    }
}
