/*
 * Drives every request class against the test server in one scenario. It switches between staff,
 * teacher and parent accounts as each request needs. Each request is sent through toObservable,
 * and its outcome is checked against getResultClass. Failures are collected rather than thrown, so
 * one run lists every failing request at the end. Requests whose answers supply ids for later ones
 * go through `must`, which stops at the first failure. Items created along the way are deleted
 * near the end, so the delete requests are covered too.
 */
package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.request.*;
import com.qualatec.cloudcampus.net.request.impl.AdoptAnswerRequest;
import com.qualatec.cloudcampus.net.request.impl.PostSchoolFeedbackRequest;
import com.qualatec.thrift.analysis.ReportEvent;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.cloudcampus.GradeLevel;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.NoticeTarget;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.SchoolPortal;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.Gender;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailRsp;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListRsp;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.GetTopicListRsp;
import com.qualatec.thrift.qa.PostAnswerRsp;

import org.apache.thrift.TBase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import campus.server.HomeworkHandlers;

import static org.junit.Assert.assertEquals;

/**
 * Every request of net/request, sent by its own class through BaseRequest and CloudRequestManager, gets an
 * answer of its result class that its own check accepts, computed from what was stored before.
 */
public class EveryRequestTest extends AppHarness {
    /**
     * Shared by send, must and the final check. It holds one line per failed request, in sending
     * order.
     */
    private final List<String> failures = new ArrayList<>();

    /** Sends a request as the app does; notes the request's name when the answer fails. */
    @SuppressWarnings("unchecked")
    private <T extends TBase> T send(BaseRequest request) throws Exception {
        // A one-slot array lets the lambdas set the outcome. Null means none has arrived yet.
        Object[] outcome = new Object[1];
        // An empty answer becomes the text "no body" so the wait still ends and the answer is
        // recorded as a failure. An error is kept as the Throwable itself.
        request.toObservable().subscribe(rsp -> outcome[0] = rsp == null ? "no body" : rsp, e -> outcome[0] = e);
        waitFor(() -> outcome[0] != null);
        // Success means the outcome is an instance of the request's result class. An error or the
        // "no body" marker fails this test and is recorded with the request's class name.
        if (request.getResultClass().isInstance(outcome[0])) {
            return (T) outcome[0];
        }
        failures.add(request.getClass().getSimpleName() + ": " + outcome[0]);
        // Returning null lets the run go on. Callers that read the answer use must instead.
        return null;
    }

    /** Sends a request whose answer the next ones need: stops at once when it fails. */
    private <T extends TBase> T must(BaseRequest request) throws Exception {
        T rsp = send(request);
        // The whole list is compared with empty, so any earlier failure also stops the test here,
        // and the message lists them all.
        assertEquals("", String.join("\n", failures));
        return rsp;
    }

    private void sendAll(BaseRequest... requests) throws Exception {
        for (BaseRequest request : requests) {
            send(request);
        }
    }

