/*
 * Keeps the single logged-in account in memory, mirrors it to a local database table, and reports
 * login outcomes to registered LoginObserver callbacks. A login starts from login, loginByUserId
 * or switchUser. Each of these registers the caller's observer and sends a network request. On
 * success the account record is built or updated, tab flags go to preferences, and the record and
 * a login-history row are persisted before all observers are notified and dropped. Most getters
 * and setters work on the current user entry inside the cached account, chosen by its
 * currentUserId, and each setter writes the whole record back.
 */
package com.qualatec.cloudcampus.account;

import android.database.Observable;
import android.text.TextUtils;

import timber.log.Timber;

import com.google.common.collect.Lists;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.GlobalDatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AccountInfoBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.LoginInfoBean;
import com.qualatec.cloudcampus.event.UserInfoUpdatedEvent;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.push.PushManager;
import com.qualatec.cloudcampus.module.report.LoginTimer;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.utils.StringHelper;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.cloudcampus.SwitchUserRsp;
import com.qualatec.thrift.cloudcampus.UpdateType;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.twlogin.TWLoginManager;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

/**
 * 账户信息管理.<br>
 * 实现Android Observer模式用于回调登录结果.<br>
 * 支持账户切换和再次登录.<br>
 */
public class AccountManager extends android.database.Observable<LoginObserver> {

    /**
     * Lazily created by getInstance; the constructor is private, so every caller shares this one
     * object and its observer list.
     */
    private static AccountManager instance = null;

    /**
     * In-memory current account; null means none has been loaded, the last password login failed,
     * or logout ran. persistAccountInfo reads this field, so it must be assigned before any save.
     */
    private AccountInfoBean accountInfo = null;

    /**
     * DAO over the account table keyed by account id; queried by the isLogin flag and by id, and
     * written with createOrUpdate.
     */
    private BaseDao<AccountInfoBean, Long> accountDao = new BaseDao<AccountInfoBean, Long>(AccountInfoBean.class, true);

    /**
     * Started before each password login and told whether it succeeded or failed; loginByUserId
     * and switchUser do not use it.
     */
    private LoginTimer loginTimer = new LoginTimer();

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the locked re-test stops two threads that both saw null from building two instances.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private AccountManager() {
    }

    /**
     * Answers from memory when an account is cached. Otherwise it loads the first stored row whose
     * isLogin column is true and caches it, so after a restart the first call restores the session
     * and later getters see it. Returns false when no such row exists.
     */
    public boolean isLoggedIn() {
        boolean isLogin = false;
        if (null != accountInfo) {
            isLogin = this.accountInfo.isLogin;
        } else {
            AccountInfoBean accountInfoBean = null;
            // If several rows carry isLogin true, only the first in query order is used.
            List<AccountInfoBean> accountInfoBeanList = accountDao.queryForEq("isLogin", true);
            if (StringUtils.isNotEmpty(accountInfoBeanList)) {
                accountInfoBean = accountInfoBeanList.get(0);
            }
            if (null != accountInfoBean) {
                setAccountInfo(accountInfoBean);
                isLogin = accountInfoBean.isLogin;
            }
        }
        return isLogin;
    }

    /**
     * Registers before sending so the observer is already listed when a callback fires.
     * android.database.Observable rejects a null observer and throws if the same observer is still
     * registered from an unfinished attempt.
     */
    public void login(LoginObserver observer, String curAccountName, String loginPwd, String needBack, String clientInfo, String macAddress) {
        registerObserver(observer);
        requestLogin(curAccountName, loginPwd, needBack, clientInfo, macAddress);
    }

