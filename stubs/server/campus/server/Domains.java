/*
 * Part of the school's server stand-in: what the content handlers share. The acting identity of a call,
 * the users as the thrift types show them, the paging of lists, and the handlers of one Store, so that
 * one domain can reach another (a confirm of homework, the credits an action earns).
 */
package campus.server;

import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

class Domains {
    static final int PAGE_SIZE = 10;
    private static final Map<Store, Domains> ALL = new WeakHashMap<>();

    final Store store;
    FeedHandlers feed;
    NoticeHandlers notice;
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

    /** The acting identity: the header's userId when the token's account holds it, else its first user. */
    Store.User actor(Call call) throws ServerError {
        Store.Account account = call.requireUser();
        long id = call.header().getUserId();
        if (id != 0 && account.userIds.contains(id) && store.user(id) != null) {
            return store.user(id);
        }
        for (Long userId : account.userIds) {
            if (store.user(userId) != null) {
                return store.user(userId);
            }
        }
        throw new ServerError(ResultCode.RetCode_CheckToken_Error, "no user on this account");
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
