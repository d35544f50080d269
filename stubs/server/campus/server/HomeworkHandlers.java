/*
 * Part of the school's server stand-in: class homework (published by teachers to classes, confirmed by
 * parents, counted per class and teacher) and the homework check service (parents hand in photos of
 * homework for review). The check service is paid: every user's service answers "not opened" (state 0)
 * unless a test's own call sets another state with setServiceState. The service's markers work outside the
 * app (it sends no marking request): mark stands for their desk, and the mark shows in the parent's records.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.ConfirmState;
import com.qualatec.thrift.cloudcampus.DelHomeworkReq;
import com.qualatec.thrift.cloudcampus.DelHomeworkRsp;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassReq;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkCheckFeedbackReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkCheckFeedbackRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountListRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountRsp;
import com.qualatec.thrift.cloudcampus.GetHomeworkListReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.HomeworkCount;
import com.qualatec.thrift.cloudcampus.HomeworkCountListItem;
import com.qualatec.thrift.cloudcampus.HomeworkCountTeacherItem;
import com.qualatec.thrift.cloudcampus.HomeworkFeedback;
import com.qualatec.thrift.cloudcampus.PublishHomeworkReq;
import com.qualatec.thrift.cloudcampus.PublishHomeworkRsp;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.homeworkcheck.AdoptAnswerReq;
import com.qualatec.thrift.homeworkcheck.AdoptAnswerRsp;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailReq;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailRsp;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListReq;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListReq;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisReq;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisRsp;
import com.qualatec.thrift.homeworkcheck.GetPaperReq;
import com.qualatec.thrift.homeworkcheck.GetPaperRsp;
import com.qualatec.thrift.homeworkcheck.GetReviewSubjectListRsp;
import com.qualatec.thrift.homeworkcheck.LearningAnalysis;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.homeworkcheck.Paper;
import com.qualatec.thrift.homeworkcheck.PostAnswerFeedbackReq;
import com.qualatec.thrift.homeworkcheck.PostAnswerFeedbackRsp;
import com.qualatec.thrift.homeworkcheck.PostHomeworkReq;
import com.qualatec.thrift.homeworkcheck.PostHomeworkRsp;
import com.qualatec.thrift.homeworkcheck.PostPaperFeedbackReq;
import com.qualatec.thrift.homeworkcheck.PostPaperFeedbackRsp;
import com.qualatec.thrift.homeworkcheck.RefuseAnswerReq;
import com.qualatec.thrift.homeworkcheck.RefuseAnswerRsp;
import com.qualatec.thrift.homeworkcheck.ServiceStatus;
import com.qualatec.thrift.homeworkcheck.SubjectInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeworkHandlers {
    /** Review states (the app's homework_check_work_state): handed in, being marked, marked. */
    static final int SUBMITTED = 1;
    static final int MARKING = 2;
    static final int MARKED = 3;

    private final Store store;
    private final Domains domains;
    private final Map<Long, Work> works = new ConcurrentHashMap<>();
    private final Map<Long, Review> reviews = new ConcurrentHashMap<>();
    private final Map<Long, Integer> serviceStates = new ConcurrentHashMap<>();
    private final Map<Long, String> subjects = new LinkedHashMap<>();

    /** Homework a teacher published to classes. */
    static class Work {
        long homeworkId;
        long creatorId;
        long createTime;
        String content;
        List<String> photos = new ArrayList<>();
        List<Long> classIds = new ArrayList<>();
        boolean needCheck;
        final Set<Long> confirmed = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final Set<Long> viewed = Collections.synchronizedSet(new LinkedHashSet<Long>());
    }

    /** Homework a parent handed in to the check service; each photo is one paper. */
    static class Review {
        long homeworkId;
        long userId;
        long subjectId;
        String text;
        long createTime;
        int state = SUBMITTED;
        String memo;
        List<String> photos = new ArrayList<>();
        List<Long> markIds = new ArrayList<>();
        final List<String> feedback = new CopyOnWriteArrayList<>();
        boolean adopted;
        /** The mark: who marked it and when, the right and wrong answers, a level and a comment. */
        long teacherId;
        long markTime;
        int rightCount;
        int wrongCount;
        String level;
        String comment;
    }

    public HomeworkHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        domains.homework = this;
        JsonObject seed = store.seed("homework");
        if (seed != null) {
            if (seed.has("subjects")) {
                for (JsonElement e : seed.getAsJsonArray("subjects")) {
                    JsonObject o = e.getAsJsonObject();
                    subjects.put(o.get("subjectId").getAsLong(), o.get("name").getAsString());
                }
            }
            if (seed.has("works")) {
                long time = store.now() - 3600;
                for (JsonElement e : seed.getAsJsonArray("works")) {
                    JsonObject o = e.getAsJsonObject();
                    Work w = new Work();
                    w.homeworkId = store.nextId();
                    w.creatorId = o.get("creatorId").getAsLong();
                    w.createTime = time;
                    time += 60;
                    w.content = o.get("content").getAsString();
                    w.needCheck = o.has("needCheck") && o.get("needCheck").getAsBoolean();
                    for (JsonElement c : o.getAsJsonArray("classIds")) {
                        w.classIds.add(c.getAsLong());
                    }
                    works.put(w.homeworkId, w);
                }
            }
        }
    }

    /** The homework handlers of a store, for a test that sets a user's check service state. */
    public static HomeworkHandlers of(Store store) {
        return Domains.of(store).homework;
    }

    /** Only a test's own call opens the paid check service (2 open, 3 trial, 1 expired, 0 not opened). */
    public void setServiceState(long userId, int state) {
        serviceStates.put(userId, state);
    }

    /** The service's marker marks a handed-in homework (outside the app, which sends no marking request). */
    public void mark(long homeworkId, long teacherId, int rightCount, int wrongCount, String level, String comment) {
        Review r = reviews.get(homeworkId);
        if (r == null) {
            throw new IllegalArgumentException("no handed-in homework " + homeworkId);
        }
        r.teacherId = teacherId;
        r.markTime = store.now();
        r.rightCount = rightCount;
        r.wrongCount = wrongCount;
        r.level = level;
        r.comment = comment == null ? "" : comment;
        r.state = MARKED;
    }

    public void register(CampusServer server) {
        server.on("GetHomeworkListReq", call -> homeworkList(call));
        server.on("PublishHomeworkReq", call -> publish(call));
        server.on("DelHomeworkReq", call -> delete(call));
        server.on("GetHomeworkCountReq", call -> count(call));
        server.on("GetHomeworkCountListReq", call -> countList(call));
        server.on("GetHomeworkCheckFeedbackReq", call -> {
            domains.actor(call);
            GetHomeworkCheckFeedbackReq req = call.body(GetHomeworkCheckFeedbackReq.class);
            return new GetHomeworkCheckFeedbackRsp().setFeedbackList(feedback(work(req.getHomeworkId()), req.getClassId()));
        });
        server.on("GetHomeWorkFeedBackByClassReq", call -> {
            domains.actor(call);
            GetHomeWorkFeedBackByClassReq req = call.body(GetHomeWorkFeedBackByClassReq.class);
            return new GetHomeWorkFeedBackByClassRsp().setHomeWorkList(feedback(work(req.getHomeWorkId()), req.getClassId()));
        });
        server.on("PostHomeworkReq", call -> handIn(call));
        server.on("GetHomeworkReviewListReq", call -> reviewList(call));
        server.on("GetReviewSubjectListReq", call -> {
            List<SubjectInfo> list = new ArrayList<>();
            for (Map.Entry<Long, String> e : subjects.entrySet()) {
                list.add(new SubjectInfo().setSubjectId(e.getKey()).setName(e.getValue()));
            }
            return new GetReviewSubjectListRsp().setSubjectList(list);
        });
        server.on("GetHomeworkDetailReq", call -> detail(call));
        server.on("GetPaperReq", call -> paper(call));
        server.on("PostPaperFeedbackReq", call -> {
            Store.User me = domains.actor(call);
            PostPaperFeedbackReq req = call.body(PostPaperFeedbackReq.class);
            Review r = review(me, req.getHomeworkId());
            r.feedback.add("paper " + req.getMarkerId() + ": " + req.getReasonList() + " " + req.getNote());
            return new PostPaperFeedbackRsp();
        });
        server.on("PostAnswerFeedbackReq", call -> {
            Store.User me = domains.actor(call);
            PostAnswerFeedbackReq req = call.body(PostAnswerFeedbackReq.class);
            review(me, req.getHomeworkId()).feedback.add("answers " + req.getMarkerList());
            return new PostAnswerFeedbackRsp();
        });
        server.on("AdoptAnswerReq", call -> {
            Store.User me = domains.actor(call);
            AdoptAnswerReq req = call.body(AdoptAnswerReq.class);
            Review r = review(me, req.getPid());
            r.adopted = true;
            r.feedback.add("adopted " + req.getFid() + " credit " + req.getCredit() + " share " + req.isIsShare());
            return new AdoptAnswerRsp();
        });
        server.on("RefuseAnswerReq", call -> {
            Store.User me = domains.actor(call);
            RefuseAnswerReq req = call.body(RefuseAnswerReq.class);
            Review r = review(me, req.getHomeworkId());
            r.state = MARKING;
            r.adopted = false;
            r.memo = req.getReason();
            return new RefuseAnswerRsp();
        });
        server.on("GetLearningAnalysisListReq", call -> analysisList(call));
        server.on("GetLearningAnalysisReq", call -> {
            Store.User me = domains.actor(call);
            GetLearningAnalysisReq req = call.body(GetLearningAnalysisReq.class);
            String url = null;
            for (LearningAnalysis a : analyses(me)) {
                if (a.getAnalysisId() == req.getAnalysisId()) {
                    url = analysisUrl(me, a.getAnalysisId());
                }
            }
            if (url == null) {
                throw new ServerError(ResultCode.RetCode_Error, "学情分析不存在");
            }
            return new GetLearningAnalysisRsp().setUrl(url);
        });
    }

    // ---- class homework ----

    private GetHomeworkListRsp homeworkList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetHomeworkListReq req = call.body(GetHomeworkListReq.class);
        List<Long> mine = domains.classIds(me);
        List<Work> list = new ArrayList<>();
        for (Work w : newest()) {
            boolean visible = w.creatorId == me.userId || !Collections.disjoint(w.classIds, mine);
            if (visible && (req.getClassId() == 0 || w.classIds.contains(req.getClassId()))
                    && (!req.isIsMyUnchecked() || state(w, me) == ConfirmState.NeedComfirm)) {
                list.add(w);
            }
        }
        Domains.Page<Work> page = domains.page(call, "homework/" + req.getClassId() + "/" + req.isIsMyUnchecked(),
                req.isSetContext(), list, 0);
        List<com.qualatec.thrift.cloudcampus.Homework> out = new ArrayList<>();
        for (Work w : page.items) {
            out.add(new com.qualatec.thrift.cloudcampus.Homework().setHomeworkId(w.homeworkId).setContent(w.content)
                    .setPhotoURLs(new ArrayList<>(w.photos)).setCreateTime(w.createTime).setState(state(w, me))
                    .setAttachmentList(new ArrayList<>()).setCreator(domains.userInfo(w.creatorId)));
            w.viewed.add(me.userId);
        }
        return new GetHomeworkListRsp().setHomeworkList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private PublishHomeworkRsp publish(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        if (!Domains.isStaff(me)) {
            throw new ServerError(ResultCode.RetCode_Error, "只有老师可以布置作业");
        }
        PublishHomeworkReq req = call.body(PublishHomeworkReq.class);
        Work w = new Work();
        w.homeworkId = store.nextId();
        w.creatorId = me.userId;
        w.createTime = store.now();
        w.content = req.getContent() == null ? "" : req.getContent();
        if (req.getPhotoURLs() != null) {
            w.photos.addAll(req.getPhotoURLs());
        }
        w.classIds.addAll(req.getClassIds() != null && !req.getClassIds().isEmpty() ? req.getClassIds()
                : domains.classIds(me));
        w.needCheck = req.isNeedCheck();
        works.put(w.homeworkId, w);
        domains.count("main.homework", me.userId,
                u -> !Domains.isStaff(u) && !Collections.disjoint(w.classIds, domains.classIds(u)));
        domains.earn(call, me, 2, "布置作业");
        return new PublishHomeworkRsp();
    }

    private DelHomeworkRsp delete(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        DelHomeworkReq req = call.body(DelHomeworkReq.class);
        Work w = work(req.getHomeworkId());
        if (w.creatorId != me.userId) {
            throw new ServerError(ResultCode.RetCode_Error, "只能删除自己布置的作业");
        }
        works.remove(w.homeworkId);
        return new DelHomeworkRsp();
    }

    /** A parent's (or student's) confirm of homework, sent as an OA action; false when no such homework. */
    boolean confirm(Store.User me, long homeworkId) throws ServerError {
        Work w = works.get(homeworkId);
        if (w == null) {
            return false;
        }
        if (Collections.disjoint(w.classIds, domains.classIds(me))) {
            throw new ServerError(ResultCode.RetCode_Error, "不是这份作业的接收人");
        }
        w.confirmed.add(me.userId);
        w.viewed.add(me.userId);
        return true;
    }

    private GetHomeworkCountRsp count(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        List<Store.SchoolClass> classes = schoolClasses(me);
        Map<Long, Integer> perTeacher = new LinkedHashMap<>();
        Map<String, Integer> perClass = new LinkedHashMap<>();
        Map<String, Integer> perDay = new java.util.TreeMap<>();
        for (Store.SchoolClass c : classes) {
            perClass.put(c.name, 0);
        }
        int total = 0;
        for (Work w : works.values()) {
            Store.User creator = store.user(w.creatorId);
            if (creator != null && creator.schoolId == me.schoolId) {
                total++;
                perTeacher.merge(w.creatorId, 1, Integer::sum);
                perDay.merge(new SimpleDateFormat("MM-dd").format(new Date(w.createTime * 1000)), 1, Integer::sum);
                for (Store.SchoolClass c : classes) {
                    if (w.classIds.contains(c.classId)) {
                        perClass.merge(c.name, 1, Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(perTeacher.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<HomeworkCountTeacherItem> top = new ArrayList<>();
        Map<String, Integer> perName = new LinkedHashMap<>();
        for (Map.Entry<Long, Integer> e : ranked) {
            top.add(new HomeworkCountTeacherItem().setTeacherName(domains.name(e.getKey())).setHomeworkCount(e.getValue()));
            perName.put(domains.name(e.getKey()), e.getValue());
        }
        int teachers = 0;
        for (Store.User u : store.users()) {
            if (Domains.isStaff(u) && u.schoolId == me.schoolId) {
                teachers++;
            }
        }
        HomeworkCount count = new HomeworkCount().setTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(store.now() * 1000)))
                .setClassCount(String.valueOf(classes.size())).setTeacherCount(String.valueOf(teachers))
                .setHomeworkCount(String.valueOf(total)).setTopListTitle("布置作业排行").setTopList(top)
                .setClassChart(Domains.chart(perClass)).setTeacherChart(Domains.chart(perName)).setHomeworkChart(Domains.chart(perDay));
        return new GetHomeworkCountRsp().setHomeworkCount(count);
    }

    private GetHomeworkCountListRsp countList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        List<HomeworkCountListItem> list = new ArrayList<>();
        for (Store.SchoolClass c : schoolClasses(me)) {
            int n = 0;
            for (Work w : works.values()) {
                if (w.classIds.contains(c.classId)) {
                    n++;
                }
            }
            list.add(new HomeworkCountListItem().setClassName(c.name).setHomeworkCount(String.valueOf(n)));
        }
        return new GetHomeworkCountListRsp().setHomeworkCountList(list);
    }

    private List<HomeworkFeedback> feedback(Work w, long classId) {
        List<HomeworkFeedback> out = new ArrayList<>();
        for (Long id : w.classIds) {
            Store.SchoolClass c = store.schoolClass(id);
            if (c == null || (classId != 0 && classId != id)) {
                continue;
            }
            for (Student s : domains.students(c)) {
                out.add(new HomeworkFeedback().setStudent(s).setFinished(doneFor(w.confirmed, s.getStudentId()))
                        .setIsView(doneFor(w.viewed, s.getStudentId())));
            }
        }
        return out;
    }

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

    private ConfirmState state(Work w, Store.User me) {
        if (!w.needCheck) {
            return ConfirmState.None;
        }
        if (w.creatorId == me.userId) {
            for (HomeworkFeedback f : feedback(w, 0)) {
                if (!f.isFinished()) {
                    return ConfirmState.Check;
                }
            }
            return ConfirmState.AllComfirmed;
        }
        if (Domains.isStaff(me)) {
            return ConfirmState.None;
        }
        return w.confirmed.contains(me.userId) ? ConfirmState.Finished : ConfirmState.NeedComfirm;
    }

    private Work work(long homeworkId) throws ServerError {
        Work w = works.get(homeworkId);
        if (w == null) {
            throw new ServerError(ResultCode.RetCode_Error, "作业不存在");
        }
        return w;
    }

    private List<Work> newest() {
        List<Work> list = new ArrayList<>(works.values());
        list.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime)
                : Long.compare(b.homeworkId, a.homeworkId));
        return list;
    }

    private List<Store.SchoolClass> schoolClasses(Store.User me) {
        List<Store.SchoolClass> list = new ArrayList<>();
        for (Store.SchoolClass c : store.classes()) {
            Store.Grade grade = null;
            for (Store.Grade g : store.grades()) {
                if (g.gradeId == c.gradeId) {
                    grade = g;
                }
            }
            if (grade == null || grade.schoolId == me.schoolId) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- homework check service ----

    private ServiceStatus service(Store.User me) {
        return new ServiceStatus().setState(serviceStates.getOrDefault(me.userId, 0));
    }

    private boolean opened(Store.User me) {
        int state = serviceStates.getOrDefault(me.userId, 0);
        return state == 2 || state == 3 || state == 4;
    }

    private PostHomeworkRsp handIn(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        if (!opened(me)) {
            throw new ServerError(ResultCode.RetCode_Error, "尚未开通作业检查服务");
        }
        PostHomeworkReq req = call.body(PostHomeworkReq.class);
        if (req.getPhotoList() == null || req.getPhotoList().isEmpty()) {
            throw new ServerError(ResultCode.RetCode_Error, "请上传作业照片");
        }
        Review r = new Review();
        r.homeworkId = store.nextId();
        r.userId = me.userId;
        r.subjectId = req.getSubjectId();
        r.text = req.getText();
        r.createTime = store.now();
        r.photos.addAll(req.getPhotoList());
        for (int i = 0; i < r.photos.size(); i++) {
            r.markIds.add(store.nextId());
        }
        reviews.put(r.homeworkId, r);
        return new PostHomeworkRsp();
    }

    private GetHomeworkReviewListRsp reviewList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetHomeworkReviewListReq req = call.body(GetHomeworkReviewListReq.class);
        List<Review> list = new ArrayList<>();
        if (opened(me)) {
            for (Review r : reviews.values()) {
                if (r.userId == me.userId) {
                    list.add(r);
                }
            }
            list.sort((a, b) -> Long.compare(b.homeworkId, a.homeworkId));
        }
        Domains.Page<Review> page = domains.page(call, "reviews", req.isSetPage(), list, 0);
        List<com.qualatec.thrift.homeworkcheck.Homework> out = new ArrayList<>();
        for (Review r : page.items) {
            com.qualatec.thrift.homeworkcheck.Homework h = new com.qualatec.thrift.homeworkcheck.Homework()
                    .setHomeworkId(r.homeworkId).setSubject(subject(r.subjectId)).setCreateTime(r.createTime)
                    .setState(r.state).setPhotoList(new ArrayList<>(r.photos));
            if (r.memo != null || r.text != null) {
                h.setMemo(r.memo != null ? r.memo : r.text);
            }
            Store.User teacher = store.user(r.teacherId);
            if (teacher != null) {
                int total = r.rightCount + r.wrongCount;
                h.setTeacher(new com.qualatec.thrift.homeworkcheck.TeacherInfo().setTeacherId(teacher.userId)
                        .setName(teacher.name).setAvatarURL(teacher.avatarURL))
                        .setRightCount(r.rightCount).setWrongCount(r.wrongCount)
                        .setRightRatio(total == 0 ? "0%" : r.rightCount * 100 / total + "%").setLevel(r.level)
                        .setComment(r.comment).setProgress("批改用时" + Math.max(1, (r.markTime - r.createTime + 59) / 60) + "分钟");
            }
            out.add(h);
        }
        return new GetHomeworkReviewListRsp().setHomeworkList(out).setPage(new PageData()).setHasMore(page.hasMore)
                .setServiceStatus(service(me));
    }

    private GetHomeworkDetailRsp detail(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetHomeworkDetailReq req = call.body(GetHomeworkDetailReq.class);
        Review r = review(me, req.getHomeworkId());
        List<Paper> papers = new ArrayList<>();
        for (int i = 0; i < r.markIds.size(); i++) {
            papers.add(new Paper().setMarkId(r.markIds.get(i)).setTitle(subject(r.subjectId).getName() + " 第" + (i + 1) + "页"));
        }
        return new GetHomeworkDetailRsp().setPaperList(papers);
    }

    private GetPaperRsp paper(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetPaperReq req = call.body(GetPaperReq.class);
        for (Review r : reviews.values()) {
            int i = r.markIds.indexOf(req.getMarkId());
            if (i >= 0 && r.userId == me.userId) {
                Paper p = new Paper().setMarkId(req.getMarkId()).setTitle(subject(r.subjectId).getName() + " 第" + (i + 1) + "页");
                return new GetPaperRsp().setPaper(p).setComment(r.comment != null ? r.comment : r.memo != null ? r.memo : "");
            }
        }
        throw new ServerError(ResultCode.RetCode_Error, "作业页不存在");
    }

    private Review review(Store.User me, long homeworkId) throws ServerError {
        Review r = reviews.get(homeworkId);
        if (r == null || r.userId != me.userId) {
            throw new ServerError(ResultCode.RetCode_Error, "作业不存在");
        }
        return r;
    }

    private SubjectInfo subject(long subjectId) {
        String name = subjects.get(subjectId);
        return new SubjectInfo().setSubjectId(subjectId).setName(name != null ? name : "");
    }

    /** One analysis per subject the user handed homework in for; its id is the subject's. */
    private List<LearningAnalysis> analyses(Store.User me) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Review r : reviews.values()) {
            if (r.userId == me.userId) {
                counts.merge(r.subjectId, 1, Integer::sum);
            }
        }
        List<LearningAnalysis> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            list.add(new LearningAnalysis().setAnalysisId(e.getKey())
                    .setTitle(subject(e.getKey()).getName() + "学情分析（" + e.getValue() + "次作业）"));
        }
        return list;
    }

    /** The analysis of one subject: what was handed in, and what became of it. */
    private String analysisUrl(Store.User me, long subjectId) {
        StringBuilder body = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Review> list = new ArrayList<>(reviews.values());
        list.sort((a, b) -> Long.compare(a.homeworkId, b.homeworkId));
        String[] states = {"未提交", "已提交", "批改中", "已批改", "已订正"};
        for (Review r : list) {
            if (r.userId == me.userId && r.subjectId == subjectId) {
                body.append(format.format(new Date(r.createTime * 1000))).append(" ").append(r.photos.size()).append("页 ")
                        .append(r.state >= 0 && r.state < states.length ? states[r.state] : "")
                        .append(r.adopted ? " 已采纳" : "").append("\n");
            }
        }
        return Domains.htmlPage(domains.name(me.childId != 0 ? me.childId : me.userId) + " "
                + subject(subjectId).getName() + "学情分析", body.toString());
    }

    private GetLearningAnalysisListRsp analysisList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetLearningAnalysisListReq req = call.body(GetLearningAnalysisListReq.class);
        List<LearningAnalysis> list = opened(me) ? analyses(me) : new ArrayList<LearningAnalysis>();
        Domains.Page<LearningAnalysis> page = domains.page(call, "analyses", req.isSetPage(), list, 0);
        return new GetLearningAnalysisListRsp().setAnalysisList(page.items).setPage(new PageData())
                .setHasMore(page.hasMore).setServiceStatus(service(me));
    }
}
