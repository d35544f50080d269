/*
 * Routes the server calls defined here through one shared Volley request queue that runs over
 * OkHttp, in two calling styles. Callback methods build a request object around a ResultCallback
 * and pass it to dispatchRequest, which wraps it in a VolleyThriftRequest tagged with the current
 * user's id. Observable methods build a request object and return its toObservable() stream cast
 * to the expected Thrift response class. The queue is a static field set only by the private
 * constructor, so getInstance must have run before the static dispatchRequest or sendRequest can
 * queue anything. Requests whose isEncryptionEnabled is true skip the queue and take the local
 * branch in deliverMockResponse. Interned string tags let cancelCurrentUserRequests and
 * cancelRequests drop queued work.
 */
package com.qualatec.cloudcampus.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.OkHttpClient;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.cloudcampus.net.volley.OkHttpStack;
import com.qualatec.cloudcampus.net.volley.VolleyThriftRequest;
import com.qualatec.cloudcampus.net.request.GetClassMemberRequest;
import com.qualatec.cloudcampus.net.request.GetGradeListRequest;
import com.qualatec.cloudcampus.net.request.GetCommentListRequest;
import com.qualatec.cloudcampus.net.request.GetFeedRequest;
import com.qualatec.cloudcampus.net.request.GetFeedListRequest;
import com.qualatec.cloudcampus.net.request.GetGradeLevelListRequest;
import com.qualatec.cloudcampus.net.request.GetFavoriteListRequest;
import com.qualatec.cloudcampus.net.request.GetHeadlineNewsRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkCountListRequest;
import com.qualatec.cloudcampus.net.request.GetHomeWorkFeedBackByClassRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkDetailRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkCheckFeedbackRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkReviewListRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkCountRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkListRequest;
import com.qualatec.cloudcampus.net.request.GetIMSigRequest;
import com.qualatec.cloudcampus.net.request.GetLearningAnalysisListRequest;
import com.qualatec.cloudcampus.net.request.LearningAnalysisTask;
import com.qualatec.cloudcampus.net.request.LessonListTask;
import com.qualatec.cloudcampus.net.request.LiveHomeTask;
import com.qualatec.cloudcampus.net.request.MainPluginModuleTask;
import com.qualatec.cloudcampus.net.request.MyAmusementListTask;
import com.qualatec.cloudcampus.net.request.MyFeedListTask;
import com.qualatec.cloudcampus.net.request.NewsCommentListTask;
import com.qualatec.cloudcampus.net.request.NewsDetailTask;
import com.qualatec.cloudcampus.net.request.NewsListPageTask;
import com.qualatec.cloudcampus.net.request.NewsTop10Task;
import com.qualatec.cloudcampus.net.request.GetNoticeCheckFeedbackRequest;
import com.qualatec.cloudcampus.net.request.GetPaperRequest;
import com.qualatec.cloudcampus.net.request.GetPreNoticeListRequest;
import com.qualatec.cloudcampus.net.request.GetQuestionListRequest;
import com.qualatec.cloudcampus.net.request.GetQuestionRequest;
import com.qualatec.cloudcampus.net.request.GetPagedPerformanceReportRequest;
import com.qualatec.cloudcampus.net.request.GetPerformanceReportRequest;
import com.qualatec.cloudcampus.net.request.GetSchoolListRequest;
import com.qualatec.cloudcampus.net.request.GetSchoolNoticeFeedBackRequest;
import com.qualatec.cloudcampus.net.request.GetSchoolTeacherCreditRankRequest;
import com.qualatec.cloudcampus.net.request.GetReviewSubjectListRequest;
import com.qualatec.cloudcampus.net.request.SyncCountRequest;
import com.qualatec.cloudcampus.net.request.GetSystemNoticeRequest;
import com.qualatec.cloudcampus.net.request.GetTWEduIdRequest;
import com.qualatec.cloudcampus.net.request.GetTeacherInfoRequest;
import com.qualatec.cloudcampus.net.request.GetTopicListRequest;
import com.qualatec.cloudcampus.net.request.GetTopicRequest;
import com.qualatec.cloudcampus.net.request.GetNoticeListByAppRequest;
import com.qualatec.cloudcampus.net.request.GetUserCreditOperationListRequest;
import com.qualatec.cloudcampus.net.request.GetUserInfoRequest;
import com.qualatec.cloudcampus.net.request.GetUserProfileInfoRequest;
import com.qualatec.cloudcampus.net.request.GetUserProfilePluginListRequest;
import com.qualatec.cloudcampus.net.request.GetYKCategoryListRequest;
import com.qualatec.cloudcampus.net.request.GetYKCourseListRequest;
import com.qualatec.cloudcampus.net.request.GetYKCoursePluginListRequest;
import com.qualatec.cloudcampus.net.request.GetYKCourseSearchRequest;
import com.qualatec.cloudcampus.net.request.GetYKModuleListRequest;
import com.qualatec.cloudcampus.net.request.GetYKUserInfoRequest;
import com.qualatec.cloudcampus.net.request.PostLikeAnswerRequest;
import com.qualatec.cloudcampus.net.request.LoginRequest;
import com.qualatec.cloudcampus.net.request.SxhjyLoginRequest;
import com.qualatec.cloudcampus.net.request.ModifyAmusementRequest;
import com.qualatec.cloudcampus.net.request.ModifyMemberRequest;
import com.qualatec.cloudcampus.net.request.ModifyUserInfoRequest;
import com.qualatec.cloudcampus.net.request.PostAmusementRequest;
import com.qualatec.cloudcampus.net.request.PostAnswerFeedbackRequest;
import com.qualatec.cloudcampus.net.request.PostAnswerRequest;
import com.qualatec.cloudcampus.net.request.PostCollectQuestionRequest;
import com.qualatec.cloudcampus.net.request.PostCommentRequest;
import com.qualatec.cloudcampus.net.request.PostFeedActionRequest;
import com.qualatec.cloudcampus.net.request.PostReportRequest;
import com.qualatec.cloudcampus.net.request.PostFeedRequest;
import com.qualatec.cloudcampus.net.request.PostNewsActionRequest;
import com.qualatec.cloudcampus.net.request.PostNoticeFeedRequest;
import com.qualatec.cloudcampus.net.request.PostOAActionRequest;
import com.qualatec.cloudcampus.net.request.PostPaperFeedbackRequest;
import com.qualatec.cloudcampus.net.request.PostHomeworkRequest;
import com.qualatec.cloudcampus.net.request.CheckConfigUpdateRequest;
import com.qualatec.cloudcampus.net.request.PostTopicQuestionRequest;
import com.qualatec.cloudcampus.net.request.RecordPerformanceReportRequest;
import com.qualatec.cloudcampus.net.request.PostSchoolNoticeTask;
import com.qualatec.cloudcampus.net.request.PostSchoolPortalTask;
import com.qualatec.cloudcampus.net.request.PostWriteCommentTask;
import com.qualatec.cloudcampus.net.request.PublishHomeworkTask;
import com.qualatec.cloudcampus.net.request.GetReceiverListTask;
import com.qualatec.cloudcampus.net.request.RefuseAnswerTask;
import com.qualatec.cloudcampus.net.request.RegistMemberTask;
import com.qualatec.cloudcampus.net.request.GetPerformanceReportConfigTask;
import com.qualatec.cloudcampus.net.request.ReportEventTask;
import com.qualatec.cloudcampus.net.request.ReportEventsTask;
import com.qualatec.cloudcampus.net.request.ReportPushInfoTask;
import com.qualatec.cloudcampus.net.request.ConfirmSchoolNoticeTask;
import com.qualatec.cloudcampus.net.request.SendShortMsgToNewNumberTask;
import com.qualatec.cloudcampus.net.request.SetCityTask;
import com.qualatec.cloudcampus.net.request.SetGradeLevelTask;
import com.qualatec.cloudcampus.net.request.GetSplashScreenListTask;
import com.qualatec.cloudcampus.net.request.SwitchUserTask;
import com.qualatec.cloudcampus.net.request.CheckVersionUpdateRequest;
import com.qualatec.cloudcampus.net.request.ClearCountRequest;
import com.qualatec.cloudcampus.net.request.DelAmusementRequest;
import com.qualatec.cloudcampus.net.request.DelHomeworkTask;
import com.qualatec.cloudcampus.net.request.DelNoticeTask;
import com.qualatec.cloudcampus.net.request.DelQuestionTask;
import com.qualatec.cloudcampus.net.request.DelSchoolNoticeTask;
import com.qualatec.cloudcampus.net.request.ExchangeScaleTask;
import com.qualatec.cloudcampus.net.request.ExchangeUserCreditTask;
import com.qualatec.cloudcampus.net.request.GetAmusementTask;
import com.qualatec.cloudcampus.net.request.GetAmusementStatisticsTask;
import com.qualatec.cloudcampus.net.request.GetAnswerListTask;
import com.qualatec.cloudcampus.net.request.GetAppConfigTask;
import com.qualatec.cloudcampus.net.request.GetAreaCodeTask;
import com.qualatec.cloudcampus.net.request.GetBannerListTask;
import com.qualatec.cloudcampus.net.request.GetBehaviorCountListTask;
import com.qualatec.cloudcampus.net.request.GetBehaviorCountTask;
import com.qualatec.cloudcampus.net.request.FetchCameraInfoTask;
import com.qualatec.cloudcampus.net.request.GetNewsCategoryListTask;
import com.qualatec.cloudcampus.net.request.GetCityListTask;
import com.qualatec.cloudcampus.net.request.GetClassListTask;
import com.qualatec.cloudcampus.net.request.impl.PostSchoolFeedbackRequest;
import com.qualatec.cloudcampus.net.request.GetAddressBookRequest;
import com.qualatec.cloudcampus.net.request.impl.AdoptAnswerRequest;
import com.qualatec.cloudcampus.net.request.DelAnswerTask;
import com.qualatec.thrift.analysis.ReportEvent;
import com.qualatec.thrift.analysis.ReportEventsRsp;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateRsp;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.DelAmusementRsp;
import com.qualatec.thrift.cloudcampus.ExchangeScaleRsp;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditRsp;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoRsp;
import com.qualatec.thrift.cloudcampus.GetAddressBookRsp;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;
import com.qualatec.thrift.cloudcampus.GetBannerListRsp;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountListRsp;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountRsp;
import com.qualatec.thrift.cloudcampus.GetCityListRsp;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;
import com.qualatec.thrift.cloudcampus.GetCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetGradeLevelListRsp;
import com.qualatec.thrift.cloudcampus.GetHeadlineNewsRsp;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountListRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.GetIMSigRsp;
import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Rsp;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListRsp;
import com.qualatec.thrift.cloudcampus.GetReceiverListRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankRsp;
import com.qualatec.thrift.cloudcampus.GetSystemNoticeRsp;
import com.qualatec.thrift.cloudcampus.GetTWEduIdRsp;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListRsp;
import com.qualatec.thrift.cloudcampus.GetUserInfoRsp;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;
import com.qualatec.thrift.cloudcampus.GetYKCourseListRsp;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchRsp;
import com.qualatec.thrift.cloudcampus.GetYKModuleListRsp;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoRsp;
import com.qualatec.thrift.cloudcampus.GradeLevel;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.cloudcampus.ModifyAmusementRsp;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoRsp;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PostAmusementRsp;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.cloudcampus.PostReportRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalRsp;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.ReportEventRsp;
import com.qualatec.thrift.cloudcampus.SchoolPortal;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberRsp;
import com.qualatec.thrift.cloudcampus.SetCityRsp;
import com.qualatec.thrift.cloudcampus.SetGradeLevelRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.cloudcampus.SwitchUserRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.cloudcampus.NoticeTarget;
import com.qualatec.thrift.common.CheckVersionUpdateRsp;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.Gender;
import com.qualatec.thrift.common.Result;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.homeworkcheck.AdoptAnswerRsp;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailRsp;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisRsp;
import com.qualatec.thrift.homeworkcheck.GetPaperRsp;
import com.qualatec.thrift.homeworkcheck.GetReviewSubjectListRsp;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoRsp;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.homeworkcheck.PostAnswerFeedbackRsp;
import com.qualatec.thrift.homeworkcheck.PostHomeworkRsp;
import com.qualatec.thrift.homeworkcheck.PostPaperFeedbackRsp;
import com.qualatec.thrift.homeworkcheck.RefuseAnswerRsp;
import com.qualatec.thrift.openReg.ClassMember;
import com.qualatec.thrift.openReg.GetAreaCodeRsp;
import com.qualatec.thrift.openReg.GetClassMemberRsp;
import com.qualatec.thrift.openReg.GetGradeListRsp;
import com.qualatec.thrift.openReg.GetLessonRsp;
import com.qualatec.thrift.openReg.GetSchoolListRsp;
import com.qualatec.thrift.openReg.MemberStatus;
import com.qualatec.thrift.openReg.ModifyMemberRsp;
import com.qualatec.thrift.openReg.RegistMemberRsp;
import com.qualatec.thrift.plugin.ClearCountRsp;
import com.qualatec.thrift.plugin.GetMainPluginModuleListRsp;
import com.qualatec.thrift.plugin.GetNewsCategoryListRsp;
import com.qualatec.thrift.plugin.GetUserProfilePluginListRsp;
import com.qualatec.thrift.plugin.GetYKCategoryListRsp;
import com.qualatec.thrift.plugin.GetYKCoursePluginListRsp;
import com.qualatec.thrift.plugin.SyncCountRsp;
import com.qualatec.thrift.qa.DelAnswerRsp;
import com.qualatec.thrift.qa.DelQuestionRsp;
import com.qualatec.thrift.qa.GetAnswerListRsp;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.GetQuestionRsp;
import com.qualatec.thrift.qa.GetTopicListRsp;
import com.qualatec.thrift.qa.GetTopicRsp;
import com.qualatec.thrift.qa.PostAnswerRsp;
import com.qualatec.thrift.qa.PostCollectQuestionRsp;
import com.qualatec.thrift.qa.PostLikeAnswerRsp;
import com.qualatec.thrift.qa.PostTopicQuestionRsp;
import com.qualatec.thrift.splashscreen.GetSplashScreenListRsp;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import logging.core.Logger;

