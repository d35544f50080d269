package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.net.request.GetAmusementTask;
import com.qualatec.cloudcampus.net.request.GetFeedListRequest;
import com.qualatec.cloudcampus.net.request.GetSchoolNoticeByPageRequest;
import com.qualatec.cloudcampus.net.request.PostQuestionRequest;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.cloudcampus.PostQuestionRsp;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.common.CommonPageContext;

import org.apache.thrift.TBase;

import rx.Observable;

/**
 * 活动、新闻、校园通知等页面的请求入口，请求经CloudRequestManager发出
 */
public class CampusApi {

    private static final CampusApi instance = new CampusApi();

    public static CampusApi getInstance() {
        return instance;
    }

    /**
     * 与CloudRequestManager.ResultCallback相同
     */
    public interface ResponseCallback<T extends TBase> extends CloudRequestManager.ResultCallback<T> {
    }

    public Observable<GetNewsDetailRsp> getNewsDetail(long newsId) {
        return CloudRequestManager.getInstance().fetchNewsDetail(newsId);
    }

    public Observable<PostNewsActionRsp> postNewsAction(long newsId, short operation, long categoryId) {
        return CloudRequestManager.getInstance().postNewsAction(newsId, operation, categoryId);
    }

    /**
     * 新闻详情页的评论不属于任何栏目，栏目id为-1
     */
    public Observable<PostWriteCommentRsp> postWriteComment(long newsId, String content, boolean isComment) {
        return CloudRequestManager.getInstance().postWriteComment(newsId, content, isComment, -1L);
    }

    public Observable<PostQuestionRsp> postQuestion(String content) {
        return new PostQuestionRequest(content).toObservable().cast(PostQuestionRsp.class);
    }

    /**
     * 活动详情，tag用于取消该页面的请求
     */
    public Observable<TBase> getAmusement(long actId, long classId, String tag) {
        return new GetAmusementTask(actId, classId).observeWithTag(tag);
    }

    public void getAmusement(ResponseCallback cb, long actId) {
        CloudRequestManager.dispatchRequest(new GetAmusementTask(cb, actId, 0L));
    }

    /**
     * 活动下的帖子，feedListType为页签序号
     */
    public Observable<TBase> getAmusementFeedList(CommonPageContext context, long actId, long classId,
            int feedListType, String tag) {
        return new GetFeedListRequest(context, actId, classId, (short) feedListType, false).observeWithTag(tag);
    }

    public void getAmusementFeedList(ResponseCallback cb, CommonPageContext context, long actId) {
        CloudRequestManager.dispatchRequest(new GetFeedListRequest(cb, context, actId, 0L, (short) 0, false));
    }

    public void getMyAmusementList(ResponseCallback<GetMyAmusementListRsp> cb, CommonPageContext context,
            long fromCount, long targetId, boolean classSpaceOrAll) {
        CloudRequestManager.getInstance().fetchMyAmusementList(cb, context, fromCount, targetId, classSpaceOrAll, false);
    }

    public void confirmSchoolNotice(ResponseCallback<ConfirmSchoolNoticeRsp> cb, long noticeId) {
        CloudRequestManager.getInstance().confirmSchoolNotice(cb, noticeId);
    }

    public void getSchoolNoticeByPage(ResponseCallback cb, CommonPageContext context, boolean isMyUnchecked) {
        CloudRequestManager.dispatchRequest(new GetSchoolNoticeByPageRequest(cb, context, isMyUnchecked));
    }
}
