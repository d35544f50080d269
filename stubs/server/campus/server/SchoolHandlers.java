/* Part of the school's server stand-in: school, classes and their members, areas and cities. */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.CameraInfo;
import com.qualatec.thrift.cloudcampus.CityInfo;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoReq;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoRsp;
import com.qualatec.thrift.cloudcampus.GetAddressBookRsp;
import com.qualatec.thrift.cloudcampus.GetCityListRsp;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;
import com.qualatec.thrift.cloudcampus.GetGradeLevelListRsp;
import com.qualatec.thrift.cloudcampus.GetIMSigRsp;
import com.qualatec.thrift.cloudcampus.GetReceiverListRsp;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoReq;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoRsp;
import com.qualatec.thrift.cloudcampus.GradeLevelInfo;
import com.qualatec.thrift.cloudcampus.GroupV2;
import com.qualatec.thrift.cloudcampus.Person;
import com.qualatec.thrift.cloudcampus.SchoolType;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.homeworkcheck.TeacherInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.openReg.AreaCode;
import com.qualatec.thrift.openReg.ClassMember;
import com.qualatec.thrift.openReg.GetAreaCodeReq;
import com.qualatec.thrift.openReg.GetAreaCodeRsp;
import com.qualatec.thrift.openReg.GetClassMemberReq;
import com.qualatec.thrift.openReg.GetClassMemberRsp;
import com.qualatec.thrift.openReg.GetGradeListReq;
import com.qualatec.thrift.openReg.GetGradeListRsp;
import com.qualatec.thrift.openReg.GetSchoolListReq;
import com.qualatec.thrift.openReg.GetSchoolListRsp;
import com.qualatec.thrift.openReg.ModifyMemberReq;
import com.qualatec.thrift.openReg.ModifyMemberRsp;
import com.qualatec.thrift.openReg.RegistMemberReq;
import com.qualatec.thrift.openReg.RegistMemberRsp;
import com.qualatec.thrift.openReg.SchoolInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolHandlers {
    private final Store store;

    public SchoolHandlers(Store store) {
        this.store = store;
    }

    public void register(CampusServer server) {
        server.on("GetClassListReq", call -> {
            GetClassListRsp rsp = new GetClassListRsp();
            rsp.setClassList(new ArrayList<ClassInfo>());
            for (Store.SchoolClass c : store.classesOf(call.currentUser())) {
                ClassInfo info = new ClassInfo();
                info.setClassId(c.classId);
                info.setClassName(c.name);
                List<Student> students = new ArrayList<>();
                for (int i = 0; i < c.studentIds.size(); i++) {
                    Store.User s = store.user(c.studentIds.get(i));
                    if (s != null) {
                        Student student = new Student();
                        student.setStudentId(s.userId);
                        student.setStudentName(s.name);
                        student.setSeatName(String.format("%02d", i + 1)); // 座号: order in the class
                        students.add(student);
                    }
                }
                info.setStudents(students);
                rsp.addToClassList(info);
            }
            return rsp;
        });
        server.on("GetClassMemberReq", call -> {
            call.requireUser();
            Store.SchoolClass c = requireClass(call.body(GetClassMemberReq.class).getClassId());
            GetClassMemberRsp rsp = new GetClassMemberRsp();
            rsp.setApplicants(members(c.applicantIds));
            rsp.setTeachers(members(c.teacherIds));
            rsp.setParents(members(c.parentIds));
            return rsp;
        });
        server.on("ModifyMemberReq", call -> {
            Store.User me = call.currentUser();
            ModifyMemberReq req = call.body(ModifyMemberReq.class);
            Store.SchoolClass c = requireClass(req.getClassId());
            if (!c.teacherIds.contains(me.userId)) {
                throw new ServerError(ResultCode.RetCode_Error, "只有本班老师可以管理成员");
            }
            Store.User member = req.getMember() != null ? store.user(req.getMember().getUserId()) : null;
            if (member == null || req.getAction() == null) {
                throw new ServerError(ResultCode.RetCode_Error, "成员不存在");
            }
            // the action's name says what to do: let an applicant in, or turn him / a member away
            String action = req.getAction().name().toLowerCase();
            Long id = member.userId;
            if (action.contains("accept") || action.contains("agree") || action.contains("pass") || action.contains("join")) {
                admit(c, member);
            } else {
                c.applicantIds.remove(id);
                c.teacherIds.remove(id);
                c.parentIds.remove(id);
                c.studentIds.remove(id);
                member.classIds.remove(Long.valueOf(c.classId));
            }
            store.touch("UpdateClasInfo");
            store.touch("UpdateAddressBook");
            store.touch("UpdateReceiverList");
            return new ModifyMemberRsp();
        });
        server.on("RegistMemberReq", call -> {
            // JoinClassActivity: an identity of the caller's account (userId, role) joins the class
            // under its real name (name); lessonIds are the lessons a teacher takes there
            Store.Account account = call.requireUser();
            RegistMemberReq req = call.body(RegistMemberReq.class);
            Store.User user = store.user(req.getUserId());
            if (user == null || !account.userIds.contains(user.userId)) {
                throw new ServerError(ResultCode.RetCode_Error, "用户不存在");
            }
            Store.SchoolClass c = requireClass(req.getClassId());
            if (req.getName() == null || req.getName().trim().isEmpty()) {
                throw new ServerError(ResultCode.RetCode_Error, "请填写真实姓名");
            }
            user.name = req.getName().trim();
            admit(c, user);
            for (String type : new String[]{"UpdateClasInfo", "UpdateAddressBook", "UpdateReceiverList", "UpdateUserInfo"}) {
                store.touch(type);
            }
            // the app refreshes its configs (user info: class names, class list) on a "config" count
            store.addCount(user.userId, "config", 1);
            RegistMemberRsp rsp = new RegistMemberRsp();
            rsp.addToAccounts(account.accountName);
            return rsp;
        });
        server.on("GetGradeListReq", call -> {
            long schoolId = call.body(GetGradeListReq.class).getSchoolId();
            GetGradeListRsp rsp = new GetGradeListRsp();
            rsp.setGradeList(new ArrayList<String>());
            for (Store.Grade g : store.grades()) {
                if (schoolId == 0 || g.schoolId == schoolId) {
                    rsp.addToGradeList(g.name);
                }
            }
            return rsp;
        });
        server.on("GetGradeLevelListReq", call -> {
            GetGradeLevelListRsp rsp = new GetGradeLevelListRsp();
            rsp.setGradeLevels(store.seedList("gradeLevels", GradeLevelInfo.class));
            return rsp;
        });
        server.on("GetSchoolListReq", call -> {
            GetSchoolListReq req = call.body(GetSchoolListReq.class);
            GetSchoolListRsp rsp = new GetSchoolListRsp();
            rsp.setSchoolInfos(new ArrayList<SchoolInfo>());
            for (Store.School s : store.schools()) {
                // an area code matches its own area and the areas under it (330000 > 330100 > 330106)
                boolean inArea = req.getAreacode() == 0 || inArea(s.areaCode, req.getAreacode());
                boolean named = req.getKey() == null || req.getKey().isEmpty() || s.name.contains(req.getKey());
                if (inArea && named) {
                    rsp.addToSchoolInfos(new SchoolInfo((int) s.schoolId, s.name,
                            s.schoolType != null ? SchoolType.valueOf(s.schoolType) : SchoolType.Primary, s.areaCode));
                }
            }
            return rsp;
        });
        server.on("GetTeacherInfoReq", call -> {
            Store.User teacher = store.user(call.body(GetTeacherInfoReq.class).getTeacherId());
            if (teacher == null || teacher.role != UserRole.Teacher) {
                throw new ServerError(ResultCode.RetCode_Error, "老师不存在");
            }
            TeacherInfo info = new TeacherInfo();
            info.setTeacherId(teacher.userId);
            info.setName(teacher.name);
            if (teacher.avatarURL != null) {
                info.setAvatarURL(teacher.avatarURL);
            }
            info.setIntroduction(teacher.introduction != null ? teacher.introduction : AccountHandlers.tag(store, teacher));
            GetTeacherInfoRsp rsp = new GetTeacherInfoRsp();
            rsp.setTeacher(info);
            return rsp;
        });
        server.on("GetAddressBookReq", call -> {
            Store.User me = call.currentUser();
            // 分组: each class of the user, then the school's teachers and office staff (教职工)
            Map<String, List<Person>> book = new LinkedHashMap<>();
            for (Store.SchoolClass c : store.classesOf(me)) {
                List<Person> persons = new ArrayList<>();
                List<Long> ids = new ArrayList<>(c.teacherIds);
                ids.addAll(c.parentIds);
                for (Long id : ids) {
                    Store.User u = store.user(id);
                    if (u != null && u.userId != me.userId) {
                        persons.add(AccountHandlers.person(store, u, ""));
                    }
                }
                book.put(c.name, persons);
            }
            if (me.role == UserRole.Teacher || me.role == UserRole.Staff) {
                List<Person> staff = new ArrayList<>();
                for (Store.User u : store.users()) {
                    if ((u.role == UserRole.Teacher || u.role == UserRole.Staff) && u.schoolId == me.schoolId && u.userId != me.userId) {
                        staff.add(AccountHandlers.person(store, u, ""));
                    }
                }
                book.put("教职工", staff);
            }
            GetAddressBookRsp rsp = new GetAddressBookRsp();
            rsp.setAddressBook(book);
            return rsp;
        });
        server.on("GetIMSigReq", call -> {
            Store.Account account = call.requireUser();
            Store.User me = call.currentUser();
            // the chat login's signature: bound to the user and the login's token
            GetIMSigRsp rsp = new GetIMSigRsp();
            rsp.setSig(AccountHandlers.md5("im:" + me.userId + ":" + account.token));
            return rsp;
        });
        server.on("GetReceiverListReq", call -> {
            Store.User me = call.currentUser();
            GetReceiverListRsp rsp = new GetReceiverListRsp();
            rsp.setOrganizations(new ArrayList<GroupV2>());
            rsp.setClasses(new ArrayList<GroupV2>());
            // a teacher may send to the staff and to his classes; GroupV2 carries no field yet
            if (me.role == UserRole.Teacher) {
                rsp.addToOrganizations(new GroupV2());
                for (Store.SchoolClass c : store.classesOf(me)) {
                    rsp.addToClasses(new GroupV2());
                }
            }
            return rsp;
        });
        server.on("GetAreaCodeReq", call -> {
            GetAreaCodeReq req = call.body(GetAreaCodeReq.class);
            // 省 -> 市 -> 区: province 0 and city 0 list the provinces
            JsonElement level = store.setting("areas");
            if (req.getProvince() != 0) {
                level = children(level, req.getProvince());
            } else if (req.getCity() != 0 && level != null) {
                JsonElement provinces = level;
                level = null;
                for (JsonElement province : provinces.getAsJsonArray()) {
                    JsonElement cities = province.getAsJsonObject().get("children");
                    if (children(cities, req.getCity()) != null) {
                        level = children(cities, req.getCity());
                    }
                }
            }
            GetAreaCodeRsp rsp = new GetAreaCodeRsp();
            rsp.setAreacodes(new ArrayList<AreaCode>());
            if (level != null) {
                for (JsonElement e : level.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    rsp.addToAreacodes(new AreaCode(o.get("code").getAsInt(), o.get("name").getAsString()));
                }
            }
            return rsp;
        });
        server.on("GetCityListReq", call -> {
            GetCityListRsp rsp = new GetCityListRsp();
            rsp.setCityList(store.seedList("cities", CityInfo.class));
            return rsp;
        });
        server.on("FetchCameraInfoReq", call -> {
            Store.Account account = call.requireUser();
            Store.User user = store.user(call.body(FetchCameraInfoReq.class).getUid());
            if (user == null || !account.userIds.contains(user.userId)) {
                throw new ServerError(ResultCode.RetCode_Error, "用户不存在");
            }
            FetchCameraInfoRsp rsp = new FetchCameraInfoRsp();
            rsp.setCameraInfoList(new ArrayList<CameraInfo>());
            JsonElement cameras = store.setting("cameras");
            if (cameras != null) {
                for (Store.SchoolClass c : store.classesOf(user)) {
                    for (JsonElement e : cameras.getAsJsonArray()) {
                        if (e.getAsJsonObject().get("classId").getAsLong() == c.classId) {
                            rsp.addToCameraInfoList(Store.thrift(e, CameraInfo.class));
                        }
                    }
                }
            }
            // the camera service's session for this user
            rsp.setUsid(AccountHandlers.md5("usid:" + user.userId + ":" + account.token).substring(0, 16));
            rsp.setPushKey(AccountHandlers.md5("push:" + user.userId));
            return rsp;
        });
    }

    /** Makes the user a member of the class under his role (an applicant no longer). */
    private void admit(Store.SchoolClass c, Store.User member) {
        Long id = member.userId;
        c.applicantIds.remove(id);
        List<Long> list = member.role == UserRole.Teacher ? c.teacherIds
                : member.role == UserRole.Student ? c.studentIds : c.parentIds;
        if (!list.contains(id)) {
            list.add(id);
        }
        if (!member.classIds.contains(c.classId)) {
            member.classIds.add(c.classId);
        }
    }

    private Store.SchoolClass requireClass(long classId) throws ServerError {
        Store.SchoolClass c = store.schoolClass(classId);
        if (c == null) {
            throw new ServerError(ResultCode.RetCode_Error, "班级不存在");
        }
        return c;
    }

    private List<ClassMember> members(List<Long> ids) {
        List<ClassMember> list = new ArrayList<>();
        for (Long id : ids) {
            Store.User u = store.user(id);
            if (u != null) {
                list.add(new ClassMember(u.userId, u.name, u.role));
            }
        }
        return list;
    }

    /** The list under the entry of the code in an areas list (null when none). */
    private static JsonElement children(JsonElement level, int code) {
        if (level != null && level.isJsonArray()) {
            for (JsonElement e : level.getAsJsonArray()) {
                if (e.getAsJsonObject().get("code").getAsInt() == code) {
                    return e.getAsJsonObject().get("children");
                }
            }
        }
        return null;
    }

    /** Whether an area code lies in an area: 330106 lies in 330100 and 330000. */
    private static boolean inArea(int code, int area) {
        String a = String.valueOf(area).replaceAll("0+$", "");
        return String.valueOf(code).startsWith(a);
    }
}
