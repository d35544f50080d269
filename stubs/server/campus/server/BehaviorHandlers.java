/*
 * Part of the school's server stand-in: behaviour (performance) records. Teachers record a value (praise,
 * criticism, ...) of a subject for students; reports sum them per student, and the counts show how
 * much each class and teacher recorded. Also the exam courses of the score screens.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.cloudcampus.protocol.CourseName;
import com.qualatec.cloudcampus.protocol.ExamConfigList;
import com.qualatec.cloudcampus.protocol.ExamInfo;
import com.qualatec.cloudcampus.protocol.ExamScore;
import com.qualatec.thrift.cloudcampus.BehaviorCount;
import com.qualatec.thrift.cloudcampus.BehaviorCountListItem;
import com.qualatec.thrift.cloudcampus.BehaviorCountTeacherItem;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountListRsp;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountRsp;
import com.qualatec.thrift.cloudcampus.GetExamListReq;
import com.qualatec.thrift.cloudcampus.GetExamListRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.common.ResultCode;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BehaviorHandlers {
    private final Store store;
    private final Domains domains;
    private final Map<Byte, String> subjects = new LinkedHashMap<>();
    private final List<PerformanceReportValue> values = new ArrayList<>();
    private final Map<Byte, String> valueNames = new LinkedHashMap<>();
    private final List<CourseName> examCourses = new ArrayList<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private final List<Exam> exams = new ArrayList<>();

    /** An exam with each student's scores per course. */
    static class Exam {
        long examId;
        String name;
        long time;
        final Map<Long, List<ExamScore>> scores = new LinkedHashMap<>();
    }

    static class Record {
        long teacherId;
        long classId;
        long studentId;
        byte subjectId;
        byte type;
        int value;
        long time;
    }

    public BehaviorHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("behavior");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonArray("subjects")) {
                JsonObject o = e.getAsJsonObject();
                subjects.put(o.get("subjectId").getAsByte(), o.get("name").getAsString());
            }
            for (JsonElement e : seed.getAsJsonArray("values")) {
                JsonObject o = e.getAsJsonObject();
                byte type = o.get("type").getAsByte();
                valueNames.put(type, o.get("name").getAsString());
                values.add(new PerformanceReportValue().setType(type).setValue(1)
                        .setIconOperationURL(o.get("iconOperationURL").getAsString())
                        .setIconPresentationURL(o.get("iconPresentationURL").getAsString()));
            }
            for (JsonElement e : seed.getAsJsonArray("examCourses")) {
                JsonObject o = e.getAsJsonObject();
                examCourses.add(new CourseName().setCourseId(o.get("courseId").getAsLong())
                        .setCourseName(o.get("courseName").getAsString()));
            }
            if (seed.has("exams")) {
                for (JsonElement e : seed.getAsJsonArray("exams")) {
                    JsonObject o = e.getAsJsonObject();
                    Exam exam = new Exam();
                    exam.examId = o.get("examId").getAsLong();
                    exam.name = o.get("examName").getAsString();
                    exam.time = o.get("time").getAsLong();
                    for (JsonElement se : o.getAsJsonArray("scores")) {
                        JsonObject so = se.getAsJsonObject();
                        exam.scores.computeIfAbsent(so.get("studentId").getAsLong(), k -> new ArrayList<>())
                                .add(new ExamScore().setCourseId(so.get("courseId").getAsLong()).setScore(so.get("score").getAsString()));
                    }
                    exams.add(exam);
                }
            }
            putReportPage();
        }
    }

    /** The page of the 成绩报告 plugin (seed.json links it): each exam's average score per course. */
    private void putReportPage() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>成绩报告</title></head><body>");
        for (Exam exam : exams) {
            html.append("<h3>").append(exam.name).append("</h3>");
            for (CourseName course : examCourses) {
                double sum = 0;
                int n = 0;
                for (List<ExamScore> scores : exam.scores.values()) {
                    for (ExamScore score : scores) {
                        if (score.getCourseId() == course.getCourseId()) {
                            sum += Double.parseDouble(score.getScore());
                            n++;
                        }
                    }
                }
                if (n > 0) {
                    html.append("<p>").append(course.getCourseName()).append(" 平均分 ").append(String.format("%.1f", sum / n)).append("</p>");
                }
            }
        }
        store.putFile("score/report", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    public void register(CampusServer server) {
        server.on("GetPerformanceReportConfigReq", call -> config(call));
        server.on("GetPerformanceReportReq", call -> reports(call));
        server.on("RecordPerformanceReportReq", call -> record(call));
        server.on("GetBehaviorCountReq", call -> {
            Store.User me = domains.actor(call);
            return new GetBehaviorCountRsp().setBehaviorCount(count(me, null));
        });
        // Per class of the school: how many behaviour records its teachers made.
        server.on("GetBehaviorCountListReq", call -> {
            Store.User me = domains.actor(call);
            List<BehaviorCountListItem> list = new ArrayList<>();
            for (Store.SchoolClass c : store.classes()) {
                Store.Grade grade = null;
                for (Store.Grade g : store.grades()) {
                    if (g.gradeId == c.gradeId) {
                        grade = g;
                    }
                }
                if (grade != null && grade.schoolId != me.schoolId) {
                    continue;
                }
                int n = 0;
                for (Record r : records) {
                    if (r.classId == c.classId) {
                        n++;
                    }
                }
                list.add(new BehaviorCountListItem().setClassName(c.name).setBehaviorCount(String.valueOf(n)));
            }
            return new GetBehaviorCountListRsp().setBehaviorCountList(list);
        });
        server.on("GetExamConfigReq", call -> {
            domains.actor(call);
            return new ExamConfigList().setCourses(new ArrayList<>(examCourses));
        });
        // The exams of the acting student (a parent's child), each with that student's scores.
        server.on("GetExamListReq", call -> {
            Store.User me = domains.actor(call);
            GetExamListReq req = call.body(GetExamListReq.class);
            long studentId = me.childId != 0 ? me.childId : me.userId;
            List<ExamInfo> list = new ArrayList<>();
            for (Exam exam : exams) {
                List<ExamScore> scores = exam.scores.get(studentId);
                if (scores != null) {
                    list.add(new ExamInfo().setExamId(exam.examId).setExamName(exam.name).setTime(exam.time)
                            .setResult(new ArrayList<>(scores)));
                }
            }
            Domains.Page<ExamInfo> page = domains.page(call, "exams", req.isSetContext(), list, 0);
            return new GetExamListRsp().setExamList(page.items).setContext(page.context()).setHasMore(page.hasMore);
        });
    }

    private List<PerformanceReportSubject> subjectList() {
        List<PerformanceReportSubject> list = new ArrayList<>();
        for (Map.Entry<Byte, String> e : subjects.entrySet()) {
            List<PerformanceReportValue> support = new ArrayList<>();
            for (PerformanceReportValue v : values) {
                support.add(v.deepCopy());
            }
            list.add(new PerformanceReportSubject().setSubjectId(e.getKey()).setSubjectName(e.getValue())
                    .setSupportValues(support));
        }
        return list;
    }

    private GetPerformanceReportConfigRsp config(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        Map<Long, PerformanceReportConfig> configs = new LinkedHashMap<>();
        for (Long classId : domains.classIds(me)) {
            configs.put(classId, new PerformanceReportConfig().setSubjectList(subjectList()));
        }
        return new GetPerformanceReportConfigRsp().setBehaviorConfigs(configs);
    }

    private RecordPerformanceReportRsp record(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        if (!Domains.isStaff(me)) {
            throw new ServerError(ResultCode.RetCode_Error, "只有老师可以登记表现");
        }
        RecordPerformanceReportReq req = call.body(RecordPerformanceReportReq.class);
        if (req.getRecords() == null || req.getRecords().isEmpty()) {
            throw new ServerError(ResultCode.RetCode_Error, "没有要登记的表现");
        }
        List<Record> added = new ArrayList<>();
        for (PerformanceReportRecord r : req.getRecords()) {
            if (!subjects.containsKey(r.getSubjectId()) || r.getReportValue() == null) {
                throw new ServerError(ResultCode.RetCode_Error, "未知的科目或表现");
            }
            Record rec = new Record();
            rec.teacherId = me.userId;
            rec.studentId = r.getStudentId();
            rec.classId = classOf(r.getStudentId());
            rec.subjectId = r.getSubjectId();
            rec.type = r.getReportValue().getType();
            rec.value = r.getReportValue().isSetValue() ? r.getReportValue().getValue() : 1;
            rec.time = store.now();
            added.add(rec);
        }
        records.addAll(added);
        for (Record rec : added) {
            domains.count("main.behavior", me.userId, u -> domains.speaksFor(u, rec.studentId));
        }
        domains.earn(call, me, 1, "登记表现");
        return new RecordPerformanceReportRsp();
    }

    private GetPerformanceReportRsp reports(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetPerformanceReportReq req = call.body(GetPerformanceReportReq.class);
        List<PerformanceReport> list = new ArrayList<>();
        if (Domains.isStaff(me)) {
            Store.SchoolClass c = store.schoolClass(req.getClassId());
            if (c == null) {
                throw new ServerError(ResultCode.RetCode_Error, "班级不存在");
            }
            for (Student s : domains.students(c)) {
                list.add(report(s, req.getSubjectId(), null, c.name + " " + s.getStudentName()));
            }
        } else {
            long childId = me.childId != 0 ? me.childId : me.userId;
            Set<String> days = new LinkedHashSet<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).studentId == childId) {
                    days.add(day(records.get(i).time));
                }
            }
            Student s = new Student().setStudentId(childId).setStudentName(domains.name(childId));
            for (String day : days) {
                list.add(report(s, req.getSubjectId(), day, day));
            }
        }
        Domains.Page<PerformanceReport> page = domains.page(call, "reports/" + req.getClassId() + "/" + req.getSubjectId(),
                req.isSetContext(), list, 0);
        return new GetPerformanceReportRsp().setReports(page.items).setContext(page.context()).setHasMore(page.hasMore);
    }

    /** The sums of one student's records (of one day, or all) per subject and value type. */
    private PerformanceReport report(Student s, byte subjectId, String day, String title) {
        List<PerformanceReportSubject> out = new ArrayList<>();
        List<String> items = new ArrayList<>();
        int total = 0;
        for (Map.Entry<Byte, String> e : subjects.entrySet()) {
            if (subjectId != 0 && subjectId != e.getKey()) {
                continue;
            }
            Map<Byte, Integer> sums = new LinkedHashMap<>();
            for (Record r : records) {
                if (r.studentId == s.getStudentId() && r.subjectId == e.getKey() && (day == null || day.equals(day(r.time)))) {
                    sums.merge(r.type, r.value, Integer::sum);
                }
            }
            List<PerformanceReportValue> vals = new ArrayList<>();
            for (Map.Entry<Byte, Integer> v : sums.entrySet()) {
                vals.add(new PerformanceReportValue().setType(v.getKey()).setValue(v.getValue()));
                items.add(e.getValue() + " " + valueNames.getOrDefault(v.getKey(), "") + " " + v.getValue());
                total += v.getValue();
            }
            out.add(new PerformanceReportSubject().setSubjectId(e.getKey()).setSubjectName(e.getValue()).setValues(vals));
        }
        return new PerformanceReport().setStudent(s).setSubjects(out).setItems(items).setTitle(title)
                .setDescription(s.getStudentName() + "共" + total + "条表现记录");
    }

    private BehaviorCount count(Store.User me, String day) {
        Set<Long> classes = new LinkedHashSet<>();
        Map<Long, Integer> perTeacher = new LinkedHashMap<>();
        Map<String, Integer> perClass = new LinkedHashMap<>();
        for (Record r : records) {
            Store.User teacher = store.user(r.teacherId);
            if (teacher != null && teacher.schoolId == me.schoolId && (day == null || day.equals(day(r.time)))) {
                classes.add(r.classId);
                perTeacher.merge(r.teacherId, 1, Integer::sum);
                Store.SchoolClass c = store.schoolClass(r.classId);
                perClass.merge(c != null ? c.name : String.valueOf(r.classId), 1, Integer::sum);
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(perTeacher.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<BehaviorCountTeacherItem> top = new ArrayList<>();
        Map<String, Integer> perName = new LinkedHashMap<>();
        for (Map.Entry<Long, Integer> e : ranked) {
            top.add(new BehaviorCountTeacherItem().setTeacherName(domains.name(e.getKey())).setHomeworkCount(e.getValue()));
            perName.put(domains.name(e.getKey()), e.getValue());
        }
        return new BehaviorCount().setTime(day != null ? day : day(store.now())).setClassCount(String.valueOf(classes.size()))
                .setTeacherCount(String.valueOf(perTeacher.size())).setTopListTitle("登记表现排行").setTopList(top)
                .setClassChart(Domains.chart(perClass)).setTeacherChart(Domains.chart(perName));
    }

    private long classOf(long studentId) {
        for (Store.SchoolClass c : store.classes()) {
            if (c.studentIds.contains(studentId)) {
                return c.classId;
            }
        }
        return 0;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
