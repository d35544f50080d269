/*
 * Lazily created singleton that wraps the Tencent IM SDK. The constructor configures and
 * initializes the SDK once. login() uses a signature cached per user in preferences, or fetches a
 * new one from the server, then logs in. Every outcome is broadcast as a StatusEvent on EventBus,
 * and the "IMLine" preference records whether the user is online. Listeners registered at init
 * pass incoming chat messages and refreshes to ConversationManager. logout() clears
 * ConversationManager, ChatPermissionManager and GroupInfoCache.
 */
package com.qualatec.cloudcampus.module.chat;

import android.text.TextUtils;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.RefreshEvent;
import com.qualatec.cloudcampus.event.StatusEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.GetIMSigRsp;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMRefreshListener;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.core.Logger;
import rx.functions.Action1;

/**
 * 聊天sdk管理
 */
public class ChatManager {

    private static final String TAG = ChatManager.class.getSimpleName();

    /**
     * Login error codes that onError sorts into two groups: the codes that trigger a fresh
     * signature request and the codes that trigger one login retry.
     */
    private static final int ERROR_CODE_70001 = 70001;
    private static final int ERROR_CODE_70052 = 70052;
    private static final int ERROR_CODE_70169 = 70169;
    private static final int ERROR_CODE_70201 = 70201;
    private static final int ERROR_CODE_70202 = 70202;
    private static final int ERROR_CODE_70203 = 70203;
    private static final int ERROR_CODE_70205 = 70205;
    private static final int ERROR_CODE_70207 = 70207;
    private static final int ERROR_CODE_70208 = 70208;
    private static final int ERROR_CODE_70212 = 70212;
    private static final int ERROR_CODE_70213 = 70213;
    private static final int ERROR_CODE_70308 = 70308;
    private static final int ERROR_CODE_70348 = 70348;
    private static final int ERROR_CODE_70401 = 70401;

    //单例
    private static volatile ChatManager instance = null;
    //是否初始化成功
    private boolean initialized;
    //重试次数
    private int retryCount = 1;

    private ChatManager(){
        initIMSdk();
    }

    /**
     * Double-checked locking: the instance is volatile, so a thread that skips the lock still sees
     * a fully constructed object.
     */
    public static ChatManager getInstance(){
        if(instance==null)
            synchronized (ChatManager.class){
                if(instance==null){
                    instance = new ChatManager();
                }
            }
        return instance;
    }