    /**
     * Sends a password login. On failure, observers hear the error and the cached account is
     * cleared; on success, the response goes through onLoginSuccess.
     */
    private void requestLogin(String accountName,
                              String loginPwd,
                              String needBack,
                              String clientInfo,
                              String macAddress) {
        loginTimer.start();
        // The password is sent hashed with HashUtil when non-empty and as an empty string
        // otherwise. The request is asynchronous, so this method returns before either callback
        // runs.
        CloudRequestManager.getInstance().accountLogin(new CloudRequestManager.ResultCallback<LoginRsp>() {
                                                                  @Override
                                                                  public void onSuccess(LoginRsp loginRsp) {
                                                                      Timber.i("login success rsp:" + loginRsp);
                                                                      loginTimer.reportSuccess();
                                                                      onLoginSuccess(loginRsp);
                                                                  }

                                                                  @Override
                                                                  public void onFailure(String msg, int errCode) {
                                                                      Timber.e("login error:" + msg + "," + errCode);
                                                                      loginTimer.reportFailure();
                                                                      notifyLoginError(msg, errCode);
                                                                      // Cleared after notifying, so observers reacting
                                                                      // inside onLoginError still see the previous account
                                                                      // state.
                                                                      AccountManager.this.setAccountInfo(null);
                                                                  }
                                                              }
                , accountName
                , StringUtils.isNotEmpty(loginPwd) ? HashUtil.hash(loginPwd) : ""
                , needBack
                , clientInfo
                , macAddress);
    }

    /**
     * Turns a login response into the cached account. A null response is reported with the
     * package-decode error code. A bean that fails isValidate is reported with the generic error
     * code and leaves the cached account untouched.
     */
    private void onLoginSuccess(LoginRsp loginRsp) {
        if (loginRsp != null) {
            // 根据登录返回更新userInfo
            UserInfo newUserInfo = AccountInfoBean.getUserInfoFromLoginRsp(loginRsp);
            AccountInfoBean oldAccountInfo = null;
            if (null != newUserInfo) {
                // The stored record for the same account id, if any, is passed to
                // makeAccountInfoBean together with the response; when the response carries no
                // user info it stays null.
                oldAccountInfo = accountDao.queryById(newUserInfo.getAccountId());
            }
            AccountInfoBean accountInfo = AccountInfoBean.makeAccountInfoBean(loginRsp, oldAccountInfo);
            if (null != accountInfo && accountInfo.isValidate()) {
                if (loginRsp.isSetIsRRT()) {
                    PreferenceUtils.put(MainApplication.getApplication(), "", loginRsp.isIsRRT());
                }
                // Tab flags default when the response leaves them unset: circle off, sns on,
                // course off.
                boolean hasCircleTab = false;
                if (loginRsp.isSetHasCircleTab()) {
                    hasCircleTab = loginRsp.isHasCircleTab();
                    Timber.tag("circle").d("hasCircleTab %b", hasCircleTab);
                }
                PreferenceUtils.put(MainApplication.getApplication(), "hasCircleTab", hasCircleTab);

                boolean hasSnsTab = true;
                if (loginRsp.isSetHasSnsTab()) {
                    hasSnsTab = loginRsp.isHasSnsTab();
                    Timber.tag("circle").d("hasSnsTab %b", hasSnsTab);
                }
                PreferenceUtils.put(MainApplication.getApplication(), "hasSnsTab", hasSnsTab);

                boolean hasYkCourseTab = false;
                if (loginRsp.isSetHasYkCourseTab()) {
                    hasYkCourseTab = loginRsp.isHasYkCourseTab();
                    Timber.tag("circle").d("hasLiveTab %b", hasYkCourseTab);
                }

                // The live tab shows only when the circle tab is off. For example, circle true and
                // course true gives live false, while circle false and course true gives live
                // true.
                boolean hasLiveTab = hasCircleTab ? false : hasYkCourseTab;
                PreferenceUtils.put(MainApplication.getApplication(), "hasLiveTab", hasLiveTab);

                // Order matters here. The field is set first because persistAccountInfo reads it,
                // and notification comes last because notifyLoggedIn checks isVisitor and
                // isLoggedIn against the new in-memory account.
                setAccountInfo(accountInfo);
                persistAccountInfo();
                saveLoginInfo(accountInfo);
                notifyLoggedIn(loginRsp.isFirstLogin);
            } else {
                notifyLoginError("", ResultCode.RetCode_Error.getValue());
            }
        } else {
            notifyLoginError("", ResultCode.RetCode_PkgDecError.getValue());
        }
    }

