/*
 * Part of the school's server stand-in: what the content handlers share. The acting identity of a call,
 * the users as the thrift types show them, the paging of lists, and the handlers of one Store, so that
 * one domain can reach another (a confirm of homework, the credits an action earns).
 */
package campus.server;

import com.qualatec.thrift.cloudcampus.Chart;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

class Domains {
    static final int PAGE_SIZE = 10;
    private static final Map<Store, Domains> ALL = new WeakHashMap<>();

    final Store store;
    HomeworkHandlers homework;
    CreditHandlers credit;
    /** Where each list of each caller stands: the count of items already handed out. */
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();

    private Domains(Store store) {
        this.store = store;
    }

    static synchronized Domains of(Store store) {
        Domains d = ALL.get(store);
        if (d == null) {
            d = new Domains(store);
            ALL.put(store, d);
        }
        return d;
    }

    /** The acting identity (Call.currentUser); a missing or unknown token is RetCode_CheckToken_Error. */
    Store.User actor(Call call) throws ServerError {
        return call.currentUser();
    }

    /** The acting identity when the call carries a valid token, else null (a visitor). */
    Store.User viewer(Call call) {
        try {
            return call.user() == null ? null : actor(call);
        } catch (ServerError e) {
            return null;
        }
    }

    static long id(Store.User user) {
        return user == null ? 0 : user.userId;
    }

    UserInfo userInfo(long userId) {
        Store.User u = store.user(userId);
        UserInfo info = new UserInfo().setUserId(userId);
        if (u == null) {
            return info.setName("").setNickName("");
        }
        StringBuilder classNames = new StringBuilder();
        for (Store.SchoolClass c : store.classesOf(u)) {
            classNames.append(classNames.length() == 0 ? "" : ",").append(c.name);
        }
        info.setName(u.name).setNickName(u.nickName != null ? u.nickName : u.name).setRole(u.role)
                .setAccountId(u.accountId).setSchoolName(u.schoolName).setSchoolId(String.valueOf(u.schoolId))
                .setClassNames(classNames.toString()).setCity(u.city).setGradeLevel(u.gradeLevel)
                .setMobilePhone(u.mobilePhone);
        if (u.avatarURL != null) {
            info.setAvatarURL(u.avatarURL);
        }
        if (u.role == UserRole.Teacher && u.subject != null) {
            info.setTag(u.subject);
        }
        return info;
    }

    String name(long userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.name;
    }

    static LinkText text(String text) {
        return new LinkText().setText(text == null ? "" : text);
    }

    static String plain(LinkText text) {
        return text == null || text.getText() == null ? "" : text.getText();
    }

    static boolean contains(String text, String key) {
        return key == null || key.isEmpty() || (text != null && text.toLowerCase().contains(key.toLowerCase()));
    }

    /** A page of its own for a text (a news article, an analysis): a data: URL, so no outside host is named. */
    static String htmlPage(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2><p>" + escape(body).replace("\n", "</p><p>") + "</p></body></html>";
        try {
            return "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The students of a class, in their seat order. */
    List<Student> students(Store.SchoolClass c) {
        List<Student> list = new ArrayList<>();
        int seat = 1;
        for (Long id : c.studentIds) {
            list.add(new Student().setStudentId(id).setStudentName(name(id)).setSeatName(String.valueOf(seat++)));
        }
        return list;
    }

    /** True when the user is the student or a parent of the student. */
    boolean speaksFor(Store.User user, long studentId) {
        return user != null && (user.userId == studentId || user.childId == studentId);
    }

    /** The classes a user sees (a parent: the child's), as ids. */
    List<Long> classIds(Store.User user) {
        List<Long> ids = new ArrayList<>();
        for (Store.SchoolClass c : store.classesOf(user)) {
            ids.add(c.classId);
        }
        return ids;
    }

    /** Gives the acting user points for an action, and tells the app in the answer's header. */
    void earn(Call call, Store.User me, int credits, String desc) {
        if (credit != null) {
            credit.earn(call, me.userId, credits, desc);
        }
    }

    /** Adds one to the unread count under key (a plugin's key) of each user the test accepts, but the author. */
    void count(String key, long authorId, java.util.function.Predicate<Store.User> to) {
        for (Store.User u : store.users()) {
            if (u.userId != authorId && to.test(u)) {
                store.addCount(u.userId, key, 1);
            }
        }
    }

    /** A bar chart of counts, one bar a name, in the map's order. */
    static Chart chart(Map<String, Integer> counts) {
        return new Chart().setNames(new ArrayList<>(counts.keySet())).setValues(new ArrayList<>(counts.values()));
    }

    /** Teachers and staff manage; parents and students receive. */
    static boolean isStaff(Store.User user) {
        return user != null && user.role != null && user.role != UserRole.Parent && user.role != UserRole.Student
                && user.role != UserRole.Visitor;
    }

    /**
     * One page of a list. The app hands back the context of the page before to go on, and none to
     * start again; the context itself carries no position, so where each caller stands in each list
     * is kept here.
     */
    <T> Page<T> page(Call call, String list, boolean next, List<T> all, int size) {
        String key = call.header().getToken() + "/" + call.header().getUserId() + "/" + list;
        Integer at = next ? cursors.get(key) : null;
        int from = at == null ? 0 : Math.min(at, all.size());
        int to = Math.min(all.size(), from + (size > 0 ? size : PAGE_SIZE));
        cursors.put(key, to);
        return new Page<>(new ArrayList<>(all.subList(from, to)), to < all.size());
    }

    static class Page<T> {
        final List<T> items;
        final boolean hasMore;

        Page(List<T> items, boolean hasMore) {
            this.items = items;
            this.hasMore = hasMore;
        }

        CommonPageContext context() {
            return new CommonPageContext().setHasMore(hasMore);
        }
    }
}
