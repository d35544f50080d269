/*
 * Part of the school's server stand-in: class notices and school notices. A notice goes to the classes
 * (or people) it names, at once or at its post time (until then it is a "pre notice" of its author);
 * parents and students confirm it when asked to, and its author sees who read and who confirmed.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.DelNoticeReq;
import com.qualatec.thrift.cloudcampus.DelNoticeRsp;
import com.qualatec.thrift.cloudcampus.DelSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.DelSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.FeedState;
import com.qualatec.thrift.cloudcampus.GetNoticeCheckFeedbackReq;
import com.qualatec.thrift.cloudcampus.GetNoticeCheckFeedbackRsp;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedReq;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPReq;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListReq;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageReq;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackReq;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackRsp;
import com.qualatec.thrift.cloudcampus.GetSystemNoticeRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.NoticeFeedback;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.NoticeTarget;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedReq;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.PostOAActionReq;
import com.qualatec.thrift.cloudcampus.PostOAActionRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeedBack;
import com.qualatec.thrift.cloudcampus.SystemNotice;
import com.qualatec.thrift.cloudcampus.UnifiedNotice;
import com.qualatec.thrift.common.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NoticeHandlers {
    static final long CLASS_NOTICE = 1;
    static final long SCHOOL_NOTICE = 2;

    private final Store store;
    private final Domains domains;
    private final Map<Long, Notice> notices = new ConcurrentHashMap<>();
    private final List<Long> systemNotices = new ArrayList<>();

    /** A class notice (type 1) or a school notice (type 2). */
    static class Notice {
        long type;
        long noticeId;
        long creatorId;
        long createTime;
        String content;
        List<String> photos = new ArrayList<>();
        List<Long> classIds = new ArrayList<>();
        /** School notices: the people (staff) named, and to whom it goes. */
        List<Long> ids = new ArrayList<>();
        NoticeTarget target;
        boolean needConfirm;
        final Set<Long> confirmed = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final Set<Long> viewed = Collections.synchronizedSet(new LinkedHashSet<Long>());
    }

    public NoticeHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("notice");
        if (seed != null) {
            if (seed.has("classNotices")) {
                long time = store.now() - 7200;
                for (JsonElement e : seed.getAsJsonArray("classNotices")) {
                    JsonObject o = e.getAsJsonObject();
                    Notice n = new Notice();
                    n.type = CLASS_NOTICE;
                    n.noticeId = store.nextId();
                    n.creatorId = o.get("creatorId").getAsLong();
                    n.createTime = time;
                    time += 60;
                    n.content = o.get("content").getAsString();
                    n.needConfirm = o.has("needConfirm") && o.get("needConfirm").getAsBoolean();
                    for (JsonElement c : o.getAsJsonArray("classIds")) {
                        n.classIds.add(c.getAsLong());
                    }
                    notices.put(n.noticeId, n);
                }
            }
            if (seed.has("systemNotices")) {
                for (JsonElement e : seed.getAsJsonArray("systemNotices")) {
                    systemNotices.add(e.getAsLong());
                }
            }
        }
    }

    public void register(CampusServer server) {
        server.on("GetNoticeFeedReq", call -> noticeFeed(call));
        server.on("PostNoticeFeedReq", call -> postNotice(call));
        server.on("DelNoticeReq", call -> {
            DelNoticeReq req = call.body(DelNoticeReq.class);
            delete(call, req.getNoticeId(), CLASS_NOTICE);
            return new DelNoticeRsp();
        });
        server.on("PostOAActionReq", call -> oaAction(call));
        server.on("ConfirmSchoolNoticeReq", call -> {
            ConfirmSchoolNoticeReq req = call.body(ConfirmSchoolNoticeReq.class);
            confirm(domains.actor(call), notice(req.getNoticeId()));
            return new ConfirmSchoolNoticeRsp();
        });
        server.on("PostSchoolNoticeReq", call -> postSchoolNotice(call));
        server.on("GetSchoolNoticeByPageReq", call -> schoolNoticePage(call));
        server.on("DelSchoolNoticeReq", call -> {
            DelSchoolNoticeReq req = call.body(DelSchoolNoticeReq.class);
            delete(call, req.getNoticeId(), SCHOOL_NOTICE);
            return new DelSchoolNoticeRsp();
        });
        server.on("GetSchoolNoticeFeedBackReq", call -> schoolFeedback(call));
        server.on("GetPreNoticeListReq", call -> preNotices(call));
        server.on("GetNoticeListByAPPReq", call -> noticesByApp(call));
        server.on("GetSystemNoticeReq", call -> {
            domains.actor(call);
            SystemNotice notice = new SystemNotice();
            synchronized (systemNotices) {
                if (!systemNotices.isEmpty()) {
                    notice.setNoticeId(systemNotices.get(systemNotices.size() - 1));
                }
            }
            return new GetSystemNoticeRsp().setSystemNotice(notice);
        });
        server.on("GetNoticeCheckFeedbackReq", call -> checkFeedback(call));
    }

    // ---- class notices ----

    private GetNoticeFeedRsp noticeFeed(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetNoticeFeedReq req = call.body(GetNoticeFeedReq.class);
        List<Notice> list = visible(me, CLASS_NOTICE, req.isIsMyUnchecked());
        Domains.Page<Notice> page = domains.page(call, "notices/" + req.isIsMyUnchecked(), req.isSetContext(), list, 0);
        List<NoticeFeed> out = new ArrayList<>();
        for (Notice n : page.items) {
            out.add(classNotice(n, me));
            n.viewed.add(me.userId);
        }
        return new GetNoticeFeedRsp().setFeeds(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private PostNoticeFeedRsp postNotice(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        if (!Domains.isStaff(me)) {
            throw new ServerError(ResultCode.RetCode_Staff_Notice_Err, "只有老师可以发通知");
        }
        PostNoticeFeedReq req = call.body(PostNoticeFeedReq.class);
        Notice n = new Notice();
        n.type = CLASS_NOTICE;
        n.noticeId = store.nextId();
        n.creatorId = me.userId;
        n.createTime = postTime(req.getPostTime());
        n.content = req.getContent() == null ? "" : req.getContent();
        if (req.getPhotoURLs() != null) {
            n.photos.addAll(req.getPhotoURLs());
        }
        n.classIds.addAll(req.getClassIds() != null && !req.getClassIds().isEmpty() ? req.getClassIds()
                : domains.classIds(me));
        n.needConfirm = req.isNeedCheck();
        notices.put(n.noticeId, n);
        domains.count("main.notice", me.userId, u -> receives(u, n));
        domains.earn(call, me, 2, "发布通知");
        return new PostNoticeFeedRsp().setNoticeFeed(classNotice(n, me));
    }

    private PostOAActionRsp oaAction(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostOAActionReq req = call.body(PostOAActionReq.class);
        Notice n = notices.get(req.getActionId());
        if (n != null) {
            confirm(me, n);
        } else if (domains.homework != null && domains.homework.confirm(me, req.getActionId())) {
            return new PostOAActionRsp();
        } else {
            throw new ServerError(ResultCode.RetCode_Error, req.getActionType() == NoticeStatus.Confirm
                    ? "作业不存在" : "通知不存在");
        }
        return new PostOAActionRsp();
    }

    private GetNoticeCheckFeedbackRsp checkFeedback(Call call) throws ServerError {
        domains.actor(call);
        GetNoticeCheckFeedbackReq req = call.body(GetNoticeCheckFeedbackReq.class);
        Notice n = notice(req.getNoticeId());
        List<NoticeFeedback> out = new ArrayList<>();
        for (Long classId : n.classIds) {
            Store.SchoolClass c = store.schoolClass(classId);
            if (c == null || (req.getClassId() != 0 && req.getClassId() != classId)) {
                continue;
            }
            for (com.qualatec.thrift.cloudcampus.Student s : domains.students(c)) {
                out.add(new NoticeFeedback().setStudent(s).setFinished(doneFor(n.confirmed, s.getStudentId()))
                        .setIsView(doneFor(n.viewed, s.getStudentId())));
            }
        }
        return new GetNoticeCheckFeedbackRsp().setFeedbackList(out);
    }

    // ---- school notices ----

    private PostSchoolNoticeRsp postSchoolNotice(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        if (!Domains.isStaff(me)) {
            throw new ServerError(ResultCode.RetCode_Staff_Notice_Err, "没有发校级通知的权限");
        }
        PostSchoolNoticeReq req = call.body(PostSchoolNoticeReq.class);
        Notice n = new Notice();
        n.type = SCHOOL_NOTICE;
        n.noticeId = store.nextId();
        n.creatorId = me.userId;
        n.createTime = postTime(req.getPostTime());
        n.content = req.getContent() == null ? "" : req.getContent();
        n.needConfirm = req.isNeedConfirm();
        n.target = req.getNoticeType() != null ? req.getNoticeType() : NoticeTarget.notice_all;
        if (req.getPhotoURLs() != null) {
            n.photos.addAll(req.getPhotoURLs());
        }
        if (req.getIds() != null) {
            n.ids.addAll(req.getIds());
        }
        if (req.getClassIds() != null) {
            n.classIds.addAll(req.getClassIds());
        }
        notices.put(n.noticeId, n);
        domains.count("main.notice", me.userId, u -> receives(u, n));
        return new PostSchoolNoticeRsp().setNotice(schoolNotice(n, me));
    }

    private GetSchoolNoticeByPageRsp schoolNoticePage(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetSchoolNoticeByPageReq req = call.body(GetSchoolNoticeByPageReq.class);
        List<Notice> list = visible(me, SCHOOL_NOTICE, req.isIsMyUnchecked());
        Domains.Page<Notice> page = domains.page(call, "schoolNotices/" + req.isIsMyUnchecked(), req.isSetContext(),
                list, 0);
        List<SchoolNoticeFeed> out = new ArrayList<>();
        for (Notice n : page.items) {
            out.add(schoolNotice(n, me));
            n.viewed.add(me.userId);
        }
        return new GetSchoolNoticeByPageRsp().setNoticeList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private GetSchoolNoticeFeedBackRsp schoolFeedback(Call call) throws ServerError {
        domains.actor(call);
        GetSchoolNoticeFeedBackReq req = call.body(GetSchoolNoticeFeedBackReq.class);
        Notice n = notice(req.getNoticeId());
        List<SchoolNoticeFeedBack> out = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.userId != n.creatorId && receives(u, n)) {
                out.add(new SchoolNoticeFeedBack().setUserName(u.name).setConfirmed(n.confirmed.contains(u.userId)));
            }
        }
        return new GetSchoolNoticeFeedBackRsp().setFeedBackList(out);
    }

    // ---- both ----

    private GetPreNoticeListRsp preNotices(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetPreNoticeListReq req = call.body(GetPreNoticeListReq.class);
        List<Notice> list = new ArrayList<>();
        for (Notice n : newest()) {
            if (n.creatorId == me.userId && n.createTime > store.now()) {
                list.add(n);
            }
        }
        Domains.Page<Notice> page = domains.page(call, "preNotices", req.isSetContext(), list, 0);
        return new GetPreNoticeListRsp().setNoticeList(unified(page.items, me)).setContext(page.context())
                .setHasMore(page.hasMore);
    }

    private GetNoticeListByAPPRsp noticesByApp(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetNoticeListByAPPReq req = call.body(GetNoticeListByAPPReq.class);
        List<Notice> list = visible(me, 0, req.isIsMyUnchecked());
        Domains.Page<Notice> page = domains.page(call, "appNotices/" + req.isIsMyUnchecked(), req.isSetContext(), list, 0);
        List<UnifiedNotice> out = unified(page.items, me);
        for (Notice n : page.items) {
            n.viewed.add(me.userId);
        }
        long pre = 0;
        for (Notice n : notices.values()) {
            if (n.creatorId == me.userId && n.createTime > store.now()) {
                pre++;
            }
        }
        return new GetNoticeListByAPPRsp().setNoticeList(out).setHasMore(page.hasMore).setContext(new NoticePageContext())
                .setUncheckCount(visible(me, 0, true).size()).setPreNoticeCount(pre);
    }

    private void delete(Call call, long noticeId, long type) throws ServerError {
        Store.User me = domains.actor(call);
        Notice n = notices.get(noticeId);
        if (n == null || n.type != type) {
            throw new ServerError(ResultCode.RetCode_Error, "通知不存在");
        }
        if (n.creatorId != me.userId) {
            throw new ServerError(ResultCode.RetCode_Error, "只能删除自己发的通知");
        }
        notices.remove(noticeId);
    }

    private void confirm(Store.User me, Notice n) throws ServerError {
        if (!receives(me, n)) {
            throw new ServerError(ResultCode.RetCode_Error, "不是这条通知的接收人");
        }
        n.confirmed.add(me.userId);
        n.viewed.add(me.userId);
    }

    private Notice notice(long noticeId) throws ServerError {
        Notice n = notices.get(noticeId);
        if (n == null) {
            throw new ServerError(ResultCode.RetCode_Error, "通知不存在");
        }
        return n;
    }

    /** Seconds; the app may send milliseconds, and 0 or a past time means now. */
    private long postTime(long postTime) {
        long t = postTime > 100000000000L ? postTime / 1000 : postTime;
        return Math.max(t, store.now());
    }

    private List<Notice> newest() {
        List<Notice> list = new ArrayList<>(notices.values());
        list.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime)
                : Long.compare(b.noticeId, a.noticeId));
        return list;
    }

    /** The published notices a user sees (type 0: both kinds), newest first. */
    private List<Notice> visible(Store.User me, long type, boolean uncheckedOnly) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : newest()) {
            if ((type == 0 || n.type == type) && n.createTime <= store.now()
                    && (n.creatorId == me.userId || receives(me, n))
                    && (!uncheckedOnly || state(n, me) == FeedState.NeedComfirm)) {
                list.add(n);
            }
        }
        return list;
    }

    private boolean receives(Store.User u, Notice n) {
        if (n.type == CLASS_NOTICE) {
            return !Collections.disjoint(n.classIds, domains.classIds(u));
        }
        Store.User creator = store.user(n.creatorId);
        if (creator != null && creator.schoolId != u.schoolId) {
            return false;
        }
        boolean staff = Domains.isStaff(u);
        boolean named = n.ids.contains(u.userId);
        boolean inClass = !Collections.disjoint(n.classIds, domains.classIds(u));
        switch (n.target) {
            case notice_all:
                return true;
            case notice_allStaff_student:
                return staff || inClass;
            case notice_allStudent_staff:
                return !staff || named;
            default:
                return named || (!staff && inClass);
        }
    }

    private FeedState state(Notice n, Store.User me) {
        if (!n.needConfirm) {
            return FeedState.None;
        }
        if (n.creatorId == me.userId) {
            return FeedState.Check;
        }
        if (n.type == CLASS_NOTICE && Domains.isStaff(me)) {
            return FeedState.None;
        }
        return n.confirmed.contains(me.userId) ? FeedState.Finished : FeedState.NeedComfirm;
    }

    /** True when the student, or a parent of the student, is in the set. */
    private boolean doneFor(Set<Long> users, long studentId) {
        synchronized (users) {
            for (Long id : users) {
                if (domains.speaksFor(store.user(id), studentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private NoticeFeed classNotice(Notice n, Store.User me) {
        List<ClassInfo> classes = new ArrayList<>();
        for (Long classId : n.classIds) {
            Store.SchoolClass c = store.schoolClass(classId);
            ClassInfo info = new ClassInfo().setClassId(classId).setClassName(c != null ? c.name : "");
            if (c != null) {
                info.setStudents(domains.students(c));
            }
            classes.add(info);
        }
        return new NoticeFeed().setNoticeId(n.noticeId).setCreateTime(n.createTime).setContent(n.content)
                .setPhotoURLs(new ArrayList<>(n.photos)).setClassInfos(classes)
                .setAttachmentList(new ArrayList<>()).setCreator(domains.userInfo(n.creatorId)).setState(state(n, me));
    }

    private SchoolNoticeFeed schoolNotice(Notice n, Store.User me) {
        StringBuilder scope = new StringBuilder();
        switch (n.target) {
            case notice_all:
                scope.append("全校");
                break;
            case notice_allStaff_student:
                scope.append("全体教职工");
                break;
            case notice_allStudent_staff:
                scope.append("全体学生");
                break;
            default:
                break;
        }
        for (Long classId : n.classIds) {
            Store.SchoolClass c = store.schoolClass(classId);
            if (c != null) {
                scope.append(scope.length() == 0 ? "" : "、").append(c.name);
            }
        }
        for (Long id : n.ids) {
            scope.append(scope.length() == 0 ? "" : "、").append(domains.name(id));
        }
        return new SchoolNoticeFeed().setNoticeId(n.noticeId).setCreateTime(n.createTime).setContent(n.content)
                .setState(state(n, me)).setAttachmentList(new ArrayList<>()).setPhotoURLs(new ArrayList<>(n.photos))
                .setCreator(domains.userInfo(n.creatorId)).setScopeInfo(scope.toString());
    }

    private List<UnifiedNotice> unified(List<Notice> list, Store.User me) {
        List<UnifiedNotice> out = new ArrayList<>();
        for (Notice n : list) {
            UnifiedNotice u = new UnifiedNotice().setType(n.type);
            if (n.type == SCHOOL_NOTICE) {
                u.setSchoolNotice(schoolNotice(n, me));
            } else {
                u.setClassNotice(classNotice(n, me));
            }
            out.add(u);
        }
        return out;
    }
}
