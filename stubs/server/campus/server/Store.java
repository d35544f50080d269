/*
 * Part of the school's server stand-in: its state, in memory, seeded from seed.json (school, grades,
 * classes, accounts, users, app settings) and seed-content.json (starting content) beside this file.
 */
package campus.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<Long, SchoolClass> classes = new ConcurrentHashMap<>();
    private final List<Grade> grades = new CopyOnWriteArrayList<>();
    private final List<School> schools = new CopyOnWriteArrayList<>();
    private final JsonObject settings;
    private final JsonObject content;
    private final AtomicLong ids = new AtomicLong(100000);

    public Store(JsonObject settings, JsonObject content) {
        this.settings = settings == null ? new JsonObject() : settings;
        this.content = content == null ? new JsonObject() : content;
        Gson gson = new Gson();
        for (JsonElement e : array("schools")) {
            schools.add(gson.fromJson(e, School.class));
        }
        for (JsonElement e : array("grades")) {
            grades.add(gson.fromJson(e, Grade.class));
        }
        for (JsonElement e : array("classes")) {
            SchoolClass c = gson.fromJson(e, SchoolClass.class);
            c.teacherIds = orEmpty(c.teacherIds);
            c.parentIds = orEmpty(c.parentIds);
            c.studentIds = orEmpty(c.studentIds);
            for (Grade g : grades) {
                if (g.gradeId == c.gradeId && c.gradeName == null) {
                    c.gradeName = g.name;
                }
            }
            classes.put(c.classId, c);
        }
        for (JsonElement e : array("accounts")) {
            Account a = gson.fromJson(e, Account.class);
            a.userIds = new CopyOnWriteArrayList<>(orEmpty(a.userIds));
            accounts.put(a.accountId, a);
        }
        for (JsonElement e : array("users")) {
            User u = gson.fromJson(e, User.class);
            u.classIds = new CopyOnWriteArrayList<>(orEmpty(u.classIds));
            School school = school(u.schoolId);
            if (school != null && u.schoolName == null) {
                u.schoolName = school.name;
            }
            users.put(u.userId, u);
            Account a = accounts.get(u.accountId);
            if (a != null && !a.userIds.contains(u.userId)) {
                a.userIds.add(u.userId);
            }
        }
    }

    /** Loads seed.json and seed-content.json (classpath resources campus/server/). */
    public static Store seeded() {
        return new Store(load("seed.json"), load("seed-content.json"));
    }

    private static JsonObject load(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private Iterable<JsonElement> array(String section) {
        JsonElement e = settings.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new ArrayList<JsonElement>();
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new CopyOnWriteArrayList<T>() : new CopyOnWriteArrayList<>(list);
    }

    /** The account that holds the token (login's access token), null when unknown. */
    public Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByRefreshToken(String refreshToken) {
        if (refreshToken == null || refreshToken.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (refreshToken.equals(a.refreshToken)) {
                return a;
            }
        }
        return null;
    }

    /** The account of a login name, or of a user's mobile phone; null when unknown. */
    public Account accountByName(String name) {
        if (name == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.accountName)) {
                return a;
            }
        }
        for (User u : users.values()) {
            if (name.equals(u.mobilePhone)) {
                return accounts.get(u.accountId);
            }
        }
        return null;
    }

    public Account account(long accountId) {
        return accounts.get(accountId);
    }

    /** Gives the account fresh tokens (a login). */
    public synchronized void issueTokens(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.refreshToken = UUID.randomUUID().toString().replace("-", "");
    }

    public User user(long userId) {
        return users.get(userId);
    }

    public List<User> users() {
        List<User> list = new ArrayList<>(users.values());
        list.sort((a, b) -> Long.compare(a.userId, b.userId));
        return list;
    }

    /** The identities an account holds, in their order. */
    public List<User> usersOf(Account account) {
        List<User> list = new ArrayList<>();
        for (Long id : account.userIds) {
            User u = users.get(id);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    public void addUser(User user) {
        users.put(user.userId, user);
        Account a = accounts.get(user.accountId);
        if (a != null && !a.userIds.contains(user.userId)) {
            a.userIds.add(user.userId);
        }
    }

    public void removeUser(long userId) {
        User u = users.remove(userId);
        if (u != null) {
            Account a = accounts.get(u.accountId);
            if (a != null) {
                a.userIds.remove(Long.valueOf(userId));
            }
            for (SchoolClass c : classes.values()) {
                c.teacherIds.remove(Long.valueOf(userId));
                c.parentIds.remove(Long.valueOf(userId));
                c.studentIds.remove(Long.valueOf(userId));
            }
        }
    }

    public void addAccount(Account account) {
        if (account.userIds == null) {
            account.userIds = new CopyOnWriteArrayList<>();
        }
        accounts.put(account.accountId, account);
    }

    public SchoolClass schoolClass(long classId) {
        return classes.get(classId);
    }

    public List<SchoolClass> classes() {
        List<SchoolClass> list = new ArrayList<>(classes.values());
        list.sort((a, b) -> Long.compare(a.classId, b.classId));
        return list;
    }

    /** The classes a user is in (a parent: the classes of the child as well). */
    public List<SchoolClass> classesOf(User user) {
        List<SchoolClass> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        for (SchoolClass c : classes()) {
            if (user.classIds.contains(c.classId) || c.teacherIds.contains(user.userId)
                    || c.parentIds.contains(user.userId) || c.studentIds.contains(user.userId)
                    || (user.childId != 0 && c.studentIds.contains(user.childId))) {
                list.add(c);
            }
        }
        return list;
    }

    public List<Grade> grades() {
        return new ArrayList<>(grades);
    }

    public List<School> schools() {
        return new ArrayList<>(schools);
    }

    public School school(long schoolId) {
        for (School s : schools) {
            if (s.schoolId == schoolId) {
                return s;
            }
        }
        return null;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Server time, seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A top-level section of seed-content.json, or null. */
    public JsonObject seed(String section) {
        JsonElement e = content.get(section);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A top-level value of seed.json (app config, splash screens, plugins, areas, versions), or null. */
    public JsonElement setting(String section) {
        return settings.get(section);
    }

    /** A login name with its password; it holds one or more users (identities). */
    public static class Account {
        public long accountId;
        public String accountName;
        public String password;
        public List<Long> userIds;
        public String token;
        public String refreshToken;
    }

    /** One identity: a teacher, a parent (of childId) or a student. */
    public static class User {
        public long userId;
        public long accountId;
        public String name;
        public UserRole role;
        public List<Long> classIds;
        public long childId;
        public String avatarURL;
        public String mobilePhone;
        public long schoolId;
        public String schoolName;
        public String nickName;
        public String city;
        public String gradeLevel;
        public String subject;
        public String sex;
        public String birthday;
        public String email;
        public String twEduId;
    }

    public static class SchoolClass {
        public long classId;
        public String name;
        public long gradeId;
        public String gradeName;
        public long headTeacherId;
        public List<Long> teacherIds;
        public List<Long> parentIds;
        public List<Long> studentIds;
    }

    public static class Grade {
        public long gradeId;
        public String name;
        public String gradeLevel;
        public long schoolId;
    }

    public static class School {
        public long schoolId;
        public String name;
        public String city;
        public String areaCode;
    }
}