    /**
     * Does nothing when no account is cached. Otherwise it marks the account logged out with empty
     * tokens, then writes the account and a history row before dropping it from memory, because
     * persistAccountInfo reads the field and would save nothing once it is null.
     */
    public void logout() {
        if (accountInfo != null) {
            accountInfo.isLogin = false;
            accountInfo.token = "";
            accountInfo.refreshToken = "";
            persistAccountInfo();
            saveLoginInfo(accountInfo);
            // Pending requests for the current user are cancelled before the in-memory account is
            // cleared.
            CloudRequestManager.getInstance().cancelCurrentUserRequests();
            setAccountInfo(null);
            //持久化和内存都清了数据
            // 清除登录账号的相关数据
            AddressBookStore.getInstance().clear();
            // Together with the address book, these per-account caches, the chat session and the
            // push registration are reset, so the next login starts without the previous account's
            // data.
            ClassListStore.getInstance().clear();
            ChatManager.getInstance().logout();
            PushManager.getInstance().syncAccount();

            CountBean.clearUp();
            TWLoginManager.logout();

            //清除相应的红点
            PreferenceUtils.put(MainApplication.getContext(), "plugin_check_redSpot", true);
            // Tab preferences return to the defaults onLoginSuccess uses when a response sets
            // none: circle off, sns on, live off.
            PreferenceUtils.put(MainApplication.getApplication(), "hasCircleTab", false);
            Timber.tag("circle").d("hasCircleTab %b", false);
            PreferenceUtils.put(MainApplication.getApplication(), "hasSnsTab", true);
            Timber.tag("circle").d("hasSnsTab %b", true);
            PreferenceUtils.put(MainApplication.getApplication(), "hasLiveTab", false);
            Timber.tag("circle").d("hasLiveTab %b", false);
        }
    }

    public AccountInfoBean getAccountInfo() {
        return accountInfo;
    }

    /**
     * Plain assignment; nothing is persisted here.
     */
    private void setAccountInfo(AccountInfoBean account) {
        accountInfo = account;
    }