    private static void as(String account, String password) throws Exception {
        // Logs out only when a session exists, then logs in as the given account, so each phase
        // runs under one role.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout();
        }
        login(account, password);
    }

    private static CommonPageContext page() {
        return new CommonPageContext();
    }

    /**
     * Class 101 is the target of the notices, feeds, homework and amusements below, and the class
     * that class-scoped requests query.
     */
    private static List<Long> class101() {
        return Collections.singletonList(101L);
    }

    @Test
    public void everyRequestGetsAValidAnswer() throws Exception {
        // The staff account posts the school notice that the parent confirms later.
        as("zhaomin", "staff123");
        sendAll(new PostSchoolNoticeTask(null, "周五下午放假", true, NoticeTarget.notice_all, new ArrayList<String>(),
                new ArrayList<Long>(), class101(), 0L), new GetPreNoticeListRequest(page()),
                new GetNoticeListByAppRequest(new NoticePageContext(), false), new PostSchoolPortalTask(
                        Collections.singletonList(new SchoolPortal().setJumpUrl("yxy://newsList").setPicUrl(""))));
        // The new notice is expected first in the list. The content check confirms the post was
        // stored, and its id is reused for feedback, confirmation and deletion.
        GetSchoolNoticeByPageRsp schoolNotices = must(new GetSchoolNoticeByPageRequest(null, page(), false));
        assertEquals("周五下午放假", schoolNotices.getNoticeList().get(0).getContent());
        long schoolNotice = schoolNotices.getNoticeList().get(0).getNoticeId();
        send(new GetSchoolNoticeFeedBackRequest(null, schoolNotice));

        as("zhangli", "teacher123");
        // None of these requests needs an earlier answer, and each is sent whatever the others
        // return.
        sendAll(new CheckConfigUpdateRequest(null, new ArrayList<>()), new CheckVersionUpdateRequest(),
                new ClearCountRequest(null, "main.homework"), new GetAddressBookRequest(), new GetAppConfigTask(""),
                new GetAreaCodeTask(0, 0), new GetBannerListTask(0L, 0L), new GetBehaviorCountListTask(),
                new GetBehaviorCountTask(), new GetCityListTask(), new GetClassListTask(), new GetClassMemberRequest(101L),
                new GetExamConfigRequest(), new GetExamListRequest(null, page()), new GetFavoriteListRequest(null, page(), 1001L),
                new GetGradeLevelListRequest(), new GetGradeListRequest(1L), new GetHeadlineNewsRequest(),
                new GetHomeworkCountListRequest(""), new GetHomeworkCountRequest(), new GetIMSigRequest(),
                new GetLessonInfoListRequest(), new GetNewsCategoryListTask(true), new GetReceiverListTask(),
                new GetSchoolListRequest(330106, null), new GetSchoolTeacherCreditRankRequest(), new GetSplashScreenListTask(),
                new GetSystemNoticeRequest(), new GetTWEduIdRequest(1001L), new GetTeacherInfoRequest(1001L),
                new GetUserCreditOperationListRequest(null, page()), new GetUserInfoRequest(),
                new GetUserLatestAlbumRequest(null, 1001L), new GetUserProfileInfoRequest(null, 1001L),
                new GetUserProfilePluginListRequest(), new GetYKCategoryListRequest(), new GetYKCourseListRequest(1L, 11L, page()),
                new GetYKCoursePluginListRequest(), new GetYKCourseSearchRequest("", page()), new GetYKModuleListRequest(null, 1L),
                new GetYKUserInfoRequest(page()), new LessonListTask(1L), new LiveHomeTask(), new MainPluginModuleTask(),
                new MyFeedListTask(page()), new NewsTop10Task(page(), 0), new SyncCountRequest(),
                new ExchangeScaleTask(null), new ExchangeUserCreditTask(null, 1L), new FetchCameraInfoTask(1001L),
                new ReportEventTask("open", Collections.singletonMap("screen", "main")),
                new ReportEventsTask(Collections.singletonList(new ReportEvent().setType("open").setTimestamp(1L))),
                new ReportPushInfoTask(null, "device-token"), new SendShortMsgToNewNumberTask(null, "13900000009"),
                new SetCityTask(3301L), new SetGradeLevelTask(GradeLevel.T_PrimaryOne), new PostQuestionRequest("怎么设置头像？"),
                new ModifyUserInfoRequest(null, 1L << 9, 1001L, null, null, Gender.Female, null, null, null, false, "丽丽"),
                new GetPerformanceReportConfigTask(), new RecordPerformanceReportRequest(null, Collections.singletonList(
                        new PerformanceReportRecord().setStudentId(4001L).setSubjectId((byte) 1)
                                .setReportValue(new PerformanceReportValue().setType((byte) 1).setValue(1)))),
                new GetPerformanceReportRequest(101L), new GetPagedPerformanceReportRequest(101L, null, page()),
                new GetFeedListRequest(page(), 0L, 101L, (short) 0, false));

        // The feed id from this answer drives the comment, like and report requests that follow.
        PostFeedRsp feed = must(new PostFeedRequest(new LinkText("运动会"), new ArrayList<String>(), 1L, 0L, 0, null, null, class101()));
        long feedId = feed.getFeed().getFeedId();
        sendAll(new GetFeedRequest(null, feedId), new PostCommentRequest(feedId, new LinkText("真棒"), null),
                new GetCommentListRequest(feedId, page()), new PostFeedActionRequest(FeedAction.Like, feedId),
                new PostReportRequest(feedId, "feed", "广告"));

        // The publish goes through send. The must on the list that follows both checks that the
        // homework was stored and supplies its id.
        send(new PublishHomeworkTask(null, "背诵古诗", new ArrayList<String>(), class101(), true));
        GetHomeworkListRsp works = must(new GetHomeworkListRequest(page(), false, 101L));
        assertEquals("背诵古诗", works.getHomeworkList().get(0).getContent());
        long work = works.getHomeworkList().get(0).getHomeworkId();
        sendAll(new GetHomeworkCheckFeedbackRequest(null, work, 101L), new GetHomeWorkFeedBackByClassRequest(101L, work),
                new DelHomeworkTask(null, work));

        // The notice id is reused in the parent phase for PostOAActionRequest and at the end for
        // DelNoticeTask.
        PostNoticeFeedRsp notice = must(new PostNoticeFeedRequest(null, "明天春游", new ArrayList<String>(), class101(), true, 0L));
        long noticeId = notice.getNoticeFeed().getNoticeId();
        sendAll(new GetNoticeCheckFeedbackRequest(null, noticeId, 101L), new GetNoticeFeedRequest(null, page(), false));

        AmusementInfo info = new AmusementInfo().setActName("书法比赛").setContent(new LinkText("写一幅字"))
                .setStartTime(1L).setEndTime(4102444800L).setClassIdList(class101());
        send(new PostAmusementRequest(info));
        // The list is read back through must to get the id of the activity posted just above.
        GetMyAmusementListRsp amusements = must(new MyAmusementListTask(null, page(), 0, 0, false, false));
        assertEquals("书法比赛", amusements.getAmusementList().get(0).getActName());
        long actId = amusements.getAmusementList().get(0).getActId();
        // Thrift setters change the object and return it, so info itself now carries the new name.
        // The delete comes last because it removes the activity.
        sendAll(new GetAmusementTask(actId, 101L), new ModifyAmusementRequest(actId, info.setActName("硬笔书法")),
                new GetAmusementStatisticsTask(null, page()), new DelAmusementRequest(actId));

        // Topics are only read, never created, so the first existing topic is used.
        GetTopicListRsp topics = must(new GetTopicListRequest(page()));
        long topicId = topics.getTopicList().get(0).getTopicId();
        send(new PostTopicQuestionRequest(new LinkText("孩子挑食怎么办？"), new ArrayList<String>(), topicId));
        GetQuestionListRsp questions = must(new GetQuestionListRequest(0, topicId, page()));
        assertEquals("孩子挑食怎么办？", questions.getQuestionList().get(0).getContent().getText());
        long questionId = questions.getQuestionList().get(0).getQuestionId();
        PostAnswerRsp answer = must(new PostAnswerRequest(0, questionId, new LinkText("多运动"), 0L));
        long answerId = answer.getAnswer().getAnswerId();
        // The answer and question are deleted only after every request that reads them.
        sendAll(new GetTopicRequest(topicId), new GetQuestionRequest(questionId), new PostCollectQuestionRequest(questionId, true),
                new PostLikeAnswerRequest(0, answerId, true), new GetAnswerListTask(0, questionId, page()),
                new DelAnswerTask(0, answerId), new DelQuestionTask(questionId));

        // The first news item's id feeds the detail, comment and action requests.
        GetNewsListPageRsp news = must(new NewsListPageTask(page(), (short) 0, 10, 1L, 0L));
        long newsId = news.getNewsListPage().get(0).getNewsId();
        sendAll(new NewsDetailTask(newsId), new PostWriteCommentTask(newsId, "好文章", false, 0L),
                new NewsCommentListTask(page(), newsId, (short) 0), new PostNewsActionRequest(newsId, (short) 6, -1L));

        // The parent confirms the staff's school notice and acts on the teacher's notice feed,
        // using ids taken from earlier phases.
        as("liming", "parent123");
        sendAll(new ConfirmSchoolNoticeTask(null, schoolNotice), new PostOAActionRequest(null, NoticeStatus.Confirm, noticeId),
                new PostSchoolFeedbackRequest(null, AccountSetting.values()[0], "建议", "13800000003", 4001L, "刘阳", "午餐太咸"));
        // Sets the homework-check service state in the server store directly for id 3001, with
        // value 2, before the photo homework post.
        HomeworkHandlers.of(server.getStore()).setServiceState(3001, 2);
        send(new PostHomeworkRequest(Collections.singletonList("paper.jpg"), 1L, "第三课"));
        GetHomeworkReviewListRsp reviews = must(new GetHomeworkReviewListRequest(new PageData()));
        long review = reviews.getHomeworkList().get(0).getHomeworkId();
        // The mark id of the first paper drives the paper, feedback and adopt requests.
        GetHomeworkDetailRsp detail = must(new GetHomeworkDetailRequest(review));
        long markId = detail.getPaperList().get(0).getMarkId();
        sendAll(new GetPaperRequest(markId), new GetReviewSubjectListRequest(),
                new PostPaperFeedbackRequest(review, markId, Arrays.asList("批错了"), "第二题"),
                new PostAnswerFeedbackRequest(review, Collections.singletonList(markId)),
                new AdoptAnswerRequest(review, 0, "1", false), new RefuseAnswerTask(review, "看不清"));
        GetLearningAnalysisListRsp analyses = must(new GetLearningAnalysisListRequest(new PageData()));
        sendAll(new LearningAnalysisTask(analyses.getAnalysisList().get(0).getAnalysisId()),
                new RegistMemberTask(3003L, UserRole.Parent, 101L, "刘月家长", new ArrayList<Long>()),
                new SwitchUserTask(null, 3003L), new SxhjyLoginRequest(3001L),
                new LoginRequest(null, "liming", "parent123", null, null, null));

        // Each delete runs under the account that created the item: staff for the school notice,
        // the teacher for the notice feed.
        as("zhaomin", "staff123");
        send(new DelSchoolNoticeTask(null, schoolNotice, false));
        as("zhangli", "teacher123");
        send(new DelNoticeTask(null, noticeId, false));
        // Fails with every collected failure listed, or passes when the list is empty.
        assertEquals("", String.join("\n", failures));
    }
}
