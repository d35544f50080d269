package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.data.bean.CreditBean;
import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.cloudcampus.model.BehaviorRsp;
import com.qualatec.cloudcampus.model.FeedbackRecord;
import com.qualatec.cloudcampus.model.FeedbackResponse;
import com.qualatec.cloudcampus.model.Homework;
import com.qualatec.cloudcampus.model.ImageBean;
import com.qualatec.cloudcampus.model.ImageListResp;
import com.qualatec.cloudcampus.model.NoRsp;
import com.qualatec.cloudcampus.model.ReportGroup;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.request.GetAmusementTask;
import com.qualatec.cloudcampus.net.request.GetFavoriteListRequest;
import com.qualatec.cloudcampus.net.request.GetFeedListRequest;
import com.qualatec.cloudcampus.net.request.GetFeedRequest;
import com.qualatec.cloudcampus.net.request.GetHomeWorkFeedBackByClassRequest;
import com.qualatec.cloudcampus.net.request.GetHomeworkListRequest;
import com.qualatec.cloudcampus.net.request.GetNoticeFeedRequest;
import com.qualatec.cloudcampus.net.request.GetPagedPerformanceReportRequest;
import com.qualatec.cloudcampus.net.request.GetUserCreditOperationListRequest;
import com.qualatec.cloudcampus.net.request.GetUserLatestAlbumRequest;
import com.qualatec.cloudcampus.net.request.ModifyUserInfoRequest;
import com.qualatec.cloudcampus.net.request.MyAmusementListTask;
import com.qualatec.cloudcampus.net.request.MyFeedListTask;
import com.qualatec.cloudcampus.net.request.PostFeedActionRequest;
import com.qualatec.cloudcampus.net.request.RecordPerformanceReportRequest;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorIndicator;
import com.qualatec.cloudcampus.protocol.BehaviorItem;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.CreditOperation;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetFavoriteListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListRsp;
import com.qualatec.thrift.cloudcampus.GetUserLatestAlbumRsp;
import com.qualatec.thrift.cloudcampus.HomeworkFeedback;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.ResultCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * The requests of the older screens (ui/*). Each one is a request of net/request sent through its
 * toObservable(), like the newer screens send them; the result reaches the screen's callback on the
 * main thread, in the form that screen takes.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * 作业列表
     */
    public void getHomeworks(CloudRequestManager.ResultCallback<GetHomeworkListRsp> cb, CommonPageContext context) {
        send(new GetHomeworkListRequest(context, false, 0L), cb);
    }

    /**
     * 表现报告（分页）
     */
    public void getBehaviorReports(CloudRequestManager.ResultCallback<GetPerformanceReportRsp> cb, long classId,
            Byte subjectId, CommonPageContext context) {
        send(new GetPagedPerformanceReportRequest(classId, subjectId, context), cb);
    }

    /**
     * 表现报告，按班级分组后交给老师的查看页
     */
    public void getBehaviorReports(final IHttpReponser<BehaviorRsp> reponser, final long classId,
            Byte subjectId, CommonPageContext context) {
        send(new GetPagedPerformanceReportRequest(classId, subjectId, context),
                new CloudRequestManager.ResultCallback<GetPerformanceReportRsp>() {
                    @Override
                    public void onSuccess(GetPerformanceReportRsp rsp) {
                        reponser.onResponse(false, toBehaviorRsp(classId, rsp));
                    }

                    @Override
                    public void onFailure(String reason, int errCode) {
                        Timber.d("getBehaviorReports failed %d %s", errCode, reason);
                        reponser.onResponse(true, null);
                    }
                });
    }

    /**
     * 登记表现
     */
    public void submitBehaviorRecords(final IHttpReponser<NoRsp> reponser, List<BehaviorIndicator> records) {
        List<PerformanceReportRecord> reportRecords = new ArrayList<PerformanceReportRecord>();
        for (BehaviorIndicator record : records) {
            PerformanceReportValue value = new PerformanceReportValue();
            value.setType(record.getCategory().getTypeId());
            value.setValue(record.getCategory().getCount());
            PerformanceReportRecord reportRecord = new PerformanceReportRecord();
            reportRecord.setReportValue(value);
            reportRecord.setStudentId(record.getStudentId());
            reportRecord.setSubjectId(record.getSubjectId());
            reportRecords.add(reportRecord);
        }
        send(new RecordPerformanceReportRequest(null, reportRecords), new CloudRequestManager.ResultCallback<TBase>() {
            @Override
            public void onSuccess(TBase rsp) {
                reponser.onResponse(false, new NoRsp());
            }

            @Override
            public void onFailure(String reason, int errCode) {
                Timber.d("submitBehaviorRecords failed %d %s", errCode, reason);
                reponser.onResponse(true, null);
            }
        });
    }

    /**
     * 一个班级对作业的反馈
     */
    public void requestHomeworkFeedback(final TwHttpRequestCallBack<FeedbackResponse> cb, long homeworkId, long classId) {
        send(new GetHomeWorkFeedBackByClassRequest(classId, homeworkId),
                new CloudRequestManager.ResultCallback<GetHomeWorkFeedBackByClassRsp>() {
                    @Override
                    public void onSuccess(GetHomeWorkFeedBackByClassRsp rsp) {
                        FeedbackResponse response = new FeedbackResponse();
                        if (rsp.getHomeWorkList() != null) {
                            for (HomeworkFeedback feedback : rsp.getHomeWorkList()) {
                                response.records.add(new FeedbackRecord(toStudent(feedback.getStudent()), feedback.isFinished()));
                            }
                        }
                        cb.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String reason, int errCode) {
                        cb.onError(errCode, reason);
                    }
                });
    }

    /**
     * 班级通知
     */
    public void requestNoticeFeed(final NoticeRequestCallBack cb, CommonPageContext context) {
        send(new GetNoticeFeedRequest(null, context, false), new CloudRequestManager.ResultCallback<GetNoticeFeedRsp>() {
            @Override
            public void onSuccess(GetNoticeFeedRsp rsp) {
                List<NoticeFeedBean> beans = NoticeFeedBean.readNoticeFeedBeanList(rsp);
                cb.onSuccess(null, beans != null ? beans : new ArrayList<NoticeFeedBean>(), rsp.getContext());
            }

            @Override
            public void onFailure(String reason, int errCode) {
                cb.onError(errCode, reason);
            }
        });
    }

    /**
     * 成长记录
     */
    public void requestGrowRecords(CloudRequestManager.ResultCallback<GetFavoriteListRsp> cb, CommonPageContext context, long userId) {
        send(new GetFavoriteListRequest(null, context, userId), cb);
    }

    public void requestFeedDetail(CloudRequestManager.ResultCallback<GetFeedRsp> cb, long feedId) {
        send(new GetFeedRequest(null, feedId), cb);
    }

    /**
     * 我的消息
     */
    public void requestMyMessages(CloudRequestManager.ResultCallback<GetMyFeedListRsp> cb, CommonPageContext context) {
        send(new MyFeedListTask(context), cb);
    }

    public void requestMessageAction(CloudRequestManager.ResultCallback<PostFeedActionRsp> cb, FeedAction action, Long feedId) {
        send(new PostFeedActionRequest(action, feedId), cb);
    }

    /**
     * 班级活动列表
     */
    public void getAmusementList(CloudRequestManager.ResultCallback<GetMyAmusementListRsp> cb, CommonPageContext context,
            long page, long number, boolean queryBanner) {
        send(new MyAmusementListTask(null, context, page, number, queryBanner, false), cb);
    }

    public void getAmusementInfo(CloudRequestManager.ResultCallback<GetAmusementRsp> cb, long amusementId) {
        send(new GetAmusementTask(amusementId, 0L), cb);
    }

    /**
     * 一个活动下的动态
     */
    public void getAmusementFeeds(CloudRequestManager.ResultCallback<GetFeedListRsp> cb, CommonPageContext context, long amusementId) {
        send(new GetFeedListRequest(context, amusementId, 0L, (short) 0, false), cb);
    }

    /**
     * 用户最近的照片
     */
    public void loadPersonImages(final RequestListener<ImageListResp> listener, long userId) {
        send(new GetUserLatestAlbumRequest(null, userId), new CloudRequestManager.ResultCallback<GetUserLatestAlbumRsp>() {
            @Override
            public void onSuccess(GetUserLatestAlbumRsp rsp) {
                ImageListResp images = new ImageListResp();
                for (String url : rsp.getPhotoUrls()) {
                    images.list.add(new ImageBean(url));
                }
                listener.onResponseOK(images, new Response(ResultCode.RetCode_Ok.getValue(), null));
            }

            @Override
            public void onFailure(String reason, int errCode) {
                listener.onResponseFail(new Response(errCode, reason));
            }
        });
    }

    /**
     * 积分记录
     */
    public void getCreditList(final RequestListener<List<CreditBean>> listener, CommonPageContext context) {
        send(new GetUserCreditOperationListRequest(null, context),
                new CloudRequestManager.ResultCallback<GetUserCreditOperationListRsp>() {
                    @Override
                    public void onSuccess(GetUserCreditOperationListRsp rsp) {
                        List<CreditBean> credits = new ArrayList<CreditBean>();
                        if (rsp.getOperations() != null) {
                            for (CreditOperation operation : rsp.getOperations()) {
                                credits.add(new CreditBean(operation));
                            }
                        }
                        listener.onResponseOK(credits, new Response(ResultCode.RetCode_Ok.getValue(), null));
                    }

                    @Override
                    public void onFailure(String reason, int errCode) {
                        listener.onResponseFail(new Response(errCode, reason));
                    }
                });
    }

    /**
     * 设置密码：type 为 Password（凭原密码）或 PasswordSMS（凭短信验证码），凭据放在 verifyCode 中
     */
    public void resetPassword(final RequestListener<String> listener, AccountSetting type, final String newPassword,
            String oldPassword, Long actionId, String validateCode, String userId) {
        Timber.d("reset password of %s", userId);
        long mask = 1L << type.getValue();
        send(new ModifyUserInfoRequest(null, mask, actionId, type == AccountSetting.Password ? oldPassword : validateCode,
                newPassword, null, null, null, null, false, null),
                new CloudRequestManager.ResultCallback<TBase>() {
                    @Override
                    public void onSuccess(TBase rsp) {
                        listener.onResponseOK(newPassword, new Response(ResultCode.RetCode_Ok.getValue(), null));
                    }

                    @Override
                    public void onFailure(String reason, int errCode) {
                        listener.onResponseFail(new Response(errCode, reason));
                    }
                });
    }

    private BehaviorRsp toBehaviorRsp(long classId, GetPerformanceReportRsp rsp) {
        List<ReportGroup> groups = new ArrayList<ReportGroup>();
        if (rsp.getReports() != null) {
            for (PerformanceReport report : rsp.getReports()) {
                if (report.getStudent() == null) {
                    continue;
                }
                ReportGroup group = new ReportGroup();
                group.student = toStudent(report.getStudent());
                if (report.getSubjects() != null) {
                    for (PerformanceReportSubject subject : report.getSubjects()) {
                        List<BehaviorCategory> values = new ArrayList<BehaviorCategory>();
                        if (subject.getValues() != null) {
                            for (PerformanceReportValue value : subject.getValues()) {
                                values.add(new BehaviorCategory().setType(value.getType()).setValue(value.getValue()));
                            }
                        }
                        group.items.add(new BehaviorItem().setSubjectId(subject.getSubjectId()).setValues(values));
                    }
                }
                groups.add(group);
            }
        }
        BehaviorRsp behaviorRsp = new BehaviorRsp();
        behaviorRsp.rspValue.put(classId, groups);
        return behaviorRsp;
    }

    private static Homework toStudent(Student student) {
        return student == null ? new Homework() : new Homework(student.getStudentId(), student.getStudentName(), student.getSeatName());
    }

    /**
     * Sends the request through its toObservable() and hands the answer, or the error with its code,
     * to cb.
     */
    @SuppressWarnings("unchecked")
    private <T extends TBase> void send(BaseRequest request, final CloudRequestManager.ResultCallback<T> cb) {
        // The shared request queue is made by the first getInstance.
        CloudRequestManager.getInstance();
        request.toObservable().subscribe(new Action1<TBase>() {
            @Override
            public void call(TBase rsp) {
                cb.onSuccess((T) rsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                int code = e instanceof ApiException ? ((ApiException) e).getCode() : ResultCode.RetCode_PkgDecError.getValue();
                cb.onFailure(e.getMessage(), code);
            }
        });
    }
}
