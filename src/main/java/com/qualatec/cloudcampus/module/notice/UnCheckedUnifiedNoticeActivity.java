/*
 * Reuses the unified notice list screen with its own title, page-context key and request, and
 * returns no DAO class.
 */
package com.qualatec.cloudcampus.module.notice;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.UnifiedNoticeBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.NoticePageContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 未确认的通知：和通知列表一样的行与操作，只请求本人未确认的通知，也不在本地缓存。
 * 返回时通知列表重新加载，未读数随之更新。
 */
public class UnCheckedUnifiedNoticeActivity extends UnifiedNoticeListActivity {

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.uncheck_notice_title);
    }

    @Override
    public String getPageContextType() {
        // Key under which this screen's paging cursor is saved, kept apart from other lists' keys.
        return "unCheckUnifiedNotice";
    }

    @Override
    public Class getDaoClass() {
        return null;
    }

    @Override
    public Observable<List<UnifiedNoticeBean>> getNetObservable(final boolean isRefresh) {
        // A refresh starts from a null cursor; loading more passes the helper's current cursor,
        // cast to NoticePageContext.
        return CloudRequestManager.getInstance().fetchNoticeListByApp(isRefresh ? null : (NoticePageContext) recyclerHelper.getPageContext(), true)
                .map(new Func1<GetNoticeListByAPPRsp, List<UnifiedNoticeBean>>() {
                    @Override
                    public List<UnifiedNoticeBean> call(GetNoticeListByAPPRsp rsp) {
                        // The cursor is saved and hasMore set inside the map, before the rows are
                        // converted, so both are updated by the time a subscriber receives the
                        // list.
                        savePageContext(rsp.getContext());
                        setHasMore(rsp.isHasMore());
                        return UnifiedNoticeBean.makeUnifiedNoticeBean(rsp);
                    }
                });
    }

    @Override
    public void finish() {
        // 通知列表收到这个结果码时刷新
        setResult(9437184);
        super.finish();
    }
}
