/*
 * Part of the school's server stand-in: online courses (YK: categories, modules, courses, search, the
 * courses a user takes), the live lesson home, and a school's lessons. All of it is seeded content from
 * seed-content.json ("course"), listed, paged and searched here.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetLessonInfoListRsp;
import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;
import com.qualatec.thrift.cloudcampus.GetYKCourseListReq;
import com.qualatec.thrift.cloudcampus.GetYKCourseListRsp;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchReq;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchRsp;
import com.qualatec.thrift.cloudcampus.GetYKModuleListReq;
import com.qualatec.thrift.cloudcampus.GetYKModuleListRsp;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoReq;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoRsp;
import com.qualatec.thrift.cloudcampus.IDName;
import com.qualatec.thrift.cloudcampus.LessonInfo;
import com.qualatec.thrift.cloudcampus.YKCourseInfo;
import com.qualatec.thrift.cloudcampus.YKCourseModule;
import com.qualatec.thrift.openReg.GetLessonReq;
import com.qualatec.thrift.openReg.GetLessonRsp;
import com.qualatec.thrift.openReg.SchoolLesson;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.GetYKCategoryListRsp;
import com.qualatec.thrift.plugin.GetYKCoursePluginListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseHandlers {
    private final Store store;
    private final Domains domains;
    private final List<Category> categories = new ArrayList<>();
    private final List<Module> modules = new ArrayList<>();
    private final List<Course> courses = new ArrayList<>();
    private final Map<Long, List<Long>> enrolled = new LinkedHashMap<>();
    private final Map<Long, List<SchoolLesson>> lessons = new LinkedHashMap<>();
    private final List<LessonInfo> lessonInfos = new ArrayList<>();
    private String lessonIntroduce = "";
    private CampusServer server;

    static class Category {
        long categoryId;
        String title;
        String iconUrl;
    }

    static class Module {
        long moduleId;
        long categoryId;
        String title;
        int style;
    }

    static class Course {
        long courseId;
        long moduleId;
        long categoryId;
        String title;
        String teacher;
        int subjectId;
        String subject;
        String grade;
        String coverUrl;
        String detailUrl;
        int userTotal;
    }

    public CourseHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("course");
        if (seed == null) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.categoryId = o.get("categoryId").getAsLong();
            c.title = o.get("title").getAsString();
            c.iconUrl = o.has("iconUrl") ? o.get("iconUrl").getAsString() : null;
            categories.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject o = e.getAsJsonObject();
            Module m = new Module();
            m.moduleId = o.get("moduleId").getAsLong();
            m.categoryId = o.get("categoryId").getAsLong();
            m.title = o.get("title").getAsString();
            m.style = o.get("style").getAsInt();
            modules.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject o = e.getAsJsonObject();
            Course c = new Course();
            c.courseId = o.get("courseId").getAsLong();
            c.moduleId = o.get("moduleId").getAsLong();
            for (Module m : modules) {
                if (m.moduleId == c.moduleId) {
                    c.categoryId = m.categoryId;
                }
            }
            c.title = o.get("title").getAsString();
            c.teacher = o.get("teacher").getAsString();
            c.subjectId = o.get("subjectId").getAsInt();
            c.subject = o.get("subject").getAsString();
            c.grade = o.get("grade").getAsString();
            c.coverUrl = o.has("coverUrl") ? o.get("coverUrl").getAsString() : null;
            ConfigHandlers.picture(store, o.get("coverUrl"));
            c.detailUrl = o.get("detailUrl").getAsString();
            c.userTotal = o.has("userTotal") ? o.get("userTotal").getAsInt() : 0;
            courses.add(c);
        }
        if (seed.has("enrolled")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("enrolled").entrySet()) {
                List<Long> ids = new ArrayList<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsLong());
                }
                enrolled.put(Long.parseLong(e.getKey()), ids);
            }
        }
        if (seed.has("schoolLessons")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("schoolLessons").entrySet()) {
                List<SchoolLesson> list = new ArrayList<>();
                for (JsonElement l : e.getValue().getAsJsonArray()) {
                    JsonObject o = l.getAsJsonObject();
                    list.add(new SchoolLesson().setLessonId(o.get("lessonId").getAsInt()).setLessonName(o.get("lessonName").getAsString()));
                }
                lessons.put(Long.parseLong(e.getKey()), list);
            }
        }
        if (seed.has("liveLessons")) {
            JsonObject live = seed.getAsJsonObject("liveLessons");
            lessonIntroduce = live.get("introduce").getAsString();
            for (JsonElement l : live.getAsJsonArray("lessons")) {
                JsonObject o = l.getAsJsonObject();
                lessonInfos.add(new LessonInfo().setId(o.get("id").getAsInt()).setTitle(o.get("title").getAsString())
                        .setContent(o.get("content").getAsString()).setJumpUrl(o.get("jumpUrl").getAsString()));
            }
        }
    }

    public void register(CampusServer server) {
        this.server = server;
        server.on("GetYKCategoryListReq", call -> {
            List<Plugin> list = new ArrayList<>();
            for (Category c : categories) {
                list.add(plugin(c));
            }
            return new GetYKCategoryListRsp().setCategoryList(list);
        });
        server.on("GetYKModuleListReq", call -> {
            GetYKModuleListReq req = call.body(GetYKModuleListReq.class);
            List<YKCourseModule> out = new ArrayList<>();
            for (Module m : modules) {
                if (m.categoryId == req.getCategoryId()) {
                    out.add(module(call, m));
                }
            }
            return new GetYKModuleListRsp().setModuleList(out);
        });
        server.on("GetYKCourseListReq", call -> {
            GetYKCourseListReq req = call.body(GetYKCourseListReq.class);
            List<Course> list = new ArrayList<>();
            int style = 0;
            for (Course c : courses) {
                if ((req.getModuleId() == 0 || c.moduleId == req.getModuleId())
                        && (req.getCategoryId() == 0 || c.categoryId == req.getCategoryId())) {
                    list.add(c);
                }
            }
            for (Module m : modules) {
                if (m.moduleId == req.getModuleId()) {
                    style = m.style;
                }
            }
            Domains.Page<Course> page = domains.page(call, "ykCourses/" + req.getCategoryId() + "/" + req.getModuleId(),
                    req.isSetContext(), list, 0);
            return new GetYKCourseListRsp().setCourseList(infos(page.items)).setContext(page.context())
                    .setHasMore(page.hasMore).setStyle(style);
        });
        server.on("GetYKCoursePluginListReq", call -> {
            List<CourseModule> out = new ArrayList<>();
            for (Category c : categories) {
                List<Plugin> plugins = new ArrayList<>();
                for (Module m : modules) {
                    if (m.categoryId == c.categoryId) {
                        plugins.add(new Plugin().setKey("yk.module." + m.moduleId).setTitle(m.title)
                                .setJumpUrl("yxy://ykCourseList?categoryId=" + c.categoryId + "&moduleId=" + m.moduleId + title(m.title)));
                    }
                }
                out.add(new CourseModule().setType("category").setTitle(c.title).setPluginList(plugins).setOptString("更多")
                        .setOptUrl(plugin(c).getJumpUrl()));
            }
            return new GetYKCoursePluginListRsp().setCourseModules(out);
        });
        server.on("GetYKCourseSearchReq", call -> {
            GetYKCourseSearchReq req = call.body(GetYKCourseSearchReq.class);
            List<Course> list = new ArrayList<>();
            for (Course c : courses) {
                if (Domains.contains(c.title + " " + c.teacher + " " + c.subject + " " + c.grade, req.getKey())) {
                    list.add(c);
                }
            }
            Domains.Page<Course> page = domains.page(call, "ykSearch/" + req.getKey(), req.isSetContext(), list, 0);
            return new GetYKCourseSearchRsp().setCourseList(infos(page.items)).setContext(page.context());
        });
        server.on("GetYKUserInfoReq", call -> {
            Store.User me = domains.actor(call);
            GetYKUserInfoReq req = call.body(GetYKUserInfoReq.class);
            List<Course> list = new ArrayList<>();
            List<Long> mine = enrolled.get(me.userId);
            for (Course c : courses) {
                if (mine != null && mine.contains(c.courseId)) {
                    list.add(c);
                }
            }
            Domains.Page<Course> page = domains.page(call, "ykMine", req.isSetContext(), list, 0);
            return new GetYKUserInfoRsp().setCourseList(infos(page.items)).setContext(page.context())
                    .setHasMore(page.hasMore);
        });
        server.on("GetLessonReq", call -> {
            GetLessonReq req = call.body(GetLessonReq.class);
            List<SchoolLesson> list = lessons.get(req.getSchoolId());
            if (list == null) {
                Store.User me = domains.viewer(call);
                list = me != null ? lessons.get(me.schoolId) : null;
            }
            return new GetLessonRsp().setSchoolLessons(list != null ? new ArrayList<>(list) : new ArrayList<SchoolLesson>());
        });
        server.on("GetLessonInfoListReq", call -> new GetLessonInfoListRsp().setIntroduce(lessonIntroduce)
                .setLessonList(new ArrayList<>(lessonInfos)));
        server.on("GetLiveHomeReq", call -> {
            List<Banner> banners = new ArrayList<>();
            List<com.qualatec.thrift.plugin.Plugin> plugins = new ArrayList<>();
            for (Category c : categories) {
                plugins.add(plugin(c));
            }
            List<YKCourseModule> out = new ArrayList<>();
            for (Module m : modules) {
                YKCourseModule module = module(call, m);
                out.add(module);
                if (!module.getYxCourseList().isEmpty() && module.getYxCourseList().get(0).isSetCover_url()) {
                    YKCourseInfo first = module.getYxCourseList().get(0);
                    banners.add(new Banner().setPicUrl(first.getCover_url()).setTitle(first.getTitle())
                            .setJumpUrl(first.getDetail_url()));
                }
            }
            return new GetLiveHomeRsp().setBannerList(banners).setPluginList(plugins).setModuleList(out);
        });
    }

    private Plugin plugin(Category c) {
        Plugin p = new Plugin().setKey("yk." + c.categoryId).setTitle(c.title)
                .setJumpUrl("yxy://ykCourseList?categoryId=" + c.categoryId + title(c.title));
        if (c.iconUrl != null) {
            p.setIconUrl(c.iconUrl);
        }
        return p;
    }

    /** A module with the first page of its courses; GetYKCourseListReq goes on from there. */
    private YKCourseModule module(Call call, Module m) {
        List<Course> list = new ArrayList<>();
        for (Course c : courses) {
            if (c.moduleId == m.moduleId) {
                list.add(c);
            }
        }
        Domains.Page<Course> page = domains.page(call, "ykCourses/" + m.categoryId + "/" + m.moduleId, false, list, 0);
        return new YKCourseModule().setStyle(m.style).setTitle(m.title).setYxCourseList(infos(page.items))
                .setModuleId(m.moduleId).setHasMore(page.hasMore).setContext(page.context()).setOptString("更多")
                .setJumpUrl("yxy://ykCourseList?categoryId=" + m.categoryId + "&moduleId=" + m.moduleId + title(m.title));
    }

    /** The course list screen shows the title its link names. */
    private static String title(String title) {
        return "&courseTitle=" + URLEncoder.encode(title, StandardCharsets.UTF_8);
    }

    private List<YKCourseInfo> infos(List<Course> list) {
        List<YKCourseInfo> out = new ArrayList<>();
        for (Course c : list) {
            int users = c.userTotal;
            for (List<Long> ids : enrolled.values()) {
                if (ids.contains(c.courseId)) {
                    users++;
                }
            }
            String category = "";
            for (Category cat : categories) {
                if (cat.categoryId == c.categoryId) {
                    category = cat.title;
                }
            }
            YKCourseInfo info = new YKCourseInfo().setCourseId(c.courseId).setTitle(c.title).setUserTotal(users)
                    .setDetail_url(c.detailUrl).setTeacher(c.teacher).setCategory(new IDName((int) c.categoryId, category))
                    .setSubject(new IDName(c.subjectId, c.subject)).setIsNeedLogin(false).setIsNeedClass(false);
            if (c.coverUrl != null) {
                info.setCover_url(server.own(c.coverUrl));
            }
            out.add(info);
        }
        return out;
    }
}