    //进行sdk的初始化
    public void initIMSdk(){

        //没有初始化
        if(!initialized){
            //进行初始化
            try{
                // The initialized flag is set only after every SDK call below returns. An
                // exception leaves it false and is only logged, so a later call runs the whole
                // setup again.
                List<String> customFriendshipFields = new ArrayList<>();
                // Asks the SDK to return this custom profile field. ChatProfileUtils.toUserRole
                // reads the user's role from it.
                customFriendshipFields.add("Tag_Profile_Custom_Role");
                //初始化聊天config
                TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[TIMLogLevel.OFF.ordinal()]);
                TIMManager.getInstance().disableAutoReport();
                TIMManager.getInstance().disableCrashReport();
                TIMManager.getInstance().enableGroupInfoStorage(true);
                TIMManager.getInstance().addMessageListener(new NewMessageListener());
                TIMManager.getInstance().setRefreshListener(new RefreshListener());
                TIMManager.getInstance().setGroupAssistantListener(new EmptyAssistantListener());
                TIMManager.getInstance().initFriendshipSettings(63, customFriendshipFields);
                TIMManager.getInstance().init(MainApplication.getContext());

                initialized = true;
                Logger.debug("initIMsdk");
            }catch (Exception e){
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * Counts as logged in whenever the SDK reports a non-empty login user.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    public void login() {
        Logger.debug("ChatManager login");

        // The key joins the current user id with "im_signature", so each account keeps its own
        // cached signature.
        String signature = PreferenceUtils.getString(MainApplication.getApplication(), AccountManager.getInstance().getCurrentUserId() + "im_signature");
        // Only whether a signature exists is logged; its value is masked.
        Logger.debug("signature:"+(TextUtils.isEmpty(signature) ? "" : "***"));
        if(TextUtils.isEmpty(signature)){
            //请求新的签名
            Logger.debug("getNewSignature");
            requestSignature();
        }else{
            //登录IMSDK
            Logger.debug("IMSDKLogin");
            loginWithSignature(signature);
        }

    }

    /**
     * 请求签名
     */
    private void requestSignature() {

        // doOnNext stores the new signature before the subscriber logs in with it, so the next
        // login() finds it in the cache. A failed fetch posts StatusEvent(false) and does not log
        // in.
        CloudRequestManager.getInstance().fetchIMSig()
                .doOnNext(new Action1<GetIMSigRsp>() {
                    @Override
                    public void call(GetIMSigRsp getIMSigRsp) {
                        PreferenceUtils.put(MainApplication.getApplication(),AccountManager.getInstance().getCurrentUserId()+"im_signature",getIMSigRsp.getSig());
                    }
                })
                .subscribe(new Action1<GetIMSigRsp>() {
                    @Override
                    public void call(GetIMSigRsp getIMSigRsp) {
                        Logger.debug("getSignature Success");
                        loginWithSignature(getIMSigRsp.getSig());
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusEvent(false));
                        Logger.debug("get signature fail");
                    }
                });
    }

    private void loginWithSignature(String signature){
        //登录IM
        TIMUser timUser = new TIMUser();
        // The account type and app id here must match the app id passed to login below.
        timUser.setAccountType(String.valueOf(6260));
        timUser.setAppIdAt3rd(String.valueOf(1400011984));
        timUser.setIdentifier(String.valueOf(AccountManager.getInstance().getCurrentUserId()));

        TIMManager.getInstance().login(1400011984, timUser, signature, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // 70001 and 70052 request a new signature, and the listed 70xxx codes go through
                // retryLogin. Any other code just fails. In every case StatusEvent(false) is still
                // posted below, so listeners can see a failure followed later by a success.
                switch(i){
                    //重新请求签名
                    case ERROR_CODE_70001:
                    case ERROR_CODE_70052:
                        requestSignature();
                        break;
                    //重新尝试登录
                    case ERROR_CODE_70169:
                    case ERROR_CODE_70201:
                    case ERROR_CODE_70202:
                    case ERROR_CODE_70203:
                    case ERROR_CODE_70205:
                    case ERROR_CODE_70207:
                    case ERROR_CODE_70208:
                    case ERROR_CODE_70212:
                    case ERROR_CODE_70213:
                    case ERROR_CODE_70308:
                    case ERROR_CODE_70348:
                    case ERROR_CODE_70401:
                        retryLogin();
                        break;
                }
                Logger.debug("im login fail");
                EventBus.getDefault().post(new StatusEvent(false));
            }

            @Override
            public void onSuccess() {
                // The user-status listener is installed only after a successful login. Then IMLine
                // is set true, the user's own profile is cached, and success is broadcast.
                TIMManager.getInstance().setUserStatusListener(new UserStatusListener());
                PreferenceUtils.put(MainApplication.getApplication(), "IMLine", true);
                Logger.debug("im login success");
                syncSelfProfile();
                EventBus.getDefault().post(new StatusEvent(true));
            }
        });
    }

    private void retryLogin() {
        // Post-decrement trace with retryCount 1: the first retrying failure sees 1 > 0, leaves 0
        // and calls login() again. The next one sees 0, leaves -1 and resets to 1. A successful
        // login does not reset the count.
        if(retryCount-->0){
            Logger.e("retry"+retryCount);
            //重新登录
            login();
        }else {
            retryCount = 1;
        }
    }

    public String getLoginUser(){
        return TIMManager.getInstance().getLoginUser();
    }

    private void syncSelfProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // Caches the logged-in user's own profile in ChatPermissionManager, keyed by its
                // identifier.
                ChatPermissionManager.getInstance().cacheProfile(timUserProfile.getIdentifier(), timUserProfile);
            }

            @Override
            public void onError(int i, String s) {
                Logger.debug(s);
            }
        });

    }

    private class NewMessageListener implements TIMMessageListener {

        /**
         * Overwritten for every message and only read inside the loop.
         */
        private TIMConversationType conversationType = null;

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            // Messages are handled only once ConversationManager has loaded its conversations. The
            // list is reversed in place before handling. The method returns false after handling
            // and true when it skips the batch.
            if(ConversationManager.getInstance().isLoaded()){
                Collections.reverse(list);
                for(TIMMessage message : list){
                    conversationType = message.getConversation().getType();
                    // Only one-to-one (C2C) and group messages set the plugin red-spot flag and
                    // reach ConversationManager; other conversation types are ignored.
                    if(conversationType.equals(TIMConversationType.C2C) || conversationType.equals(TIMConversationType.Group)){
                        //收到消息，设置插件未读为true
                        PreferenceUtils.put(MainApplication.getContext(), "plugin_check_redSpot",true);
                        //在ConversationManager中处理这条消息
                        ConversationManager.getInstance().handleNewMessage(message);
                    }
                }
                return false;
            }
            return true;
        }
    }


    /**
     * 被踢下线或票据过期时标记离线并通知刷新
     */
    private class UserStatusListener implements TIMUserStatusListener{
        /**
         * Being forced offline and an expired signature are handled the same way: IMLine is set
         * false and a RefreshEvent is posted. No re-login is attempted here.
         */
        @Override
        public void onForceOffline() {
            PreferenceUtils.put(MainApplication.getApplication(), "IMLine",false);
            EventBus.getDefault().post(new RefreshEvent());
        }

        /**
         * 当前用户的票据（签名）过期
         */
        @Override
        public void onUserSigExpired() {
            PreferenceUtils.put(MainApplication.getApplication(), "IMLine",false);
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    /**
     * Every callback is empty; it is still registered as the SDK's group assistant listener during
     * init.
     */
    private class EmptyAssistantListener implements TIMGroupAssistantListener{
        @Override
        public void onMemberJoin(String str, List<TIMGroupMemberInfo> list) {

        }

        @Override
        public void onMemberQuit(String str, List<String> list) {

        }

        @Override
        public void onMemberUpdate(String str, List<TIMGroupMemberInfo> list) {

        }

        @Override
        public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {

        }

        @Override
        public void onGroupDelete(String s) {

        }

        @Override
        public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {

        }
    }

    private class RefreshListener implements TIMRefreshListener {

        /**
         * A full refresh reloads all conversations. onRefreshConversation below only logs the list
         * it receives.
         */
        @Override
        public void onRefresh() {
            Logger.debug("onRefresh");
            ConversationManager.getInstance().loadConversations();
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> list) {
            Logger.debug("onRefreshConversation");
            Logger.debug(list.toString());
        }
    }

    /**
     * Logs out of the SDK and empties the chat caches. The initialized flag and the cached
     * signature in preferences are left as they are.
     */
    public void logout(){
        TIMManager.getInstance().logout();
        ConversationManager.getInstance().clear();
        ChatPermissionManager.getInstance().clear();
        GroupInfoCache.getInstance().clear();
    }

}