import org.apache.thrift.TBase;

import rx.Observable;

/**
 * 本地请求都可从此接入
 *
 */
public class CloudRequestManager {

    /**
     * Shared by the static helpers dispatchRequest, sendRequest and addTagged as well as the
     * instance methods. It is assigned only in the private constructor, so it stays null until
     * getInstance has created the singleton.
     */
    private static RequestQueue requestQueue;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance, including the queue it set up, to threads that skip the lock.
     */
    private static volatile CloudRequestManager instance = null;

    /**
     * Builds the single request queue. A fresh OkHttpClient is wrapped in OkHttpStack, and that
     * stack becomes the HTTP transport of the queue Volley.newRequestQueue creates and starts with
     * the application context.
     */
    private CloudRequestManager() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only debug builds get the Stetho network interceptor, so their HTTP traffic can be
        // inspected with Stetho. Other builds use the plain client.
        if (AppConfig.isDebug()) {
            okHttpClient.networkInterceptors().add(new StethoInterceptor());
        }
        // Writes the static queue. The constructor is private and called only from getInstance
        // under the class lock, so this assignment happens once.
        requestQueue = Volley
                .newRequestQueue(MainApplication.getApplication(), new OkHttpStack(
                        okHttpClient));
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static CloudRequestManager getInstance() {
        // This first check takes no lock, so once the instance exists every later call returns
        // without synchronizing.
        if (instance == null) {
            synchronized (CloudRequestManager.class) {
                // This second check runs inside the lock. Two threads that both saw null cannot
                // each build an instance, and so cannot each build a separate queue.
                if (instance == null) {
                    instance = new CloudRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 默认添加至requestqueue的方法
     *
     * @param request
     */
    public void add(Request request) {
        // Queues the request exactly as given. Unlike addTagged, it sets no user-id tag, so
        // cancelCurrentUserRequests drops such a request only if the caller already set a matching
        // interned tag.
        requestQueue.add(request);
    }

    /**
     * 默认当前用户发送requeset
     *
     * @param request
     */
    static void dispatchRequest(BaseRequest request) {
        // When encryption is enabled, the request takes the local branch in deliverMockResponse,
        // called here with both listeners null, and never enters the queue.
        if (request.isEncryptionEnabled()) {
            deliverMockResponse(request, null, null);
        } else {
            // Otherwise the request is wrapped with the single-argument VolleyThriftRequest
            // constructor, without the byte listeners that sendRequest supplies. It is then queued
            // with a null tag, so addTagged falls back to the current user's id.
            VolleyThriftRequest volleyThriftRequest = new VolleyThriftRequest(request);
            addTagged(volleyThriftRequest, null);
        }
    }

    /**
     * 取消当前用户的所有请求
     */
    public void cancelCurrentUserRequests() {
        // The tag is the user id in decimal, for example user 1024 gives "1024". addTagged builds
        // the same string when no tag is given, so this reaches requests queued that way while
        // this user was current.
        String tag = String.valueOf(AccountManager.getInstance().getCurrentUserId());
        // Delegates to cancelRequests, which interns the string before matching.
        cancelRequests(tag);
    }

    /**
     * 根据指定的tag值来取消当前请求
     *
     * @param tag
     */
    public void cancelRequests(String tag) {
        // The tag must not be null, because intern() is called on it. Interning returns the same
        // object that addTagged stored for an equal string.
        requestQueue.cancelAll(tag.intern()); // Volley matches tags by identity
    }

    /**
     * Sets a tag on the request and then queues it. Both dispatchRequest and sendRequest go
     * through here, so every request they queue carries an interned tag.
     */
    private static void addTagged(Request request, String tag) {
        // When StringUtils.isNotEmpty reports the tag as empty, the current user's id is used
        // instead. Example: with user 1024, a null tag becomes "1024", while a tag "feed" is kept
        // as "feed".
        String requestTag = !StringUtils.isNotEmpty(tag) ? String
                .valueOf(AccountManager.getInstance().getCurrentUserId()) : tag;
        // Interning makes equal tag strings the same object. That lets cancelRequests, which also
        // interns, match these requests even when it is given a separately built string with the
        // same text.
        request.setTag(requestTag.intern());
        // The request is added only after its tag is set, so it can be cancelled from the moment
        // it is queued.
        requestQueue.add(request);
    }

    /**
     * Answers a request locally instead of sending it. It builds a Thrift Response envelope with
     * the request's header, its default response as the body and an Ok result, encodes the
     * envelope with RequestEncoder, and hands the bytes to the listener synchronously. The
     * listener therefore runs on the caller's thread before sendRequest returns.
     */
    private static void deliverMockResponse(BaseRequest request,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener) {
        // With a null listener, as dispatchRequest always passes, nothing is built or delivered.
        if (listener != null) {
            com.qualatec.thrift.common.Response response = new com.qualatec.thrift.common.Response();
            // The header comes from the request itself through createHeader, so the envelope
            // carries the same header the request would produce.
            response.header = request.createHeader();
            // RequestEncoder.encode returns a ByteBuffer, so the body holds the already encoded
            // default response, not the object. The outer encode at the next step then serializes
            // header, body and result together.
            response.body = RequestEncoder.encode(request.getDefaultResponse());
            // The result is fixed to RetCode_Ok with the text "mock ok", so this branch always
            // reports success.
            response.result = new Result(ResultCode.RetCode_Ok, "mock ok");
            ByteBuffer byteBuffer = RequestEncoder.encode(response);
            // The backing array of the encoded envelope is passed as the raw byte response that
            // the listener otherwise receives from a VolleyThriftRequest.
            listener.onResponse(byteBuffer.array());
        }
    }

    /**
     * Works like dispatchRequest, but the caller supplies its own byte-level listeners and an
     * optional tag. The listeners are used on both branches. A tag that is not empty replaces the
     * user-id tag, so those requests are left alone by cancelCurrentUserRequests and need
     * cancelRequests with the same text.
     */
    public static void sendRequest(final BaseRequest request, Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener,
            String tag) {
        // Same encryption switch as dispatchRequest. Here the listener is passed on, so the
        // locally built envelope is actually delivered.
        if (request.isEncryptionEnabled()) {
            deliverMockResponse(request, listener, errorListener);
        } else {
            // This constructor carries the listeners, so responses and errors reach the caller's
            // listeners.
            VolleyThriftRequest volleyThriftRequest = new VolleyThriftRequest(request,
                    listener, errorListener);
            addTagged(volleyThriftRequest, tag);
        }
    }

    /**
     * Sends a LoginRequest carrying the device, resolution, brand, content and phone number
     * fields. The outcome arrives only through cb; nothing is returned.
     */
    public void accountLogin(ResultCallback cb, String device,
            String resolution, String brand, String content,
            final String phonenumber) {
        // Argument order here must match the LoginRequest constructor, because all but the
        // callback are strings and the compiler cannot catch two of them being swapped.
        LoginRequest loginRequest = new LoginRequest(cb, device, resolution, brand,
                content, phonenumber);
        CloudRequestManager.dispatchRequest(loginRequest);
    }

    /**
     * Wraps the token in a ReportPushInfoTask and sends it through dispatchRequest. The outcome
     * goes to cb, and the request is tagged with the current user's id.
     */
    public void postDeviceToken(ResultCallback cb, String token) {
        ReportPushInfoTask reportPushInfoTask = new ReportPushInfoTask(cb, token);
        dispatchRequest(reportPushInfoTask);
    }

    /**
     * Callback variant of fetchFeedList. It lets the caller choose the cache flag, while lastId
     * and type are fixed to zero.
     */
    public void getFeedsCached(ResultCallback cb,
            CommonPageContext cpc,
            long feedId, boolean useCache) {
        Logger.debug("get Feeds context=" + cpc + ", actId = " + feedId);

        // The Object array is positional and fills the same slots as the typed constructor in
        // fetchFeedList: page context, feed id, lastId 0L, type (short) 0, and the cache flag. The
        // explicit boxing keeps each element's wrapper type as written.
        GetFeedListRequest getFeedListRequest = new GetFeedListRequest(cb, new
                Object[]{cpc, Long.valueOf(feedId), Long.valueOf(0), Short.valueOf((short) 0), Boolean
                .valueOf(useCache)});
        dispatchRequest(getFeedListRequest);
    }

    /**
     * Observable variant of getFeedsCached that also takes lastId and type, and always sends false
     * for the cache flag.
     */
    public Observable<GetFeedListRsp> fetchFeedList(CommonPageContext cpc, long feedId, long lastId, int type) {
        Logger.debug("get Feeds context=" + cpc + ", actId = " + feedId);

        // The int type is narrowed to short here, so values outside -32768..32767 wrap. For
        // example, 65537 becomes 1.
        GetFeedListRequest getFeedListRequest = new GetFeedListRequest(cpc, feedId, lastId, (short) type, false);
        // cast makes the stream emit GetFeedListRsp. If toObservable emits an object of another
        // class, the stream fails with a ClassCastException instead of emitting it.
        return getFeedListRequest.toObservable().cast(GetFeedListRsp.class);
    }

    /**
     * Callback version of posting a feed, with only text, pictures, user id and actId to set.
     */
    public void postFeed(ResultCallback cb,
            LinkText content,
            List<String> pictures, long userId, long actId) {
        // The array follows the slot order of the typed constructor in postFeedWithAudience:
        // content, pictures, userId, actId, then type 0 and null for share, audio and audience.
        PostFeedRequest request = new PostFeedRequest(cb,
                new Object[]{content, pictures, userId, actId, 0, null, null, null});
        CloudRequestManager.dispatchRequest(request);
    }

    /**
     * Delegates to postFeedWithAudience with a null audience list, so type and share are the only
     * extras.
     */
    public Observable<PostFeedRsp> postFeedObservable(LinkText content,
            List<String> pictures, long userId, long actId, int type, Share share) {
        return postFeedWithAudience(content, pictures, userId, actId, type, share, null);
    }

    /**
     * Builds a PostFeedRequest with every feed field except audio and returns the response stream
     * cast to PostFeedRsp.
     */
    public Observable<PostFeedRsp> postFeedWithAudience(LinkText content,
            List<String> pictures, long userId, long actId, int type, Share share, List<Long> audience) {
        // The seventh argument is the audio slot, null here. postAudioFeed fills that slot with an
        // Audio.
        PostFeedRequest request = new PostFeedRequest(content, pictures, userId, actId, type, share,
                null, audience);
        return request.toObservable().cast(PostFeedRsp.class);
    }

    /**
     * 发布纯文字语音贴
     *
     * @param content
     * @param audience
     * @param url
     * @param length
     * @return
     */
    public Observable<PostFeedRsp> postAudioFeed(String content, long audience, String url, int length) {
        // Sends no pictures, userId 0, the audience value in the actId slot, type 2, and an Audio
        // built from url and length. Share and the audience list are null. The text is wrapped in
        // a LinkText.
        return new PostFeedRequest(new LinkText(content), null, 0, audience, 2, null,
                new Audio(url, length), null).toObservable().cast(PostFeedRsp.class);
    }

    /**
     * 举报
     *
     * @param targetId
     * @param type
     * @param reason
     * @return
     */
    public Observable<PostReportRsp> postReport(long targetId, String type, String reason) {
        // Builds a PostReportRequest from the target id, type string and reason, and returns its
        // stream cast to PostReportRsp.
        return new PostReportRequest(targetId, type, reason).toObservable().cast(PostReportRsp.class);
    }

    /**
     * 检查版本更新
     */
    public Observable<CheckVersionUpdateRsp> checkVersionUpdate() {
        // Takes no arguments; the request object builds everything the call sends.
        return new CheckVersionUpdateRequest().toObservable().cast(CheckVersionUpdateRsp.class);
    }

    /**
     * 获取家庭作业列表
     *
     * @param cb
     * @param commonPageContext
     * @param unread
     * @param t_id
     */
    public void getHomeworkList(final ResultCallback cb,
            CommonPageContext commonPageContext,
            boolean unread, long t_id) {
        // The array order commonPageContext, unread, t_id matches the typed constructor used by
        // fetchHomeworkList, so the two variants send the same values.
        GetHomeworkListRequest homeworkListRequest = new GetHomeworkListRequest(cb,
                new Object[]{commonPageContext, unread, t_id});
        // The outcome reaches cb. The request is tagged with the current user's id, so switchUser
        // cancels it if it is still pending.
        dispatchRequest(homeworkListRequest);
    }

    /**
     * 获取家庭作业列表
     *
     * @param commonPageContext
     * @param unread
     * @param t_id
     */
    public Observable<GetHomeworkListRsp> fetchHomeworkList(CommonPageContext commonPageContext, boolean unread, long t_id) {
        // Observable counterpart of getHomeworkList, built with the typed constructor and cast to
        // GetHomeworkListRsp.
        return new GetHomeworkListRequest(commonPageContext, unread, t_id).toObservable().cast(GetHomeworkListRsp.class);
    }


    /**
     * 发布一个家庭作业
     *
     * @param cb
     * @param content
     * @param picList
     * @param audienceClassList
     * @param classTask
     */
    public void postHomework(ResultCallback cb, String content, List<String> picList,
            List<Long> audienceClassList, boolean classTask) {
        // Passes the text, picture list, target class ids and classTask flag to
        // PublishHomeworkTask. The result is reported through cb only.
        PublishHomeworkTask publishHomeworkTask = new PublishHomeworkTask(cb, content,
                picList, audienceClassList, classTask);
        CloudRequestManager.dispatchRequest(publishHomeworkTask);

    }

    /**
     * 删除一个家庭作业
     *
     * @param cb
     * @param actId
     */
    public void deleteFeed(ResultCallback cb, long actId) {
        // Sends a DelHomeworkTask carrying actId. Success or failure reaches cb.
        DelHomeworkTask delHomeworkTask = new DelHomeworkTask(cb, actId);
        CloudRequestManager.dispatchRequest(delHomeworkTask);
    }

    /**
     * 获取家庭作业检查反馈
     *
     * @param cb
     * @param actId
     * @param f_id
     */
    public void submitHomeworkAction(ResultCallback cb, long actId, long f_id) {
        // Builds a GetHomeworkCheckFeedbackRequest for actId and f_id, which is a fetch, and
        // delivers its response to cb.
        GetHomeworkCheckFeedbackRequest request = new GetHomeworkCheckFeedbackRequest(cb,
                actId, f_id);
        CloudRequestManager.dispatchRequest(request);
    }


    /**
     * 获取家庭作业未读数
     */
    public Observable<GetHomeworkCountRsp> fetchHomeworkCount() {
        // The request takes no parameters; the response is cast to GetHomeworkCountRsp.
        return new GetHomeworkCountRequest().toObservable().cast(GetHomeworkCountRsp.class);
    }

    /**
     * 获取学校动态未读数
     *
     * @return
     */
    public Observable<GetBehaviorCountRsp> fetchBehaviorCount() {
        // Parameterless GetBehaviorCountTask; its stream is cast to GetBehaviorCountRsp.
        return new GetBehaviorCountTask().toObservable().cast(GetBehaviorCountRsp.class);
    }

    /**
     * 批量获取学校动态未读数
     *
     * @return
     */
    public Observable<GetBehaviorCountListRsp> fetchBehaviorCountList() {
        // Batch counterpart of fetchBehaviorCount, also parameterless.
        return new GetBehaviorCountListTask().toObservable().cast(GetBehaviorCountListRsp.class);
    }

    /**
     * 获取kidsPerformanceReport
     *
     * @param userId
     * @return
     */
    public Observable<GetPerformanceReportRsp> fetchPerformanceReport(long userId) {
        // Only the user id is sent; the stream is cast to GetPerformanceReportRsp.
        return new GetPerformanceReportRequest(userId).toObservable().cast(GetPerformanceReportRsp.class);
    }

    /**
     * 家长点击后修改状态
     *
     * @param cb
     * @param status
     * @param t_id
     */
    public void setNoticeStatus(ResultCallback cb, NoticeStatus status, long t_id) {
        // Sends the chosen NoticeStatus and the t_id through a PostOAActionRequest. cb receives
        // the outcome.
        PostOAActionRequest request = new PostOAActionRequest(cb, status, t_id);
        CloudRequestManager.dispatchRequest(request);
    }

    /**
     * 设置已读
     *
     * @param cb
     * @param id
     * @param confirm
     */
    public void setReadState(final ResultCallback cb, long id, boolean confirm) {
        // Sends a DelNoticeTask with the id and confirm flag directly through dispatchRequest. The
        // cb parameter is final but used only here.
        CloudRequestManager.dispatchRequest(new DelNoticeTask(cb, id, confirm));
    }

    // 老师布置反馈
    public void postHomeworkReview(final ResultCallback cb, String content, List<String> picUrlList, List<Long> audience, boolean isMultiClass, long f_id) {
        // Passes the content, picture URLs, audience ids, multi-class flag and f_id straight to
        // PostNoticeFeedRequest, in that order.
        PostNoticeFeedRequest request = new PostNoticeFeedRequest(cb, content, picUrlList, audience, isMultiClass, f_id);
        CloudRequestManager.dispatchRequest(request);
    }

    // 获取分享反馈信息
    public void fetchNoticeCheckFeedback(ResultCallback cb, long actId, long f_id) {
        // Builds a GetNoticeCheckFeedbackRequest with the same actId and f_id pair that
        // submitHomeworkAction uses for homework, and dispatches it.
        CloudRequestManager.dispatchRequest(new GetNoticeCheckFeedbackRequest(cb, actId, f_id));
    }

    /**
     * 发表NewsComment
     *
     * @param cb
     * @param newsId
     * @param comment
     * @param catedInfo
     */
    public void postComment(ResultCallback cb, long newsId, LinkText comment, UserInfo catedInfo) {
        // The array order newsId, comment, catedInfo matches the typed constructor in
        // fetchPostComment.
        PostCommentRequest request = new PostCommentRequest(cb, new Object[]{newsId, comment, catedInfo});
        CloudRequestManager.dispatchRequest(request);
    }

    /**
     * 发表NewsComment
     *
     * @param newsId
     * @param comment
     */
    public Observable<PostCommentRsp> fetchPostComment(long newsId, LinkText comment, UserInfo catedInfo) {
        // Observable counterpart of postComment with the same three values.
        PostCommentRequest request = new PostCommentRequest(newsId, comment, catedInfo);
        return request.toObservable().cast(PostCommentRsp.class);
    }

    /**
     * 点赞
     *
     * @param cb
     * @param feedAction
     * @param feedId
     */
    public void postFeedAction(ResultCallback cb, FeedAction feedAction, Long feedId) {
        // The array holds feedAction and feedId. feedId is a boxed Long, so a null is stored in
        // the array as given.
        PostFeedActionRequest request = new PostFeedActionRequest(cb, new Object[]{feedAction, feedId});
        CloudRequestManager.dispatchRequest(request);
    }

    /**
     * 点赞/取消点赞
     *
     * @param feedAction
     * @param feedId
     */
    public Observable<PostFeedActionRsp> fetchFeedAction(FeedAction feedAction, Long feedId) {
        // Observable counterpart of postFeedAction with the same action and boxed id.
        PostFeedActionRequest request = new PostFeedActionRequest(feedAction, feedId);
        return request.toObservable().cast(PostFeedActionRsp.class);
    }

    public void getCommonPageData(ResultCallback cb,
            CommonPageContext cpContext, long actId) {
        // Sends a GetFavoriteListRequest carrying the page context and actId. The response goes to
        // cb.
        GetFavoriteListRequest getFavoriteListRequest = new GetFavoriteListRequest(cb,
                cpContext, actId);
        dispatchRequest(getFavoriteListRequest);
    }

    /**
     * 获取“我的”功能列表
     *
     * @return
     */
    public Observable<GetUserProfilePluginListRsp> fetchUserProfilePluginList() {
        // Parameterless request whose stream is cast to GetUserProfilePluginListRsp.
        return new GetUserProfilePluginListRequest().toObservable().cast(GetUserProfilePluginListRsp.class);
    }

    /**
     * 获取“我的”的动态
     *
     * @param context
     * @return
     */
    public Observable<GetMyFeedListRsp> fetchMyFeedList(CommonPageContext context) {
        // Only the page context is passed, so paging is controlled entirely by the
        // CommonPageContext the caller supplies.
        return new MyFeedListTask(context).toObservable().cast(GetMyFeedListRsp.class);
    }

    /**
     * 获取'我的'班级
     *
     * @return
     */
    public Observable<GetClassListRsp> fetchClassList() {
        // Parameterless GetClassListTask; its stream is cast to GetClassListRsp.
        return new GetClassListTask().toObservable().cast(GetClassListRsp.class);
    }

    /**
     * 分页获取表现报告
     *
     * @param cb
     * @param id
     * @param type
     * @param commonPageContext
     */
    public void modifyTag(ResultCallback cb,
            Long id,
            Byte type, CommonPageContext commonPageContext) {
        // Builds a GetPagedPerformanceReportRequest. The array order is id, type,
        // commonPageContext, and the boxed Long and Byte can carry null into it.
        GetPagedPerformanceReportRequest
                getPagedPerformanceReportRequest
                = new GetPagedPerformanceReportRequest(cb, new Object[]{id, type, commonPageContext});
        dispatchRequest(getPagedPerformanceReportRequest);
    }

    /**
     * 反馈
     *
     * @param cb
     * @param as
     * @param title
     * @param contactInfo
     * @param stdId
     * @param stdName
     * @param content
     */
    public void postSchoolFeedback(ResultCallback cb,
            AccountSetting as, String title,
            String contactInfo, Long stdId,
            String stdName, String content) {
        // The account setting, title, contact info, id, name and content go to
        // PostSchoolFeedbackRequest in this order. Several of them are strings, so the order must
        // match its constructor.
        PostSchoolFeedbackRequest request = new PostSchoolFeedbackRequest(cb, as, title,
                contactInfo, stdId, stdName, content);
        CloudRequestManager.dispatchRequest(request);
    }

    /**
     * 获取表现报告配置
     *
     * @return
     */
    public Observable<GetPerformanceReportConfigRsp> fetchPerformanceReportConfig() {
        // Parameterless; the response is cast to GetPerformanceReportConfigRsp.
        return new GetPerformanceReportConfigTask().toObservable().cast(GetPerformanceReportConfigRsp.class);
    }

    /**
     * @param cb
     * @param actId
     */
    public void getFeedDetail(ResultCallback cb, long actId) {
        // Sends a GetFeedRequest for the single actId and delivers the result to cb.
        GetFeedRequest getFeedRequest = new GetFeedRequest(cb, actId);
        dispatchRequest(getFeedRequest);
    }

    /**
     * 上报表现记录
     *
     * @param cb
     */
    public void recordPerformanceReport(ResultCallback<RecordPerformanceReportRsp> cb,
            List<PerformanceReportRecord> lov) {
        // The whole lov list is handed to RecordPerformanceReportRequest in one request. The
        // callback is typed to RecordPerformanceReportRsp.
        RecordPerformanceReportRequest
                recordPerformanceReportRequest
                = new RecordPerformanceReportRequest(cb, lov);
        dispatchRequest(recordPerformanceReportRequest);
    }

    /**
     * 清除未读数
     *
     * @param cb
     * @param plugin
     */
    public void clearCount(ResultCallback<ClearCountRsp> cb, final String plugin) {
        // Sends one ClearCountRequest for the plugin name given. The typed callback receives a
        // ClearCountRsp.
        ClearCountRequest clearCountRequest = new ClearCountRequest(cb, plugin);
        dispatchRequest(clearCountRequest);
    }

    /**
     * 批量同步更新未读数
     */
    public Observable<SyncCountRsp> syncCount() {
        // Parameterless; counterpart to clearCount that returns a stream cast to SyncCountRsp.
        return new SyncCountRequest().toObservable().cast(SyncCountRsp.class);
    }

    /**
     * 获取接中吧瀑布流列表
     *
     * @param cb
     * @param commonPageContext
     * @param fromCount
     * @param targetId
     */
    public void fetchMyAmusementList(ResultCallback<GetMyAmusementListRsp> cb,
            CommonPageContext commonPageContext,
            long fromCount,
            long targetId,
            boolean classSpaceOrAll,
            boolean classList) {
        // All six values go positionally into MyAmusementListTask, including the two flags.
        // Swapping classSpaceOrAll and classList would not be caught by the compiler, since both
        // are booleans.
        dispatchRequest(new MyAmusementListTask(cb,
                commonPageContext,
                fromCount,
                targetId,
                classSpaceOrAll,
                classList));
    }

    /**
     * 获取用户的设置，如是否拥有班级空间等
     *
     * @param cb
     */
    public void fetchUserSetting(ResultCallback cb,
            CommonPageContext commonPageContext) {
        // Sends a GetAmusementStatisticsTask with the page context, and cb receives its result.
        dispatchRequest(new GetAmusementStatisticsTask(cb, commonPageContext));
    }

    /**
     * Cancels the current user's tagged requests, then sends the switch. Pending requests of the
     * old user are dropped before the account changes.
     */
    public void switchUser(ResultCallback<SwitchUserRsp> cb, long newUserId) {
        // 先取消当前用户的请求
        this.cancelCurrentUserRequests();
        // The switch request is created after the cancellation, so it is not among the cancelled
        // requests. It is tagged with whatever user id AccountManager reports when addTagged runs.
        SwitchUserTask switchUserTask = new SwitchUserTask(cb, newUserId);
        CloudRequestManager.dispatchRequest(switchUserTask);
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public Observable<GetUserInfoRsp> fetchUserInfo() {
        // Parameterless; the stream is cast to GetUserInfoRsp.
        return new GetUserInfoRequest().toObservable().cast(GetUserInfoRsp.class);
    }

    /**
     * 批量上报事件日志
     *
     * @param events
     * @return
     */
    public Observable<ReportEventsRsp> reportEvents(List<ReportEvent> events) {
        // The whole event list is sent in a single ReportEventsTask rather than one request per
        // event.
        return new ReportEventsTask(events).toObservable().cast(ReportEventsRsp.class);
    }

    /**
     * 获取通讯录
     *
     * @return
     */
    public Observable<GetAddressBookRsp> fetchAddressBook() {
        // Parameterless GetAddressBookRequest cast to GetAddressBookRsp.
        return new GetAddressBookRequest().toObservable().cast(GetAddressBookRsp.class);
    }

    /**
     * 获取启动页
     *
     * @return
     */
    public Observable<GetSplashScreenListRsp> fetchSplashScreens() {
        // Parameterless GetSplashScreenListTask cast to GetSplashScreenListRsp.
        return new GetSplashScreenListTask().toObservable().cast(GetSplashScreenListRsp.class);
    }

    /**
     * 获取家校信箱
     *
     * @return
     */
    public Observable<GetReceiverListRsp> fetchReceiverList() {
        // Parameterless GetReceiverListTask cast to GetReceiverListRsp.
        return new GetReceiverListTask().toObservable().cast(GetReceiverListRsp.class);
    }

    /**
     * 检查是否有需要检查的配置
     *
     * @param cb
     * @param configList 需要更新的配置
     */
    public void checkConfigUpdate(ResultCallback<CheckConfigUpdateRsp> cb, List<ConfigStatus> configList) {
        // The config status list is passed whole, and the CheckConfigUpdateRsp arrives through the
        // typed callback.
        CheckConfigUpdateRequest request = new CheckConfigUpdateRequest(cb, configList);
        dispatchRequest(request);
    }

    /**
     * 分页获取用户积分记录
     *
     * @param cb
     * @param commonPageContext
     */
    public void fetchUserCreditOperations(ResultCallback<GetUserCreditOperationListRsp> cb,
            CommonPageContext commonPageContext) {
        // Paging is driven by the CommonPageContext; each page needs its own call with the next
        // context.
        dispatchRequest(new GetUserCreditOperationListRequest(cb, commonPageContext));
    }

    /**
     * 积分兑换换汪币
     *
     * @param cb
     * @param credit
     */
    public void exchangeUserCredit(ResultCallback<ExchangeUserCreditRsp> cb, long credit) {
        // Sends the credit amount in an ExchangeUserCreditTask, and the typed callback receives
        // the outcome.
        ExchangeUserCreditTask task = new ExchangeUserCreditTask(cb, credit);
        dispatchRequest(task);
    }

    /**
     * 获取积分兑换比例
     *
     * @param cb
     */
    public void exchangeScale(ResultCallback<ExchangeScaleRsp> cb) {
        // Only the callback is passed; the task carries no other parameter.
        dispatchRequest(new ExchangeScaleTask(cb));
    }

    /**
     * 修改用户信息
     *
     * @param cb
     * @param properties 有哪些需要更新的属性
     * @param userId
     * @param name
     * @param mainKid
     * @param gender
     * @param portraitId
     * @param cardId
     * @param position
     * @param isShowPortrait
     * @param photoId
     */
    public void modifyUserInfo(ResultCallback<ModifyUserInfoRsp> cb, long properties, long userId, String name,
            String mainKid, Gender gender, String portraitId,
            String cardId, String position, boolean isShowPortrait, String photoId) {
        // properties 是要更新的属性的位序号，转为位掩码
        ModifyUserInfoRequest request = new ModifyUserInfoRequest(cb, new Object[]{(long) (1 << (int) properties), userId, name,
                mainKid, gender, portraitId, cardId, position, isShowPortrait, photoId});
        // The request's first slot holds the value (long) (1 << (int) properties). The shift is
        // done in int, so index 3 gives 8, index 31 gives a negative value, and 32 gives 1 because
        // Java uses only the low five bits of the shift distance. Each call sets exactly one bit.
        dispatchRequest(request);
    }

    public Observable<GetYKCoursePluginListRsp> fetchYKCoursePluginList() {
        // Parameterless; the stream is cast to GetYKCoursePluginListRsp.
        return new GetYKCoursePluginListRequest().toObservable().cast(GetYKCoursePluginListRsp.class);
    }

    /**
     * 发送短信到新号码
     *
     * @param cb
     * @param newPhoneNumber
     */
    public void sendShortMsgToNewNumber(ResultCallback<SendShortMsgToNewNumberRsp> cb, String newPhoneNumber) {
        // Wraps the new phone number in a SendShortMsgToNewNumberTask, and the typed callback
        // receives the response.
        SendShortMsgToNewNumberTask task = new SendShortMsgToNewNumberTask(cb, newPhoneNumber);
        dispatchRequest(task);
    }

    /**
     * 确认校级通知
     *
     * @param cb
     * @param noticeId
     */
    public void confirmSchoolNotice(ResultCallback<ConfirmSchoolNoticeRsp> cb, long noticeId) {
        // Sends only the notice id; the typed callback receives a ConfirmSchoolNoticeRsp.
        dispatchRequest(new ConfirmSchoolNoticeTask(cb, noticeId));
    }

    /**
     * 查看校级通知反馈
     *
     * @param cb
     * @param noticeId
     */
    public void getSchoolNoticeFeedback(ResultCallback<GetSchoolNoticeFeedBackRsp> cb, long noticeId) {
        // Builds a GetSchoolNoticeFeedBackRequest for the notice id, and the result reaches the
        // typed callback.
        dispatchRequest(new GetSchoolNoticeFeedBackRequest(cb, noticeId));
    }

    /**
     * 收藏校级通知
     *
     * @param cb
     * @param noticeId
     * @param folow
     */
    public void setFollow(ResultCallback cb, long noticeId, boolean folow) {
        // Sends a DelSchoolNoticeTask with the notice id and the folow flag, so the flag decides
        // what that task does.
        dispatchRequest(new DelSchoolNoticeTask(cb, noticeId, folow));
    }

    /**
     * 发布校级通知
     *
     * @param cb
     * @param content
     * @param isRead
     * @param roleTarget
     * @param pictureId
     * @param richMedia
     * @param receiver
     * @param workId
     */
    public void postSchoolNotice(ResultCallback<PostSchoolNoticeRsp> cb, String content, boolean isRead,
            NoticeTarget roleTarget, List<String> pictureId, List<Long> richMedia,
            List<Long> receiver, long workId) {
        // All eight values go to PostSchoolNoticeTask in this order. pictureId, richMedia and
        // receiver are lists passed through unchanged.
        dispatchRequest(new PostSchoolNoticeTask(cb, content, isRead, roleTarget, pictureId, richMedia,
                receiver, workId));
    }

    public Observable<GetNoticeListByAPPRsp> fetchNoticeListByApp(NoticePageContext pageContext, boolean need) {
        // Uses NoticePageContext rather than CommonPageContext for paging, together with the need
        // flag.
        return new GetNoticeListByAppRequest(pageContext, need).toObservable().cast(GetNoticeListByAPPRsp.class);
    }

    /**
     * 获取待办
     */
    public Observable<GetPreNoticeListRsp> fetchPreNoticeList(CommonPageContext commonPageContext) {
        // The page context is the only input; the stream is cast to GetPreNoticeListRsp.
        return new GetPreNoticeListRequest(commonPageContext).toObservable().cast(GetPreNoticeListRsp.class);
    }

    /**
     * 获取个人信息
     *
     * @param cb
     * @param uid
     */
    public void getUserProfileInfo(ResultCallback<GetUserProfileInfoRsp> cb, long uid) {
        // Sends the uid in a GetUserProfileInfoRequest, and the typed callback receives the
        // profile.
        dispatchRequest(new GetUserProfileInfoRequest(cb, uid));
    }

    /**
     * 获取所有家庭作业未读数
     *
     * @param msgModules
     * @return
     */
    public Observable<GetHomeworkCountListRsp> fetchHomeworkCountList(String msgModules) {
        // The modules are passed as a single string in one request, not as a list.
        return new GetHomeworkCountListRequest(msgModules).toObservable().cast(GetHomeworkCountListRsp.class);
    }

    /**
     * 接中吧榜单
     *
     * @return
     */
    public Observable fetchSchoolTeacherCreditRank() {
        // Declared as a raw Observable, so callers get no compile-time element type. Each element
        // is still cast to GetSchoolTeacherCreditRankRsp.
        return new GetSchoolTeacherCreditRankRequest().toObservable().cast(GetSchoolTeacherCreditRankRsp.class);
    }

    /**
     * @param workId
     * @param classId
     * @return
     */
    public Observable<GetHomeWorkFeedBackByClassRsp> fetchHomeWorkFeedbackByClass(long workId, long classId) {
        // Sends the workId and classId pair; the stream is cast to GetHomeWorkFeedBackByClassRsp.
        return new GetHomeWorkFeedBackByClassRequest(workId, classId).toObservable().cast(GetHomeWorkFeedBackByClassRsp.class);
    }


    public void fetchNewsListPage(ResultCallback<GetNewsListPageRsp> cb,
            CommonPageContext commonPageContext, short typeId, int page, long categoryId) {
        // Delegates with topId 0, so the first page request carries no top id.
        fetchNewsListPageAt(cb, commonPageContext, typeId, page, categoryId, 0);
    }

    public void fetchNewsListPageAt(ResultCallback<GetNewsListPageRsp> cb,
            CommonPageContext commonPageContext, short typeId,
            int page, long categoryId, long topId) {
        // The array order commonPageContext, typeId, page, categoryId, topId matches the typed
        // NewsListPageTask constructor used by fetchNewsPage.
        dispatchRequest(new NewsListPageTask(cb, new Object[]{commonPageContext, typeId, page, categoryId, topId}));
    }

    /**
     * 车车新闻 - 资讯
     *
     * @param commonPageContext
     * @param typeId
     * @param page
     * @param categoryId
     * @param topId
     * @return
     */
    public Observable<GetNewsListPageRsp> fetchNewsPage(CommonPageContext commonPageContext, short typeId,
            int page, long categoryId, long topId) {
        // Same five values as fetchNewsListPageAt, but built with the typed constructor and
        // returned as a stream cast to GetNewsListPageRsp.
        return new NewsListPageTask(commonPageContext, typeId, page, categoryId, topId)
                .toObservable()
                .cast(GetNewsListPageRsp.class);
    }

    /**
     * 获取优课模块信息
     *
     * @param cb
     * @param degree
     */
    public void fetchYKModuleList(final ResultCallback<GetYKModuleListRsp> cb, long degree) {
        // This sends GetYKModuleListRequest with the degree, the same request fetchYKModuleListPage
        // sends. Both deliver to a GetYKModuleListRsp callback.
        dispatchRequest(new GetYKModuleListRequest(cb, degree));
    }

    public void fetchYKModuleListPage(final ResultCallback<GetYKModuleListRsp> cb, long degree) {
        // Builds exactly the same request from the same two arguments as fetchYKModuleList.
        dispatchRequest(new GetYKModuleListRequest(cb, degree));
    }

    /**
     * 写评论
     *
     * @param newsId
     * @param content
     * @param isComment 是评论还是回复
     * @param categoryId
     * @return
     */
    public Observable<PostWriteCommentRsp> postWriteComment(long newsId, String content, boolean isComment, long categoryId) {
        // isComment chooses between comment and reply inside the task; the same newsId and
        // categoryId are sent in both cases.
        return new PostWriteCommentTask(newsId, content, isComment, categoryId).toObservable().cast(PostWriteCommentRsp.class);
    }

    /**
     * 点赞
     *
     * @param newsId
     * @param operation
     * @param categoryId
     * @return
     */
    public Observable<PostNewsActionRsp> postNewsAction(long newsId, short operation, long categoryId) {
        // The operation is passed as a short code together with the news and category ids.
        return new PostNewsActionRequest(newsId, operation, categoryId).toObservable().cast(PostNewsActionRsp.class);
    }

    /**
     * 获取News(新闻) 评论列表
     *
     * @param commonPageContext
     * @param newsId
     * @param typeId
     * @return
     */
    public Observable<GetNewsCommentListRsp> fetchNewsComments(CommonPageContext commonPageContext,
            long newsId, short typeId) {
        // The page context, news id and short type id go to NewsCommentListTask in this order.
        return new NewsCommentListTask(commonPageContext, newsId, typeId).toObservable().cast(GetNewsCommentListRsp.class);
    }

    /**
     * 获取系统通知
     *
     * @return
     */
    public Observable<GetSystemNoticeRsp> fetchSystemNotice() {
        // Parameterless; the stream is cast to GetSystemNoticeRsp.
        return new GetSystemNoticeRequest().toObservable().cast(GetSystemNoticeRsp.class);
    }

    /**
     * 获取吐槽和统计数
     *
     * @return
     */
    public Observable<GetAmusementRsp> fetchAmusement(long userId, long time) {
        // Sends the userId and time pair in a GetAmusementTask.
        return new GetAmusementTask(userId, time).toObservable().cast(GetAmusementRsp.class);
    }

    /**
     * 获取新闻详情
     *
     * @param newsId
     * @return
     */
    public Observable<GetNewsDetailRsp> fetchNewsDetail(long newsId) {
        // Only the news id is sent; the stream is cast to GetNewsDetailRsp.
        return new NewsDetailTask(newsId).toObservable().cast(GetNewsDetailRsp.class);
    }

    /**
     * 获取banner数据
     *
     * @param adsType
     * @param degree
     * @return
     */
    public Observable<GetBannerListRsp> fetchBannerList(long adsType, long degree) {
        // The adsType and degree values are passed in this order; both are longs, so swapping them
        // would not be caught by the compiler.
        return new GetBannerListTask(adsType, degree).toObservable().cast(GetBannerListRsp.class);
    }

    /**
     * 获取新闻栏目
     *
     * @param isForHomePage
     * @return
     */
    public Observable<GetNewsCategoryListRsp> fetchNewsCategoryList(boolean isForHomePage) {
        // The isForHomePage flag is the only input to the category request.
        return new GetNewsCategoryListTask(isForHomePage).toObservable().cast(GetNewsCategoryListRsp.class);
    }


    /**
     * 获取优课首页数据
     *
     * @return
     */
    public Observable<GetYKCategoryListRsp> fetchYKCategoryList() {
        // Parameterless; the stream is cast to GetYKCategoryListRsp.
        return new GetYKCategoryListRequest().toObservable().cast(GetYKCategoryListRsp.class);
    }

    /**
     * 获取云课堂首页数据
     */
    public Observable<GetLiveHomeRsp> fetchLiveHome() {
        // Parameterless LiveHomeTask; its stream is cast to GetLiveHomeRsp.
        return new LiveHomeTask()
                .toObservable()
                .cast(GetLiveHomeRsp.class);
    }

    /**
     * 首页车车榜单
     *
     * @param commonPageContext
     * @return
     */
    public Observable<GetYKUserInfoRsp> fetchYKUserInfo(CommonPageContext commonPageContext) {
        // Paged by the given CommonPageContext; the stream is cast to GetYKUserInfoRsp.
        return new GetYKUserInfoRequest(commonPageContext).toObservable().cast(GetYKUserInfoRsp.class);
    }

    /**
     * 获取未读消息的新闻
     *
     * @param commonPageContext
     * @return
     */
    public Observable<GetNewsTop10Rsp> fetchNewsTop10(CommonPageContext commonPageContext) {
        // Delegates with count 0, so both top-10 methods build the same NewsTop10Task.
        return fetchNewsTop10ByCount(commonPageContext, 0);
    }

    /**
     * 获取未读消息的新闻
     *
     * @param commonPageContext
     * @param count
     * @return
     */
    public Observable<GetNewsTop10Rsp> fetchNewsTop10ByCount(CommonPageContext commonPageContext, int count) {
        // Passes the page context and count to NewsTop10Task; fetchNewsTop10 reaches here with
        // count 0.
        return new NewsTop10Task(commonPageContext, count).toObservable().cast(GetNewsTop10Rsp.class);
    }

    /**
     * 上报事件统计
     *
     * @param event
     * @return
     */
    public Observable<ReportEventRsp> reportEventMap(String event, Map<String, String> paramMap) {
        // Sends one event name with its string parameter map in a single ReportEventTask, unlike
        // reportEvents, which batches a list.
        return new ReportEventTask(event, paramMap).toObservable().cast(ReportEventRsp.class);
    }

    /**
     * Result contract for the callback-style methods. Each method hands the instance to its
     * request object. T is bounded by Thrift's TBase, so only Thrift-generated types fit, and
     * failures carry a reason text plus an integer code.
     */
    public interface ResultCallback<T extends TBase> {
        void onSuccess(T object);

        void onFailure(String reason, int errCode);
    }

    /**
     * 获取优课课程列表数据
     *
     * @param subjectId   学科ID
     * @param degreeId    年级Id
     * @param commonPageContext
     * @return
     */
    public Observable<GetYKCourseListRsp> fetchYKCourseList(long subjectId, long degreeId,
                                                            CommonPageContext commonPageContext) {
        // The subject id, degree id and page context go to GetYKCourseListRequest in this order.
        // Both ids are longs, so the order must be kept.
        return new GetYKCourseListRequest(subjectId, degreeId, commonPageContext).toObservable().cast(GetYKCourseListRsp.class);
    }

    /**
     * 搜索优课课程
     *
     * @param content
     * @param commonPageContext
     * @return
     */
    public Observable<GetYKCourseSearchRsp> searchYKCourse(String content,
                                                           CommonPageContext commonPageContext) {
        // The search text and page context are passed unchanged; paging continues through the
        // context.
        return new GetYKCourseSearchRequest(content, commonPageContext).toObservable().cast(GetYKCourseSearchRsp.class);
    }

    /**
     * 获取老师信息
     */
    public Observable<GetTeacherInfoRsp> fetchTeacherInfo(final long uid) {
        // Sends only the uid; the stream is cast to GetTeacherInfoRsp.
        return new GetTeacherInfoRequest(uid).toObservable().cast(GetTeacherInfoRsp.class);
    }

    /**
     * 发布作业
     */
    public Observable<PostHomeworkRsp> postHomeworkResult(List<String> images, long id, String title) {
        // The image list, id and title are passed to PostHomeworkRequest in this order.
        return new PostHomeworkRequest(images, id, title).toObservable().cast(PostHomeworkRsp.class);
    }

    /**
     * 获取批改科目列表
     */
    public Observable<GetReviewSubjectListRsp> fetchReviewSubjectList() {
        // Parameterless; the stream is cast to GetReviewSubjectListRsp.
        return new GetReviewSubjectListRequest().toObservable().cast(GetReviewSubjectListRsp.class);
    }

    /**
     * 提交批改反馈
     */
    public Observable<PostPaperFeedbackRsp> postPaperFeedback(long id, long authorId, List<Integer> gradeList, String comment) {
        // Sends the id, author id, grade list and comment together in one
        // PostPaperFeedbackRequest.
        return new PostPaperFeedbackRequest(id, authorId, gradeList, comment).toObservable().cast(PostPaperFeedbackRsp.class);
    }

    /**
     * 获取老师布置的作业详情
     *
     * @param id
     * @return
     */
    public Observable<GetHomeworkDetailRsp> fetchHomeworkDetail(long id) {
        // Only the id is sent; the stream is cast to GetHomeworkDetailRsp.
        return new GetHomeworkDetailRequest(id).toObservable().cast(GetHomeworkDetailRsp.class);
    }

    /**
     * 采纳作业
     *
     * @param pid
     * @param fid
     * @param credit
     * @param isShare
     * @return
     */
    public Observable<AdoptAnswerRsp> adoptAnswer(long pid, int fid, String credit, boolean isShare) {
        // Here fid is an int and credit a String, unlike the long ids elsewhere in this class. The
        // four values go to AdoptAnswerRequest as given.
        return new AdoptAnswerRequest(pid, fid, credit, isShare).toObservable().cast(AdoptAnswerRsp.class);
    }

    /**
     * 拒绝作业
     *
     * @param pid
     * @param reason
     * @return
     */
    public Observable<RefuseAnswerRsp> refuseAnswer(long pid, String reason) {
        // Sends the pid and the reason text in a RefuseAnswerTask.
        return new RefuseAnswerTask(pid, reason).toObservable().cast(RefuseAnswerRsp.class);
    }

    /**
     * 提交作业反馈
     */
    public Observable<PostAnswerFeedbackRsp> postAnswerFeedback(long fid, List<Long> answerList) {
        // The answer id list is sent whole with the fid in one PostAnswerFeedbackRequest.
        return new PostAnswerFeedbackRequest(fid, answerList).toObservable().cast(PostAnswerFeedbackRsp.class);
    }

    /**
     * 获取已批改作业图片
     *
     * @param pid
     * @return
     */
    public Observable<GetPaperRsp> fetchPaper(long pid) {
        // Only the pid is sent; the stream is cast to GetPaperRsp.
        return new GetPaperRequest(pid).toObservable().cast(GetPaperRsp.class);
    }

    /**
     * 老师评阅=即我收到的作业
     *
     * @return
     */
    public Observable<GetHomeworkReviewListRsp> fetchHomeworkReviewList(PageData pageData) {
        // Paging uses the homework-check PageData type rather than CommonPageContext.
        return new GetHomeworkReviewListRequest(pageData).toObservable().cast(GetHomeworkReviewListRsp.class);
    }

    /**
     * 老师接收学情分析列表
     *
     * @param pageData
     * @return
     */
    public Observable<GetLearningAnalysisListRsp> fetchLearningAnalysisList(PageData pageData) {
        // Also paged by PageData; the stream is cast to GetLearningAnalysisListRsp.
        return new GetLearningAnalysisListRequest(pageData).toObservable().cast(GetLearningAnalysisListRsp.class);
    }

    /**
     * 老师接收学情分析
     *
     * @return
     */
    public Observable<GetLearningAnalysisRsp> fetchLearningAnalysis(long id) {
        // Fetches one entry by id through LearningAnalysisTask; the list variant is
        // fetchLearningAnalysisList.
        return new LearningAnalysisTask(id).toObservable().cast(GetLearningAnalysisRsp.class);
    }

    /**
     * @param amusementInfo
     * @return
     */
    public Observable<PostAmusementRsp> postAmusement(final AmusementInfo amusementInfo) {
        // The AmusementInfo object is passed as is, and the stream is cast to PostAmusementRsp.
        return new PostAmusementRequest(amusementInfo).toObservable()
                .cast(PostAmusementRsp.class);
    }

    /**
     * @param aid
     * @return
     */
    public Observable<DelAmusementRsp> deleteAmusement(final long aid) {
        // Only the aid is sent; the stream is cast to DelAmusementRsp.
        return new DelAmusementRequest(aid).toObservable()
                .cast(DelAmusementRsp.class);
    }

    /**
     * @param aid
     * @param amusementInfo
     * @return
     */
    public Observable<ModifyAmusementRsp> modifyAmusement(final long aid, final AmusementInfo amusementInfo) {
        // Sends the aid together with the AmusementInfo object in one ModifyAmusementRequest.
        return new ModifyAmusementRequest(aid, amusementInfo).toObservable()
                .cast(ModifyAmusementRsp.class);
    }

    /**
     * @return
     */
    public Observable<GetMainPluginModuleListRsp> fetchMainPluginModuleList() {
        // Parameterless MainPluginModuleTask; its stream is cast to GetMainPluginModuleListRsp.
        return new MainPluginModuleTask()
                .toObservable().cast(GetMainPluginModuleListRsp.class);
    }

    /**
     * 查找行政区划编码
     *
     * @return
     */
    public Observable<GetAreaCodeRsp> fetchAreaCodes(int degree, int provinceCode) {
        // The degree and provinceCode ints go to GetAreaCodeTask in this order.
        return new GetAreaCodeTask(degree, provinceCode).toObservable().cast(GetAreaCodeRsp.class);
    }

    /**
     * 获取学校信息，schoolType默认为null就可以
     *
     * @param areaCode
     * @return
     */
    public Observable<GetSchoolListRsp> fetchSchoolList(int areaCode, String schoolType) {
        // areaCode is an int, and schoolType is passed unchanged, including a null.
        return new GetSchoolListRequest(areaCode, schoolType).toObservable().cast(GetSchoolListRsp.class);
    }

    /**
     * 注册成员提交
     *
     * @param schoolId
     * @param role
     * @param realName
     * @param phone
     * @param classes
     * @return
     */
    public Observable<RegistMemberRsp> registMember(long schoolId, UserRole role, long realName,
            String phone, List<Long> classes) {
        // realName is typed long here and passed as is; the five values go to RegistMemberTask in
        // parameter order.
        return new RegistMemberTask(schoolId, role, realName, phone, classes).toObservable().cast(RegistMemberRsp.class);
    }

    /**
     * 获取年级列表
     *
     * @param classType
     * @return
     */
    public Observable<GetGradeListRsp> fetchGradeList(long classType) {
        // Sends the classType value alone; the stream is cast to GetGradeListRsp.
        return new GetGradeListRequest(classType).toObservable().cast(GetGradeListRsp.class);
    }

    /**
     * 获取开通城市
     *
     * @return
     */
    public Observable<GetCityListRsp> fetchCityList() {
        // Parameterless; the stream is cast to GetCityListRsp.
        return new GetCityListTask().toObservable().cast(GetCityListRsp.class);
    }

    /**
     * 设置所在城市
     *
     * @param uid
     * @return
     */
    public Observable<SetCityRsp> setCity(long uid) {
        // Sends only the uid in a SetCityTask.
        return new SetCityTask(uid).toObservable().cast(SetCityRsp.class);
    }

    /**
     * 获取年级列表
     *
     * @return
     */
    public Observable<GetGradeLevelListRsp> fetchGradeLevelList() {
        // Parameterless; the stream is cast to GetGradeLevelListRsp.
        return new GetGradeLevelListRequest().toObservable().cast(GetGradeLevelListRsp.class);
    }

    /**
     * 设置年级和学段
     *
     * @param gradeLevel
     * @return
     */
    public Observable<SetGradeLevelRsp> setGradeLevel(GradeLevel gradeLevel) {
        // The whole GradeLevel object is sent in a SetGradeLevelTask.
        return new SetGradeLevelTask(gradeLevel).toObservable().cast(SetGradeLevelRsp.class);
    }

    /**
     * 获取班级成员列表
     *
     * @param classId
     * @return
     */
    public Observable<GetClassMemberRsp> fetchClassMembers(long classId) {
        // Only the class id is sent; the stream is cast to GetClassMemberRsp.
        return new GetClassMemberRequest(classId).toObservable().cast(GetClassMemberRsp.class);
    }

    /**
     * 按学段获取相应的学科信息
     *
     * @param gradeId
     * @return
     */
    public Observable<GetLessonRsp> fetchLesson(long gradeId) {
        // Passes the gradeId to LessonListTask; the stream is cast to GetLessonRsp.
        return new LessonListTask(gradeId).toObservable().cast(GetLessonRsp.class);
    }

    /**
     * 修改注册信息
     *
     * @param realName
     * @param classMember
     * @param memberStatus
     * @return
     */
    public Observable<ModifyMemberRsp> modifyMember(long realName, ClassMember classMember,
            MemberStatus memberStatus) {
        // realName is typed long, as in registMember. It is sent with the ClassMember and
        // MemberStatus in one ModifyMemberRequest.
        return new ModifyMemberRequest(realName, classMember, memberStatus).toObservable().cast(ModifyMemberRsp.class);
    }

    /**
     * 获取APP配置
     *
     * @param area
     * @return
     */
    public Observable<GetAppConfigRsp> fetchAppConfig(String area) {
        // The area string is the only input; the stream is cast to GetAppConfigRsp.
        return new GetAppConfigTask(area).toObservable().cast(GetAppConfigRsp.class);
    }

    /**
     * 获取班级速递数据
     *
     * @return
     */
    public Observable<GetHeadlineNewsRsp> fetchHeadlineNews() {
        // Parameterless; the stream is cast to GetHeadlineNewsRsp.
        return new GetHeadlineNewsRequest().toObservable().cast(GetHeadlineNewsRsp.class);
    }

    /**
     * 获取评论列表
     *
     * @param contentId
     * @param commonPageContext
     * @return
     */
    public Observable<GetCommentListRsp> fetchCommentList(long contentId, CommonPageContext commonPageContext) {
        // Paged by CommonPageContext for a single contentId.
        return new GetCommentListRequest(contentId, commonPageContext).toObservable().cast(GetCommentListRsp.class);
    }

    /**
     * 校门户
     *
     * @param schoolPortalList
     * @return
     */
    public Observable<PostSchoolPortalRsp> postSchoolPortal(List<SchoolPortal> schoolPortalList) {
        // The whole SchoolPortal list is sent in one PostSchoolPortalTask.
        return new PostSchoolPortalTask(schoolPortalList).toObservable().cast(PostSchoolPortalRsp.class);
    }

    /**
     * 获取IMSig
     *
     * @return
     */
    public Observable<GetIMSigRsp> fetchIMSig() {
        // Parameterless; the stream is cast to GetIMSigRsp.
        return new GetIMSigRequest().toObservable().cast(GetIMSigRsp.class);
    }

    /**
     * 获取话题列表
     *
     * @param commonPageContext
     * @return
     */
    public Observable<GetTopicListRsp> fetchTopicList(CommonPageContext commonPageContext) {
        // The page context is the only input; the stream is cast to GetTopicListRsp.
        return new GetTopicListRequest(commonPageContext).toObservable().cast(GetTopicListRsp.class);
    }

    /**
     * 获取话题详情页
     *
     * @param topicId
     * @return
     */
    public Observable<GetTopicRsp> fetchTopic(long topicId) {
        // Only the topic id is sent; the stream is cast to GetTopicRsp.
        return new GetTopicRequest(topicId).toObservable().cast(GetTopicRsp.class);
    }

    /**
     * 获取问题详情页
     *
     * @param questionId
     * @return
     */
    public Observable<GetQuestionRsp> fetchQuestion(long questionId) {
        // Only the question id is sent; the stream is cast to GetQuestionRsp.
        return new GetQuestionRequest(questionId).toObservable().cast(GetQuestionRsp.class);
    }

    /**
     * 获取列表
     *
     * @param type              类型
     * @param id                发起人
     * @param commonPageContext
     * @return
     */
    public Observable<GetQuestionListRsp> fetchQuestionList(int type, long id, CommonPageContext commonPageContext) {
        // The int type and long id choose the list, and the context pages it.
        return new GetQuestionListRequest(type, id, commonPageContext).toObservable().cast(GetQuestionListRsp.class);
    }

    /**
     * 提交话题
     *
     * @param content
     * @param audioList
     * @param classId
     * @return
     */
    public Observable<PostTopicQuestionRsp> postTopicQuestion(String content, List<String> audioList, long classId) {
        // The plain text is wrapped in a LinkText before sending. audioList and classId are passed
        // unchanged.
        return new PostTopicQuestionRequest(new LinkText(content), audioList, classId).toObservable().cast(PostTopicQuestionRsp.class);
    }

    /**
     * 点击收藏
     *
     * @param questionId
     * @param collect
     * @return
     */
    public Observable<PostCollectQuestionRsp> collectQuestion(long questionId, boolean collect) {
        // The collect flag sets the state for the question, and the response is cast to
        // PostCollectQuestionRsp.
        return new PostCollectQuestionRequest(questionId, collect).toObservable().cast(PostCollectQuestionRsp.class);
    }

    /**
     * 删除话题
     *
     * @param id
     * @return
     */
    public Observable<DelQuestionRsp> deleteQuestion(long id) {
        // Only the id is sent in a DelQuestionTask.
        return new DelQuestionTask(id).toObservable().cast(DelQuestionRsp.class);
    }

    /**
     * 获取问答列表
     *
     * @param qaId
     * @param questionId
     * @param commonPageContext
     * @return
     */
    public Observable<GetAnswerListRsp> fetchAnswerList(int qaId, long questionId, CommonPageContext commonPageContext) {
        // qaId is an int and questionId a long. Both are sent with the page context.
        return new GetAnswerListTask(qaId, questionId, commonPageContext).toObservable().cast(GetAnswerListRsp.class);
    }

    /**
     * 提交问答
     *
     * @param id
     * @param lid
     * @param content
     * @param authorId
     * @return
     */
    public Observable<PostAnswerRsp> postAnswer(int id, long lid, String content, long authorId) {
        // The content is wrapped in a LinkText, as in postTopicQuestion. id is an int and lid and
        // authorId are longs.
        return new PostAnswerRequest(id, lid, new LinkText(content), authorId).toObservable().cast(PostAnswerRsp.class);
    }

    /**
     * 删除问答列表
     *
     * @param qaId
     * @param answerId
     * @return
     */
    public Observable<DelAnswerRsp> deleteAnswer(int qaId, long answerId) {
        // Sends the qaId and answerId pair in a DelAnswerTask.
        return new DelAnswerTask(qaId, answerId).toObservable().cast(DelAnswerRsp.class);
    }

    /**
     * 点赞
     *
     * @param uid
     * @param answerId
     * @param like
     * @return
     */
    public Observable<PostLikeAnswerRsp> likeAnswer(int uid, long answerId, boolean like) {
        // uid is typed int here, and the like flag is sent with the answer id.
        return new PostLikeAnswerRequest(uid, answerId, like).toObservable().cast(PostLikeAnswerRsp.class);
    }

    /**
     * 获取校园管家的用户信息
     * @param platformPrincipal
     * @return
     */
    public Observable<LoginRsp> login(long platformPrincipal) {
        // Sends the platformPrincipal in a SxhjyLoginRequest. Unlike accountLogin, it returns a
        // stream cast to LoginRsp instead of using a callback.
        return new SxhjyLoginRequest(platformPrincipal).toObservable().cast(LoginRsp.class);
    }


    /**
     * 获取直播监控的K还有StreamId
     *
     * @param cameraId
     * @return
     */
    public Observable<FetchCameraInfoRsp> fetchCameraInfo(long cameraId) {
        // Only the camera id is sent; the stream is cast to FetchCameraInfoRsp.
        return new FetchCameraInfoTask(cameraId).toObservable().cast(FetchCameraInfoRsp.class);
    }

    /**
     * 获取T网学号
     *
     * @param classId
     * @return
     */
    public Observable<GetTWEduIdRsp> fetchTWEduId(long classId) {
        // Only the class id is sent; the stream is cast to GetTWEduIdRsp.
        return new GetTWEduIdRequest(classId).toObservable().cast(GetTWEduIdRsp.class);
    }
}
