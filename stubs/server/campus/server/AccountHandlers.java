/* Part of the school's server stand-in: login, identities and the user's own settings. */
package campus.server;

import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.GetTWEduIdReq;
import com.qualatec.thrift.cloudcampus.GetTWEduIdRsp;
import com.qualatec.thrift.cloudcampus.GetUserInfoRsp;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoReq;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;
import com.qualatec.thrift.cloudcampus.GradeLevelInfo;
import com.qualatec.thrift.cloudcampus.LoginReq;
import com.qualatec.thrift.cloudcampus.LoginReqSXYXY;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoReq;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoRsp;
import com.qualatec.thrift.cloudcampus.Person;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberReq;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberRsp;
import com.qualatec.thrift.cloudcampus.SetCityReq;
import com.qualatec.thrift.cloudcampus.SetCityRsp;
import com.qualatec.thrift.cloudcampus.SetGradeLevelReq;
import com.qualatec.thrift.cloudcampus.SetGradeLevelRsp;
import com.qualatec.thrift.cloudcampus.SwitchUserReq;
import com.qualatec.thrift.cloudcampus.SwitchUserRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.cloudcampus.CityInfo;
import com.qualatec.thrift.common.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountHandlers {
    private final Store store;
    private final Random random = new Random();

    public AccountHandlers(Store store) {
        this.store = store;
    }

    public void register(CampusServer server) {
        server.on("LoginReq", call -> login(call, call.body(LoginReq.class)));
        server.on("LoginReqSXYXY", call -> {
            Store.User user = store.user(call.body(LoginReqSXYXY.class).getSxhjyUserId());
            if (user == null || store.account(user.accountId) == null) {
                throw new ServerError(ResultCode.RetCode_Error, "用户不存在");
            }
            return loginRsp(store.account(user.accountId), user.userId);
        });
        server.on("SwitchUserReq", call -> {
            Store.Account account = call.requireUser();
            long userId = call.body(SwitchUserReq.class).getUserId();
            if (!account.userIds.contains(userId)) {
                throw new ServerError(ResultCode.RetCode_Error, "该身份不属于当前账号");
            }
            // the login's tokens stay; the header's userId says which identity acts
            call.answerHeader().setUserId(userId);
            SwitchUserRsp rsp = new SwitchUserRsp();
            rsp.setUserId(userId);
            rsp.setToken(account.token);
            rsp.setRefreshToken(account.refreshToken);
            setTabs(rsp, store.setting("loginTabs"));
            return rsp;
        });
        server.on("GetUserInfoReq", call -> {
            Store.Account account = call.requireUser();
            GetUserInfoRsp rsp = new GetUserInfoRsp();
            rsp.setUserInfoList(userInfos(account));
            return rsp;
        });
        server.on("GetUserProfileInfoReq", call -> {
            Store.User me = call.currentUser();
            Store.User user = store.user(call.body(GetUserProfileInfoReq.class).getUserId());
            if (user == null) {
                throw new ServerError(ResultCode.RetCode_Error, "用户不存在");
            }
            GetUserProfileInfoRsp rsp = new GetUserProfileInfoRsp();
            rsp.setPerson(person(store, user, ""));
            // a phone number is shown to the members of a shared class, and to the user
            boolean shareClass = user.userId == me.userId;
            for (Store.SchoolClass c : store.classesOf(me)) {
                shareClass |= store.classesOf(user).stream().anyMatch(o -> o.classId == c.classId);
            }
            rsp.setShowTel(shareClass && user.mobilePhone != null);
            rsp.setShowSendMessage(user.userId != me.userId);
            rsp.setPhotoUrls(new ArrayList<String>());
            return rsp;
        });
        server.on("GetTWEduIdReq", call -> {
            call.requireUser();
            // CloudRequestManager.fetchTWEduId hands a class id where the request names a user id
            long id = call.body(GetTWEduIdReq.class).getUserId();
            if (store.user(id) == null && store.schoolClass(id) == null) {
                throw new ServerError(ResultCode.RetCode_Error, "用户不存在");
            }
            return new GetTWEduIdRsp();
        });
        server.on("SendShortMsgToNewNumberReq", call -> {
            Store.Account account = call.requireUser();
            String phone = call.body(SendShortMsgToNewNumberReq.class).getPhoneNumber();
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ServerError(ResultCode.RetCode_Error, "手机号码格式不正确");
            }
            Store.Account holder = store.accountByName(phone);
            if (holder != null && holder != account) {
                throw new ServerError(ResultCode.RetCode_Error, "该手机号已被绑定");
            }
            store.putShortMsgCode(phone, String.format("%06d", random.nextInt(1000000)));
            return new SendShortMsgToNewNumberRsp();
        });
        server.on("ModifyUserInfoReq", call -> modify(call, call.body(ModifyUserInfoReq.class)));
        server.on("SetCityReq", call -> {
            Store.User user = call.currentUser();
            long code = call.body(SetCityReq.class).getCityCode();
            for (CityInfo city : store.seedList("cities", CityInfo.class)) {
                if (city.getCityCode() == code) {
                    user.city = city.getCityName();
                    store.touch("UpdateUserInfo");
                    return new SetCityRsp();
                }
            }
            throw new ServerError(ResultCode.RetCode_Error, "没有这个城市");
        });
        server.on("SetGradeLevelReq", call -> {
            Store.User user = call.currentUser();
            SetGradeLevelReq req = call.body(SetGradeLevelReq.class);
            for (GradeLevelInfo level : store.seedList("gradeLevels", GradeLevelInfo.class)) {
                if (level.getGradeLevel() != null && level.getGradeLevel() == req.getGradeLevel()) {
                    user.gradeLevel = level.getName();
                    store.touch("UpdateUserInfo");
                    return new SetGradeLevelRsp();
                }
            }
            throw new ServerError(ResultCode.RetCode_Error, "没有这个年级");
        });
        // 探测请求: no body, the answer's Ok code is all
        server.on("Hello", call -> null);
    }

    private LoginRsp login(Call call, LoginReq req) throws ServerError {
        Store.Account account;
        if (notEmpty(req.getUserName())) {
            account = store.accountByName(req.getUserName());
            if (account == null || req.getPassword() == null || !passwordMatches(account.password, req.getPassword())) {
                throw new ServerError(ResultCode.RetCode_Error, "账号或密码错误");
            }
        } else {
            // 自动登录: the refresh token (or the token) of an earlier login; an appToken that another
            // app hands over (sdk_token) is a token of this server too
            account = store.accountByRefreshToken(req.getRefresh_token());
            if (account == null) {
                account = store.accountByToken(req.getToken());
            }
            if (account == null) {
                account = store.accountByToken(req.getSdk_token());
            }
            if (account == null) {
                throw new ServerError(ResultCode.RetCode_Login_Expire, "登录已过期，请重新登录");
            }
        }
        long userId = call.header().getUserId();
        return loginRsp(account, account.userIds.contains(userId) ? userId : 0);
    }

    private LoginRsp loginRsp(Store.Account account, long userId) throws ServerError {
        List<UserInfo> infos = userInfos(account);
        if (infos.isEmpty()) {
            throw new ServerError(ResultCode.RetCode_Error, "账号没有可用的身份");
        }
        store.issueTokens(account);
        LoginRsp rsp = new LoginRsp();
        rsp.setToken(account.token);
        rsp.setRefresh_token(account.refreshToken);
        rsp.setUserInfoList(infos);
        rsp.setLoginUserId(userId != 0 ? userId : infos.get(0).getUserId());
        rsp.setIsFirstLogin(!account.loggedInBefore);
        account.loggedInBefore = true;
        setTabs(rsp, store.setting("loginTabs"));
        return rsp;
    }

    private static void setTabs(org.apache.thrift.TBase rsp, JsonElement tabs) {
        if (tabs != null && tabs.isJsonObject()) {
            JsonObject o = tabs.getAsJsonObject();
            if (rsp instanceof LoginRsp) {
                ((LoginRsp) rsp).setHasCircleTab(o.get("hasCircleTab").getAsBoolean());
                ((LoginRsp) rsp).setHasSnsTab(o.get("hasSnsTab").getAsBoolean());
                ((LoginRsp) rsp).setHasYkCourseTab(o.get("hasYkCourseTab").getAsBoolean());
            } else {
                ((SwitchUserRsp) rsp).setHasCircleTab(o.get("hasCircleTab").getAsBoolean());
                ((SwitchUserRsp) rsp).setHasSnsTab(o.get("hasSnsTab").getAsBoolean());
                ((SwitchUserRsp) rsp).setHasYkCourseTab(o.get("hasYkCourseTab").getAsBoolean());
            }
        }
    }

    /** Bits of ModifyUserInfoReq.modifyMask: 1 << AccountSetting value. */
    private ModifyUserInfoRsp modify(Call call, ModifyUserInfoReq req) throws ServerError {
        Store.Account account = call.requireUser();
        Store.User user = call.currentUser();
        long mask = req.getModifyMask();
        if (has(mask, AccountSetting.CustomId)) {
            String customId = req.getCustomId();
            if (!notEmpty(customId)) {
                throw new ServerError(ResultCode.RetCode_Error, "用户名不能为空");
            }
            Store.Account holder = store.accountByName(customId);
            if (holder != null && holder != account) {
                throw new ServerError(ResultCode.RetCode_CustomId_Exist, "用户名已存在");
            }
            account.customId = customId;
        }
        if (has(mask, AccountSetting.Password) || has(mask, AccountSetting.PasswordSMS) || has(mask, AccountSetting.Reset)) {
            if (!notEmpty(req.getPassword())) {
                throw new ServerError(ResultCode.RetCode_Error, "密码不能为空");
            }
            // by the old password (its digest, in verifyCode)
            if (has(mask, AccountSetting.Password) && (req.getVerifyCode() == null
                    || !passwordMatches(account.password, req.getVerifyCode()))) {
                throw new ServerError(ResultCode.RetCode_Error, "原密码错误");
            }
            // the app sends the password's digest, as at login
            account.password = req.getPassword();
        }
        if (has(mask, AccountSetting.Tel)) {
            // the code that SendShortMsgToNewNumberReq sent to the new number, once
            String code = store.takeShortMsgCode(req.getTel());
            if (code == null || !code.equals(req.getVerifyCode())) {
                throw new ServerError(ResultCode.RetCode_Error, "验证码错误");
            }
            user.mobilePhone = req.getTel();
        }
        if (has(mask, AccountSetting.Birthday)) {
            user.birthday = req.getBirthday();
        }
        if (has(mask, AccountSetting.Gender) && req.getGender() != null) {
            user.sex = req.getGender().name();
        }
        if (has(mask, AccountSetting.Nickname)) {
            user.nickName = req.getNickname();
        }
        if (has(mask, AccountSetting.Avatar)) {
            // the uploaded picture's address comes in whichever text field the caller filled
            for (String value : new String[]{req.getTel(), req.getCustomId(), req.getNickname(), req.getBirthday(), req.getVerifyCode()}) {
                if (value != null && value.contains("://")) {
                    user.avatarURL = value;
                }
            }
        }
        store.touch("UpdateUserInfo");
        return new ModifyUserInfoRsp();
    }

    private static boolean has(long mask, AccountSetting setting) {
        return (mask & (1L << setting.getValue())) != 0;
    }

    private List<UserInfo> userInfos(Store.Account account) {
        List<UserInfo> list = new ArrayList<>();
        for (Store.User user : store.usersOf(account)) {
            list.add(userInfo(store, account, user));
        }
        return list;
    }

    static UserInfo userInfo(Store store, Store.Account account, Store.User user) {
        UserInfo info = new UserInfo();
        info.setUserId(user.userId);
        info.setAccountId(user.accountId);
        info.setName(user.name);
        info.setNickName(user.nickName != null ? user.nickName : user.name);
        info.setRole(user.role);
        info.setTag(tag(store, user));
        if (user.avatarURL != null) {
            info.setAvatarURL(user.avatarURL);
        }
        if (user.schoolName != null) {
            info.setSchoolName(user.schoolName);
        }
        info.setSchoolId(String.valueOf(user.schoolId));
        StringBuilder classNames = new StringBuilder();
        for (Store.SchoolClass c : store.classesOf(user)) {
            classNames.append(classNames.length() > 0 ? " " : "").append(c.name);
        }
        info.setClassNames(classNames.toString());
        if (user.city != null) {
            info.setCity(user.city);
        }
        if (user.gradeLevel != null) {
            info.setGradeLevel(user.gradeLevel);
        }
        if (user.mobilePhone != null) {
            info.setMobilePhone(user.mobilePhone);
        }
        if (account != null) {
            info.setAccountName(account.accountName);
            if (account.customId != null) {
                info.setCustomId(account.customId);
            }
        }
        Store.User child = user.childId != 0 ? store.user(user.childId) : null;
        if (child != null) {
            info.setFamilyName(child.name);
        }
        return info;
    }

    /** 身份标签: 语文老师 / 刘阳的家长 / 学生 / 教职工. */
    static String tag(Store store, Store.User user) {
        if (user.role == UserRole.Teacher) {
            return (user.subject != null ? user.subject : "") + "老师";
        } else if (user.role == UserRole.Parent) {
            Store.User child = store.user(user.childId);
            return (child != null ? child.name + "的" : "") + "家长";
        } else if (user.role == UserRole.Student) {
            return "学生";
        } else if (user.role == UserRole.Staff) {
            return "教职工";
        }
        return user.role != null ? user.role.name() : "";
    }

    static Person person(Store store, Store.User user, String note) {
        Person person = new Person();
        person.setUserId(String.valueOf(user.userId));
        person.setName(user.name);
        if (user.mobilePhone != null) {
            person.setTel(user.mobilePhone);
        }
        if (user.avatarURL != null) {
            person.setAvatarUrl(user.avatarURL);
        }
        person.setNote(note != null && !note.isEmpty() ? note : tag(store, user));
        person.setRole(user.role);
        if (user.sex != null) {
            person.setGender(com.qualatec.thrift.common.Gender.valueOf(user.sex));
        }
        return person;
    }

    /** The app sends the MD5 (upper hex) of the password; the seed keeps it plain. */
    static boolean passwordMatches(String stored, String given) {
        return given.equals(stored) || given.equalsIgnoreCase(md5(stored));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
