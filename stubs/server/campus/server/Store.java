/*
 * Part of the school's server stand-in: its state, in memory, seeded from seed.json (school, grades,
 * classes, accounts, users, app settings) and seed-content.json (starting content) beside this file.
 */
package campus.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.qualatec.thrift.cloudcampus.UserRole;

import org.apache.thrift.TBase;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.protocol.TType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private final long started = now();
    // unread counts per user: key (a plugin's or module's key) -> number
    private final Map<Long, Map<String, Integer>> counts = new ConcurrentHashMap<>();
    // last change of each kind of configuration (UpdateType name) -> seconds
    private final Map<String, Long> updateTimes = new ConcurrentHashMap<>();
    // files put to the stand-in's file service, by path ("bucket/objectKey")
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    // tokens replaced by a later login of their account
    private final Set<String> retiredTokens = ConcurrentHashMap.newKeySet();
    // short message codes sent, by phone number
    private final Map<String, String> shortMsgCodes = new ConcurrentHashMap<>();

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
            c.applicantIds = orEmpty(c.applicantIds);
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

    /** Whether the token was an account's before a later login replaced it. */
    public boolean isRetiredToken(String token) {
        return token != null && retiredTokens.contains(token);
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
            if (name.equals(a.accountName) || name.equals(a.customId)) {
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

    /** Gives the account fresh tokens (a login); the tokens it had stop working. */
    public synchronized void issueTokens(Account account) {
        if (account.token != null) {
            retiredTokens.add(account.token);
        }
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
                c.applicantIds.remove(Long.valueOf(userId));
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

    /** Adds to a user's unread count under key (a plugin's key, e.g. "main.homework"). */
    public void addCount(long userId, String key, int delta) {
        counts.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).merge(key, delta, Integer::sum);
    }

    /** A user's unread counts (key -> number above zero). */
    public Map<String, Integer> counts(long userId) {
        Map<String, Integer> result = new LinkedHashMap<>();
        Map<String, Integer> map = counts.get(userId);
        if (map != null) {
            for (Map.Entry<String, Integer> e : map.entrySet()) {
                if (e.getValue() > 0) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    public void clearCount(long userId, String key) {
        Map<String, Integer> map = counts.get(userId);
        if (map != null && key != null) {
            map.remove(key);
        }
    }

    /**
     * Notes that a kind of configuration (an UpdateType name, e.g. "UpdateClasInfo") changed now; times are in
     * seconds, so a change within the second of the one before still gets a later time.
     */
    public synchronized void touch(String updateType) {
        updateTimes.put(updateType, Math.max(now(), updateTime(updateType) + 1));
    }

    /** When a kind of configuration last changed (the server's start when it did not since). */
    public long updateTime(String updateType) {
        Long time = updateTimes.get(updateType);
        return time == null ? started : time;
    }

    /** Keeps the code sent to a phone number (the stand-in sends no message: tests read it here). */
    public void putShortMsgCode(String phone, String code) {
        shortMsgCodes.put(phone, code);
    }

    public String shortMsgCode(String phone) {
        return phone == null ? null : shortMsgCodes.get(phone);
    }

    /** The code sent to a phone number, which can be used once (null when none). */
    public String takeShortMsgCode(String phone) {
        return phone == null ? null : shortMsgCodes.remove(phone);
    }

    public void putFile(String path, byte[] bytes, String contentType) {
        StoredFile file = new StoredFile();
        file.path = path;
        file.bytes = bytes;
        file.contentType = contentType;
        file.time = System.currentTimeMillis();
        files.put(path, file);
    }

    /** The file kept under path, null when none. */
    public StoredFile file(String path) {
        return files.get(path);
    }

    public boolean removeFile(String path) {
        return files.remove(path) != null;
    }

    /** The files whose path starts with prefix, by path. */
    public List<StoredFile> files(String prefix) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : files.values()) {
            if (f.path.startsWith(prefix)) {
                list.add(f);
            }
        }
        list.sort((a, b) -> a.path.compareTo(b.path));
        return list;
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

    /** A top-level list of seed.json or seed-content.json, each entry made a thrift struct of the type. */
    public <T extends TBase> List<T> seedList(String section, Class<T> type) {
        JsonElement e = settings.has(section) ? settings.get(section) : content.get(section);
        List<T> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(thrift(item, type));
            }
        }
        return list;
    }

    /**
     * Makes a thrift struct from JSON whose keys are the struct's field names (enums by name), so
     * that set fields are marked set and get sent. Keys that are no field are left out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends TBase> T thrift(JsonElement json, Class<T> type) {
        try {
            T value = type.getDeclaredConstructor().newInstance();
            JsonObject object = json.getAsJsonObject();
            Map<? extends TFieldIdEnum, FieldMetaData> fields = FieldMetaData.getStructMetaDataMap((Class) type);
            for (Map.Entry<? extends TFieldIdEnum, FieldMetaData> field : fields.entrySet()) {
                String name = field.getKey().getFieldName();
                JsonElement e = object.get(name);
                if (e != null && !e.isJsonNull()) {
                    Type javaType = type.getField(name).getGenericType();
                    ((TBase) value).setFieldValue(field.getKey(), convert(e, field.getValue().valueMetaData, javaType));
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One JSON value as the thrift field's Java value (the Java type stands in for missing metadata). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(JsonElement e, FieldValueMetaData meta, Type javaType) {
        Type[] args = javaType instanceof ParameterizedType ? ((ParameterizedType) javaType).getActualTypeArguments() : new Type[0];
        switch (meta.type) {
            case TType.BOOL:
                return e.getAsBoolean();
            case TType.BYTE:
                return e.getAsByte();
            case TType.I16:
                return e.getAsShort();
            case TType.I32:
                return e.getAsInt();
            case TType.I64:
                return e.getAsLong();
            case TType.DOUBLE:
                return e.getAsDouble();
            case TType.STRING:
                return meta.isBinary() ? ByteBuffer.wrap(e.getAsString().getBytes(StandardCharsets.UTF_8)) : e.getAsString();
            case TType.ENUM:
                return Enum.valueOf((Class) javaType, e.getAsString());
            case TType.STRUCT:
                return thrift(e, (Class) javaType);
            case TType.LIST: {
                List<Object> list = new ArrayList<>();
                for (JsonElement item : e.getAsJsonArray()) {
                    list.add(convert(item, ((ListMetaData) meta).elemMetaData, args[0]));
                }
                return list;
            }
            case TType.SET: {
                Set<Object> set = new HashSet<>();
                for (JsonElement item : e.getAsJsonArray()) {
                    set.add(convert(item, ((SetMetaData) meta).elemMetaData, args[0]));
                }
                return set;
            }
            case TType.MAP: {
                Map<Object, Object> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> item : e.getAsJsonObject().entrySet()) {
                    map.put(convert(new JsonPrimitive(item.getKey()), ((MapMetaData) meta).keyMetaData, args[0]),
                            convert(item.getValue(), ((MapMetaData) meta).valueMetaData, args[1]));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("no JSON for thrift type " + meta.type);
        }
    }

    /** A login name with its password; it holds one or more users (identities). */
    public static class Account {
        public long accountId;
        public String accountName;
        public String password;
        public List<Long> userIds;
        public String token;
        public String refreshToken;
        public String customId;        // a login name the user chose (ModifyUserInfo CustomId)
        public boolean loggedInBefore;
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
        public String introduction;
    }

    public static class StoredFile {
        public String path;
        public byte[] bytes;
        public String contentType;
        public long time;              // milliseconds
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
        public List<Long> applicantIds;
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
        public int areaCode;
        public String schoolType;
    }
}