    /**
     * Records or updates a history row built from the account. A null account is skipped, and a
     * database error is printed and otherwise ignored.
     */
    private void saveLoginInfo(AccountInfoBean accountInfoBean) {
        if (null != accountInfoBean) {
            LoginInfoBean loginInfoBean = LoginInfoBean.make(accountInfoBean);
            try {
                GlobalDatabaseHelper.getInstance().getDao(LoginInfoBean.class).createOrUpdate(loginInfoBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the cached account, including its whole user map, to the account table; it is a no-op
     * when nothing is cached. Every setter below calls this after editing.
     */
    public void persistAccountInfo() {
        AccountInfoBean accountInfoBean = getAccountInfo();
        saveAccountInfo(accountInfoBean);
    }

    private void saveAccountInfo(AccountInfoBean accountInfoBean) {
        if (accountInfoBean != null) {
            Timber.i("save AccountInfoBean:" + accountInfoBean);
            accountDao.createOrUpdate(accountInfoBean);
        }
    }

    /**
     * 通知界面登录失败
     *
     * @param msg
     * @param code
     */
    private void notifyLoginError(String msg, int code) {
        // Each registered observer is called in registration order, then all are removed. An
        // observer therefore hears at most one outcome per registration and must register again
        // for the next attempt.
        for (LoginObserver observer : mObservers) {
            observer.onLoginError(msg, code);
        }
        super.unregisterAll();
    }

    /**
     * 通知界面登录成功
     */
    private void notifyLoggedIn(boolean isFirst) {
        // Same one-shot delivery as the error path; isFirst comes from the login response and is
        // always false after a user switch.
        for (LoginObserver observer : mObservers) {
            observer.onLoginSuccess(isFirst);
        }
        super.unregisterAll();

        // Runs after observers are dropped. A non-visitor whose cached account is flagged logged
        // in gets every config refreshed and a chat connection. Otherwise only the splash screen
        // config is refreshed. Push account sync and avatar caching follow in both cases.
        if (!AccountManager.getInstance().isVisitor() && AccountManager.getInstance().isLoggedIn()) {
            //登录成功后刷新配置信息
            ConfigUpdateManager.getInstance().refreshAllConfigs();
            //并连接聊天服务器
            ChatManager.getInstance().login();
        } else {
            //游客或未登录时只拉取闪屏的配置信息
            ConfigUpdateManager.getInstance().refreshConfigs(Lists.newArrayList(UpdateType.UpdateSplashScreen), null, true);
        }
        //同步推送账号
        PushManager.getInstance().syncAccount();

        cacheAvatar();
    }

    /**
     * Pre-caches the current user's avatar image; skipped when the URL is empty or there is no
     * current user.
     */
    private void cacheAvatar() {
        if (StringUtils.isNotEmpty(getAvatarUrl())) {
            ImageLoader2.cache(getAvatarUrl());
        }
    }

    /**
     * 切换用户
     *
     * @param observer
     * @param userId
     */
    public void switchUser(LoginObserver observer, final long userId) {
        // The server's response must name a user already in the cached user map. Otherwise
        // observers get the generic error and the account is left unchanged.
        registerObserver(observer);
        CloudRequestManager.getInstance().switchUser(new CloudRequestManager.ResultCallback<SwitchUserRsp>() {
            @Override
            public void onSuccess(SwitchUserRsp switchUserRsp) {
                Timber.d("response: userId=" + switchUserRsp.getUserId());

                UserInfoBean userInfoBean = getUserInfoHolder(switchUserRsp.getUserId());
                if (userInfoBean != null) {
                    // The requested userId, not the id in the response, becomes the current user;
                    // a null refresh token is stored as an empty string.
                    accountInfo.currentUserId = userId;
                    accountInfo.refreshToken = switchUserRsp.getRefreshToken() == null ? "" : switchUserRsp.getRefreshToken();
                    accountInfo.token = switchUserRsp.getToken();
                    persistAccountInfo();
                    saveLoginInfo(accountInfo);

                    // 清除登录账号的相关数据
                    AddressBookStore.getInstance().clear();
                    // These stores and the chat session belong to the previous user. Unlike
                    // logout, the feed store is cleared here too, and push sync waits for
                    // notifyLoggedIn.
                    ClassListStore.getInstance().clear();
                    ChatManager.getInstance().logout();
                    FeedLocalStore.getInstance().clear();

                    CountBean.clearUp();

                    // Same tab defaults and live-tab rule as onLoginSuccess.
                    boolean hasCircleTab = false;
                    if (switchUserRsp.isSetHasCircleTab()) {
                        hasCircleTab = switchUserRsp.isHasCircleTab();
                        Timber.tag("circle").d("hasCircleTab %b", hasCircleTab);
                    }
                    PreferenceUtils.put(MainApplication.getApplication(), "hasCircleTab", hasCircleTab);

                    boolean hasSnsTab = true;
                    if (switchUserRsp.isSetHasSnsTab()) {
                        hasSnsTab = switchUserRsp.isHasSnsTab();
                        Timber.tag("circle").d("hasSnsTab %b", hasSnsTab);
                    }
                    PreferenceUtils.put(MainApplication.getApplication(), "hasSnsTab", hasSnsTab);

                    boolean hasYkCourseTab = false;
                    if (switchUserRsp.isSetHasYkCourseTab()) {
                        hasYkCourseTab = switchUserRsp.isHasYkCourseTab();
                        Timber.tag("circle").d("hasLiveTab %b", hasYkCourseTab);
                    }
                    boolean hasLiveTab = hasCircleTab ? false : hasYkCourseTab;
                    PreferenceUtils.put(MainApplication.getApplication(), "hasLiveTab", hasLiveTab);

                    notifyLoggedIn(false);
                } else {
                    Timber.e("error for get userForIds");
                    notifyLoginError("error for system", ResultCode.RetCode_Error.getValue());
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
                // A failed switch leaves the cached account and its tokens unchanged.
                notifyLoginError(msg, errCode);
            }
        }, userId);
    }

    /**
     * 查询用户登录历史记录
     */
    public List<LoginInfoBean> getLoginHistory() {
        // Ordered newest first by the time column; returns null rather than an empty list when the
        // query throws.
        List<LoginInfoBean> res = null;
        try {
            res = GlobalDatabaseHelper.getInstance().getDao(LoginInfoBean.class).queryBuilder().orderBy("time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The token getters and getAccountName return an empty string when no account is cached, so
     * callers need not null-check.
     */
    public String getToken() {
        return accountInfo != null ? accountInfo.token : "";
    }

    public String getRefreshToken() {
        return accountInfo != null ? accountInfo.refreshToken : "";
    }

    public String getAccountName() {
        return accountInfo != null ? accountInfo.accountName : "";
    }

    public long getAccountId() {
        // Returns 0 when there is no current user.
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getAccountId() : 0;
    }

    /**
     * 账号
     *
     * @return String user account.
     */
    public String getCustomId() {
        UserInfo userInfo = getCurrentUserInfo();
        return StringUtils.isNotEmpty(userInfo) ? userInfo.customId : "";
    }

    public UserInfoBean getCurrentUserHolder() {
        // The current user is the userInfoMap entry for currentUserId; a missing entry also yields
        // null.
        return accountInfo != null ? accountInfo.userInfoMap.get(accountInfo.currentUserId) : null;
    }

    public UserInfo getCurrentUserInfo() {
        return getCurrentUserHolder() != null ? getCurrentUserHolder().userInfo : null;
    }

    public long getCurrentUserId() {
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getUserId() : 0;
    }

    public String getTag() {
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getTag() : "";
    }

    public String getNickName() {
        // Unlike the other string getters, this returns null rather than an empty string when
        // there is no current user.
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getNickName() : null;
    }

    public String getAvatarUrl() {
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getAvatarURL() : "";
    }

    /**
     * 更新缓存中的头像
     *
     * @param avatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
        // Empty URLs are ignored. The cached UserInfo is edited in place and saved at once.
        if (!TextUtils.isEmpty(avatarUrl) && getCurrentUserInfo() != null) {
            getCurrentUserInfo().setAvatarURL(avatarUrl);
            persistAccountInfo();
        }
    }

    public UserRole getRole() {
        return getCurrentUserInfo() != null ? getCurrentUserInfo().getRole() : null;
    }

    public String getRoleTag() {
        String roleTag = null;
        UserRole role = getRole();
        if (UserRole.Parent.equals(role)) {      // 家长
            roleTag = "";
        } else if (UserRole.Teacher.equals(role)) {  // 老师
            roleTag = "";
        } else if (UserRole.Staff.equals(role) ||    // 教职工
                UserRole.SchoolManager.equals(role)) {  // 学校管理员
            roleTag = "";
        } else if (UserRole.Visitor.equals(role)) {  // 游客
            roleTag = "";
        } else if (UserRole.Student.equals(role)) {  // 学生
            roleTag = "";
        } else if (UserRole.SystemManager.equals(role) ||  // 系统管理员
                UserRole.PlateManager.equals(role)) {   // 平台管理员
            // System and platform managers map to "manager"; a null role, or any role not listed
            // above, leaves the tag null.
            roleTag = "manager";
        }
        return roleTag;
    }

    /**
     * Null when no account is cached, when the map is empty, or when the id is absent.
     */
    public UserInfoBean getUserInfoHolder(long userId) {
        UserInfoBean result = null;
        if (accountInfo != null) {
            if (StringUtils.isNotEmpty(accountInfo.userInfoMap)) {
                result = accountInfo.userInfoMap.get(userId);
            }
        }
        return result;
    }

    public List<UserInfoBean> getAllUserInfoHolders() {
        List<UserInfoBean> result = null;
        if (accountInfo != null) {
            if (StringUtils.isNotEmpty(accountInfo.userInfoMap)) {
                // A new list, so callers can change it without touching the map; null rather than
                // empty when there are no users.
                result = new ArrayList<UserInfoBean>(accountInfo.userInfoMap.values());
            }
        }
        return result;
    }

    public boolean isStudent() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (!StringUtils.isEmpty(userInfo)) {
            result = userInfo.role == UserRole.Student;
        }
        return result;
    }

    public boolean isParent() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (!StringUtils.isEmpty(userInfo)) {
            result = userInfo.role == UserRole.Parent;
        }
        return result;
    }

    public boolean isTeacher() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (!StringUtils.isEmpty(userInfo)) {
            result = userInfo.role == UserRole.Teacher;
        }
        return result;
    }

    public boolean isManager() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (!StringUtils.isEmpty(userInfo)) {
            // Covers school managers and staff only; system and platform managers are not counted,
            // unlike in getRoleTag.
            result = userInfo.role == UserRole.SchoolManager || userInfo.role == UserRole.Staff;
        }
        return result;
    }

    public boolean isVisitor() {
        // A null role counts as not a visitor.
        return getRole() != null && getRole().equals(UserRole.Visitor);
    }

    public boolean hasMobilePhone() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (StringUtils.isNotEmpty(userInfo) && StringUtils.isNotEmpty(userInfo.getMobilePhone())) {
            result = true;
        }
        return result;
    }

    public boolean hasClassNames() {
        // A class-names string made only of whitespace counts as none.
        return StringUtils.isNotEmpty(getCurrentUserInfo()) && StringUtils.isNotEmpty(getCurrentUserInfo().getClassNames().trim());
    }

    /**
     * 工作台（插件页）对登录的非游客用户开启
     */
    public boolean isPluginEnabled() {
        // isLoggedIn may load the account from the database when memory is empty.
        return isLoggedIn() && !isVisitor();
    }

    /**
     * 快捷发布（通知、作业等发到班级）要求用户有所在班级
     */
    public boolean hasShortcutPermission() {
        return hasClassNames();
    }

    public boolean hasCustomId() {
        boolean result = false;
        UserInfo userInfo = getCurrentUserInfo();
        if (StringUtils.isNotEmpty(userInfo) && StringUtils.isNotEmpty(userInfo.getCustomId())) {
            result = true;
        }
        return result;
    }

    /**
     * Every user's customId takes the new value, but account names are replaced only when the
     * current account name is not a mobile number. For example, with a non-numeric login name both
     * fields change; with a mobile-number login name only customId changes.
     */
    public void setAccountName(String accountName) {
        if (accountInfo != null) {
            Collection<UserInfoBean> userInfoBeans = this.accountInfo.userInfoMap.values();
            for (UserInfoBean info : userInfoBeans) {
                if (!StringHelper.isMobileNumber(getAccountName())) {
                    info.userInfo.accountName = accountName;
                }

                info.userInfo.customId = accountName;
            }
            // The account-level name changes after the loop, so the mobile-number test inside the
            // loop sees the old name for every user.
            if (!StringHelper.isMobileNumber(getAccountName())) {
                this.accountInfo.accountName = accountName;
            }
            persistAccountInfo();
        }
    }

    /**
     * Mirror of setAccountName: every user's mobilePhone takes the value, and account names change
     * only when the current account name is a mobile number.
     */
    public void setMobilePhone(String accountName) {
        if (accountInfo != null) {
            Collection<UserInfoBean> userInfoBeans = this.accountInfo.userInfoMap.values();
            for (UserInfoBean userInfoBean : userInfoBeans) {
                assert (userInfoBean != null);
                if (StringHelper.isMobileNumber(getAccountName())) {
                    userInfoBean.userInfo.accountName = accountName;
                }
                userInfoBean.userInfo.mobilePhone = accountName;
            }
            if (StringHelper.isMobileNumber(getAccountName())) {
                this.accountInfo.accountName = accountName;
            }
            persistAccountInfo();
        }
    }

    /**
     * Merges a server user list into the cached map. Existing entries keep their bean but get the
     * new UserInfo and timestamp, unknown ids get a fresh bean, and old ids missing from the list
     * are dropped. For example, map {1,2,3} with list [2,4]: 2 is updated and 4 is added, the map
     * now holds 4 entries, which is more than 2, so 1 and 3 are removed, leaving {2,4}. An empty
     * list, or no cached account, does nothing.
     */
    public void updateUserInfos(List<UserInfo> userInfoList, long timestamp) {
        if (StringUtils.isNotEmpty(userInfoList) && accountInfo != null) {

            // Snapshot of the ids before merging. Each id seen in the list is taken out, so what
            // remains are the ids to delete.
            List<Long> oldUserIds = Lists.newArrayList(accountInfo.userInfoMap.keySet());
            for (UserInfo userInfo : userInfoList) {
                UserInfoBean bean;
                if (accountInfo.userInfoMap.containsKey(userInfo.getUserId())) {
                    bean = accountInfo.userInfoMap.get(userInfo.getUserId());
                } else {
                    bean = UserInfoBean.fromUserInfo(userInfo, null);
                }
                if (null != bean.userInfo) {
                    bean.userInfo = userInfo;
                    bean.userInfoTime = timestamp;
                    if (!accountInfo.userInfoMap.containsKey(userInfo.userId)) {
                        accountInfo.userInfoMap.put(userInfo.userId, bean);
                    }
                }
                oldUserIds.remove(Long.valueOf(userInfo.userId));
            }
            // Removal runs only when the map has outgrown the list. With map {1,2} and list [3,4],
            // the map reaches 4 entries, so 1 and 2 are removed.
            if (accountInfo.userInfoMap.size() > userInfoList.size()) {
                for (long id : oldUserIds) {
                    accountInfo.userInfoMap.remove(id);
                }
            }
            persistAccountInfo();

            // Posted after persisting, so subscribers that read back through this manager see the
            // saved data.
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        }
    }

    /**
     * This setter and the ones below edit the current user's holder and save the whole account;
     * with no current user they do nothing.
     */
    public void setCity(String city) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.userInfo.setCity(city);
            persistAccountInfo();
        }
    }

    public void setGradeLevel(String gradeLevel) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.userInfo.setGradeLevel(gradeLevel);
            persistAccountInfo();
        }
    }

    public void setSplashScreenListTime(long timestamp) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.splashScreenListTime = timestamp;
            persistAccountInfo();
        }
    }

    public void setAddressBookTime(long timestamp) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.addressBookTime = timestamp;
            persistAccountInfo();
        }
    }

    /**
     * Stores the response together with its fetch timestamp on the current user.
     */
    public void setPerformanceConfig(GetPerformanceReportConfigRsp rsp, long timestamp) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.performanceReportConfig = rsp;
            holder.performanceReportConfigTime = timestamp;
            persistAccountInfo();
        }
    }

    public void setClassList(GetClassListRsp rsp, long timestamp) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.classList = rsp;
            holder.classListTime = timestamp;
            persistAccountInfo();
        }
    }

    public void setReceiverListTime(long timestamp) {
        UserInfoBean holder = getCurrentUserHolder();
        if (holder != null) {
            holder.receiverListTime = timestamp;
            persistAccountInfo();
        }
    }


    /**
     * 通过userId登录
     * @param observer
     * @param userId
     */
    public void loginByUserId(LoginObserver observer,long userId) {
        // Registers the observer, then subscribes to the Rx login stream; a success goes through
        // onLoginSuccess just like a password login.
        registerObserver(observer);
        // The start time is captured so the success handler can log how long the login took.
        final long startTime = System.currentTimeMillis();
        Timber.d("start login at " + startTime);
        CloudRequestManager.getInstance().login(userId).subscribe(new Action1() {
                                                                      @Override
                                                                      public void call(Object o) {
                                                                          handleLoginRsp((LoginRsp)o);
                                                                      }
                                                                      public void handleLoginRsp(LoginRsp rsp) {
                                                                          Timber.i("szyxy login success rsp:" + rsp);
                                                                          Timber.w("notifyLoginSuccess szyxy Login cost "+(System.currentTimeMillis()-startTime)+"");
                                                                          onLoginSuccess(rsp);
                                                                      }
                                                                  }
                , new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLoginError((Throwable) o);
                    }

                    public void handleLoginError(Throwable throwable) {
                        // Only API errors clear the cached account. Any other throwable is
                        // reported with the package-decode error code and leaves the cached
                        // account as it is.
                        if(throwable instanceof ApiException) {
                            ApiException apiException = (ApiException)throwable;
                            String msg = apiException.getMessage();
                            int errCode = apiException.getCode();
                            Timber.e("szyxy login error, msg: " + throwable.getMessage() + ""+errCode);
                            notifyLoginError(msg, errCode);
                            AccountManager.this.setAccountInfo(null);
                        } else {
                            notifyLoginError(throwable.getMessage(), ResultCode.RetCode_PkgDecError.getValue());
                        }

                    }
                });
    }

}
