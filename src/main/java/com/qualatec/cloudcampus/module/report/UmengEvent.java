/*
 * Names every analytics event the app sends to Umeng and sends it through MobclickAgent under the
 * constant's eventId, not its Java name. Callers have three paths: sendEvent for a plain count,
 * sendComplexEvent(type) for a count tagged with a single "type" attribute, and the
 * setAttribute/setDuration chain ended by sendComplexEvent(). Each constant is one shared
 * instance, so attributes and a duration set through that chain stay on the constant. Every later
 * sendComplexEvent() call on it sees them, from any caller or thread, until they are overwritten.
 * Each send also writes a Timber debug line.
 */
package com.qualatec.cloudcampus.module.report;

import com.qualatec.appframework.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import timber.log.Timber;

import java.util.HashMap;

/**
 * The string passed to each constant is the id reported to Umeng. Changing it reports the event
 * under a new id, while renaming the constant leaves the reported id unchanged.
 */
public enum UmengEvent {
    /* 登录相关 */
    FORGET_PASSWD("10000_01"), // 忘记密码
    /**
     * Ids in this first block follow a five-digit, underscore, two-digit pattern. Later entries
     * mostly use snake or camel case text instead, and both forms are sent the same way.
     */
    MODIFY_PASSWD_OK("10100_01"), // 修改密码OK
    MODIFY_PASSWD_INGORE("10100_02"),   //修改密码-忽略
    SET_PICTURE("10101_01"),   //上传照片OK
    SET_PICTURE_INGORE("10101_02"), //上传照片-忽略

    /* 消息页面相关 */
    MESSAGE_PAGE_ADD("20000_01"), //message tab page add btn clicked events
    MESSAGE_PAGE_HOMEWORK("20000_02"), //点击作业
    MESSAGE_PAGE_NOTICE("20000_03"), //点击公告
    MESSAGE_PAGE_DAILY("20000_04"), //点击晨晚检
    MESSAGE_PAGE_SCORE("20000_05"), //点击成绩
    MESSAGE_PAGE_GROUP_CHAT("20000_06"), //点击群聊

    MESSAGE_PAGE_PUBLIC_HOMEWORK("20100_01"), //发作业事件
    MESSAGE_PAGE_PUBLIC_NOTICE("20100_02"), //发公告事件
    MESSAGE_PAGE_RECORD_DAILY("20100_03"), //晨晚检事件

    PREVIEW_WORK_FOR_PARENT_DOWN("20200_02"),//查看作业详情界面-附件下载按钮

    PREVIEW_WORK_FOR_TEACHER_PUBLISH_HOMEWORK("20300_01"),//查看作业详情界面-老师通知提交情况
    PREVIEW_WORK_FOR_TEACHER_GET_FEEDBACK("20300_03"),//老师查看作业回执

    PREVIEW_DAYLIY_INFO_FOR_TEACHER("20600_01"),//查看每日信息
    PREVIEW_DAYLIY_INFO_SUBMIT("20600_02"),     //点击通知提交

    PREVIEW_SCORE_DETAIL("20800_01"),//点击成绩列表中的item

    PREVIEW_NOTICE_TEACHER("21000_01"),//查看公告详情

    /* 首页相关 */
    INTO_PUBLISH_FEED("30000_01"),//首页发布公告入口

    /* MINE 相关 */
    MINE_PAGE_ITEM_INFO("40000_01"),        //我页个人信息面item
    MINE_PAGE_ITEM_RECORD_ALBUN("40000_02"),//我页成长相册item
    MINE_PAGE_ITEM_COMMONSET("40000_03"),   //我页通用设置item
    MINE_PAGE_ITEM_FEEDBACK("40000_04"),    //我页意见反馈item
    MINE_PAGE_ITEM_ABOUT_US("40000_05"),    //我页关于我们page
    MINE_PAGE_ITEM_ADDRESS("40000_06"),     //首页 通讯录item

    RECORD_GROW_ALBUM_LIST("40200_01"),     //详细成长相册列表页

    COMMON_SETTING_CHANGE_PASSWD("40300_01"),   //通用设置change passwd
    COMMON_SETTING_CLEAR_CACHE("40300_02"),     //通用设置clear cache
    COMMON_SETTING_CHECK_NEW_VERSION("40300_03"),    //通用设置check new version

    /*晨晚检 相关*/
    PREVIEW_WORK_FOR_BACK("20301_01"),//查看作业详情-返回
    PREVIEW_DAILY_PAGE("20500_01"),//查看每日信息-返回
    PREVIEW_SCORE_REPORT("20801_01"),//查看详情-成绩单按钮
    PREVIEW_NOTICE_PARENT("20900_01"),//查看公告
    AMUSEMENT_LIST("30200_01"),//首页娱乐活动点击事件
    /**
     * Sits among the numbered ids but uses a text id; where a constant appears in the list has no
     * effect on what is sent.
     */
    AMUSEMENT_DETAIL("amusement_detail"),//动员令详情页点击参加
    ABOUT_YXY("40500_01"),  //关于我们按钮

    /* 通讯录点击详情页相关 */
    DETAIL_PAGE_SEND_MESSAGE("50000_01"),//个人详情页的私信按钮
    DETAIL_PAGE_CALL_PHONE("50000_02"),//个人详情页的拨打电话按钮
    DETAIL_PAGE_ALBUM("50000_03"),//个人详情页的相册按钮
    ADDRESS_PAGE_RECENTLY_CALL("50000_04"),//通讯录页的最近联系人
    /*新增群 模块*/

    GROUP_PAGE_START_GROUP_INFO("60000_01"), //发起群聊

    /**
     * LoginTimer.reportSuccess sets a duration on this constant before sending, so it reaches
     * Umeng through onEventValue. That duration then stays on the constant for any later
     * sendComplexEvent() call.
     */
    LOGIN_REPORT("login_time"), //登录用户

    LESSON_TEACHER_SOLVE_PERPLEX("70000_01"), //解决疑惑按钮

    MINE_PAGE_AMUSEMENT_WALL("40000_07"),   //我的积分墙
    MINE_PAGE_FLOWER_GARDEN("40000_08"),     //我的花园
    MINE_PAGE_SWITCH_USER("40000_09"),        //我身份切换
    MINE_PAGE_INVITE("40000_10"), //我邀请家人

    GROW_RECORD_PAGE_CAMERA("40200_02"),        //成长历程详细照相按键

    HOMEWORK_UNREADER_NOTICE("20300_04"), //老师未读详情按钮
    NOTICE_UNREADER_NOTICE("20400_01"), //老师未读详情按钮

    CLASS_AMUSEMENT_BANNER("30000_04"),//轮播图位置
    USER_DETAIL_CHANGE_AVATAR("40100_01"),//用户详情界面点击修改了头像
    USER_DETAIL_PHONU_NUMBER("40100_02"),   //用户详情界面点击拨打电话
    USER_DETAIL_CLASS_INFO("40100_03"),   //用户详情界面点击班级信息
    USER_DETAIL_QUITE("40100_04"),   //用户详情界面退出用户

    CLASS_AMUSEMENT_LIST_ITEM("40700_01"),//班级娱乐活动列表的某一项

    CHAT_PAGE_AVATAR("20000_08"),//私信聊天界面头像点击
    CLASS_FEED_AVATAR("30000_05"),//班级圈子点击头像
    ADDRESS_ITEM_AVATAR("80000_01"),//点击通讯录中的某一项
    NOTICE_FEED_BACK("20400_02"),//老师发消息-发布反馈点击
    NOTICE_FEED_SURE("20400_03"),//家长接收消息-对消息点击确定
    NOTICE_FEED_TEACHER_SURE("20400_04"),  //老师发消息-已读按钮点击

    // h5 native
    MAIN_PLUGIN_ITEM("h5plugin"), //检测点击入口
    NEWS_HOME_ENTRANCE("feed_newsEnter"), //资讯入口埋点
    AMUSEMENT_ENTRANCE("feed_amusementEnter"), //动员令入口埋点

    AMUSEMENT_LIST_COUNT_CLICKED("amusement_list_count_clicked"), //动员令列表页面点击人数统计按钮
    AMUSEMENT_DETAIL_STATIC_PAGE_ITEM_CLICKED("amusement_detail_static_page_item_clicked"), //动员令详情页面点击任意item
    AMUSEMENT_DETAIL_PAGE_NEWBTN_CLICKED("amusement_detail_page_newBtn_clicked"), //动员令详情页面点击最新按钮
    AMUSEMENT_DETAIL_PAGE_HOTBTN_CLICKED("amusement_detail_page_hotBtn_clicked"), //动员令详情页面热新按钮
    AMUSEMENT_DETAIL_PAGE_RANGEBTN_CLICKED("amusement_detail_page_rangeBtn_clicked"), //动员令详情页面点击作用范围按钮
    AMUSEMENT_DETAIL_PAGE_SHAREBTN_CLICKED("amusement_detail_page_shareBtn_clicked"), //动员令页面点击分享按钮
    AMUSEMENT_DETAIL_PAGE_SHARE_ITEM_CLICKED("amusement_detail_page_share_item_clicked"), //动员令详情分享面板点击任意item
    NEWS_PAGE_COLLECTION_BTN_CLICKED("news_page_collection_btn_clicked"), //资讯首页页面点击查看收藏
    NEWS_PAGE_ARTICLE_CLICKED("news_page_article_clicked"), //资讯详情页面查看任意资讯
    NEWS_PAGE_ASKBTN_CLICKED("news_page_askBtn_clicked"), //资讯首页页面点击我要提问

    NEWS_COLLECTION_PAGE_ARTICLE_CLICKED("news_collection_page_article_clicked"), //资讯查看我的收藏页面点击单条资讯
    NEWS_COLLECTION_PAGE_CALCEL_CLICKED("news_collection_page_calcel_clicked"), //资讯查看我的收藏页面点击取消收藏

    NEWS_DETAIL_PAGE_COLLECTIONBTN_CLICKED("news_detail_page_collectionBtn_clicked"),//资讯详情页面点击收藏按钮
    NEWS_DETAIL_PAGE_SHAREBTN_CLICKED("news_detail_page_shareBtn_clicked"), //资讯详情页面点击分享按钮
    NEWS_DETAIL_PAGE_SHARE_ITEM_CLICKED("news_detail_page_share_item_clicked"), //资讯详情界面点击分享item
    NEWS_DETAIL_PAGE_ALLCOMMENTBTN_CLICKED("news_detail_page_allCommentBtn_clicked"),  //资讯详情界面点击全部评论按钮

    NEWS_ALL_COMMENT_PAGE_NEWBTN_CLICKED("news_all_comment_page_newBtn_clicked"), //资讯详情页面点击全部回复最新按钮
    NEWS_ALL_COMMENT_PAGE_HOTBTN_CLICKED("news_all_comment_page_hotBtn_clicked"), //资讯详情页面点击全部回复热门按钮

    NEWS_ASK_PAGE_CONFIRMBTN_CLICKED("news_ask_page_confirmBtn_clicked"),//资讯提问界面提交问题按钮

    NOTIFICATION_PUSH_CLICKED("notification_push_clicked"), //点击推送
    PLUGIN_INCOMPATIBLE("plugin_incompatible"),  //检测插件是否兼容
    TOPICS_ITEM_CLICKED("topics_item_clicked"), //热点话题点击
    ENTER_AMUSEMENT_DETAIL("enter_amusement_detail"), //进入动员令详情页面
    ENTER_NEWS_DETAIL("enter_news_detail"),   //进入热点详情

    NEWS_DETAIL_OPEN_TIME("news_detail_open_time"),  //资讯详情页面的打开时长
    ENTER_HOMEWORK_CHECK_RECORD("enter_homework_check_record"),  //进入作业检查记录
    AMUSEMENT_LIST_MORE_CLICKED("amusement_list_more_clicked"), //动员令列表页面点击汇总
    AMUSEMENT_LIST_PUBLISH_CLICKED("amusement_list_publish_clicked"), //动员令列表页面点击发布动员
    AMUSEMENT_LIST_DIALOG_CHECK_CLICKED("amusement_list_dialog_check_clicked"), //动员令列表页面弹出对话框点击查收
    AMUSEMENT_LIST_DIALOG_PUBLISH_CLICKED("amusement_list_dialog_publish_clicked"), //动员令列表页面弹出对话框点击发动员
    AMUSEMENT_PUBLISH_ACTIVITY_OPENED("amusement_publish_activity_opened"), // 动员令发布页面打开
    AMUSEMENT_PUBLISH_ACTIVITY_PUBLISH_CLICKED("amusement_publish_activity_publish_clicked"), // 动员令页面点击发布按钮
    AMUSEMENT_PUBLISH_SUCCESS_AND_INVITE("amusement_publish_success_and_invite"), // 动员令页面弹出发布成功弹窗，并且选择邀请家长
    AMUSEMENT_PUBLISH_SUCCESS_AND_NO_INVITE("amusement_publish_success_and_no_invite"), // 动员令页面弹出发布成功弹窗，不邀请家长
    AMUSEMENT_DETAIL_MORE_CLICKED("amusement_detail_more_clicked"), // 动员令详情页点击【更多】
    AMUSEMENT_DETAIL_MORE_EDIT("amusement_detail_more_edit"), // 动员令详情页点击【编辑】
    AMUSEMENT_DETAIL_MORE_DELETE("amusement_detail_more_delete"), // 动员令详情页点击【删除】
    AMUSEMENT_CAMERA_PUBLISH("amusement_camera_publish"), // 通过相机拍摄的图片
    CLASS_BANNER_CLICKED("class_banner_clicked"), // 班级首页的banner查看统计次
    LESSON_BANNER_CLICKED("lesson_banner_clicked"), //直播课首页的banner查看统计次数
    SCHOOL_BACKGROUND_CHANGE("school_background_change"), //切换学校背景
    PERFORMANCESTATISTIC_DETAILBTNEVENT("performanceStatistic_detailBtnEvent"),  //点击作业成绩面板全班成绩按钮人数
    HOMEWORKSTATISTIC_DETAILBTNEVENT("homeworkStatistic_detailBtnEvent"), //点击作业统计面板点击人数

    USERPROFILE_ACCOUNT_CHANGE("userprofile_account_change"),  //账号修改
    USERPROFILE_BINDPHONE("userprofile_bindphone"),  //绑定手机
    USERPROFILE_BINDPHONE_SURE("userprofile_bindphone_sure"), //绑定手机确定
    USERPROFILE_GENDER_CHANGE("userprofile_gender_change"), //性别修改

    GARDEN_SHCOOLMANAGER_LIST_RULE("garden_shcoolmanager_list_rule"), //花园的积分榜规则
    GARDEN_EXCHANGE("garden_exchange"), //兑换数量
    GARDEN_HELP("garden_help"), // 花园怎么获得积分
    GARDEN_LEARDER_MINE("garden_learder_mine"),  //积分榜的我

    MINE_DYNAMIC_PLUGIN_ITEM("mine_dynamic_plugin_item"),  //我页面新定制的item点击
    INVATE_PLATFORM("invate_platform"), // 添加到我页面后点击分享的渠道统计

    ALBUM_MESSAGE_BTN("album_message_btn"), //相册消息按钮点击
    ALBUM_MESSAGE_CLEAR("album_message_clear"), //消息清空
    HOMEWORK_PAGE_MANAGER_CLASSCOUNT_BTN("homework_page_manager_classCount_btn"), //作业按钮，点击按班级统计
    HOMEWORK_PAGE_MANAGER_TEACHERCOUNT_BTN("homework_page_manager_teacherCount_btn"), //作业发布列表作业按钮点击切换按老师统计
    HOMEWORK_PAGE_MANAGER_HOMEWORKCOUNT_BTN("homework_page_manager_homeworkCount_btn"), //作业发布管理，作业按钮，点击切换回按作业统计

    BEHAVIOUR_PAGE_MANAGER_CLASSCOUNT_BTN("behaviour_page_manager_classCount_btn"), //晨晚检管理界面，老师按钮，点击按班级统计
    BEHAVIOUR_PAGE_MANAGER_TEACHERCOUNT_BTN("behaviour_page_manager_teacherCount_btn"), //晨晚检管理界面，班级按钮，点击按老师统计

    AMUSEMENT_DETAIL_OPEN_TIME("amusement_detail_open_time"), //动员令详情界面时长
    SESSIONLIST_ITEM_TOUCHED("sessionList_item_touched"), //会话列表点击统计
    VOTEACTIVITYDETAIL_JOIN_BTN("voteActivityDetail_join_btn"), // 投票详情界面点击，我要参加投票按钮
    VOTEACTIVITYDDETAIL_LISTSWITCH_BTN("voteActivityDdetail_listSwitch_btn"), //投票详情界面点击，列表阀门按钮
    VOTEACTIVITYDDETAIL_AUDIOPLAY_BTN("voteActivityDdetail_audioPlay_btn"), //投票激情界面点击，语音点击播放按钮
    VOTEACTIVITYDETAIL_FEED_CLICKED("voteActivityDetail_feed_clicked"), //投票详情界面点击动态的第一条
    VOTEACTIVITYDETAIL_MYDETAIL_BTN("voteActivityDetail_myDetail_btn"), //投票详情我的详情区域点击，前往详情
    VOTEACTIVITYDETAIL_INVITE_BTN("voteActivityDetail_invite_btn"), //投票详情界面点击， 邀请家长参与
    VOTEACTIVITYDETAIL_MYDETAIL_INVITE_BTN("voteActivityDetail_myDetail_invite_btn"), //投票详情我的详情区域点击，邀请
    SENDNOTICE_PAGE_TIMER_BTN("sendNotice_page_timer_btn"), //定时点击统计
    SENDNOTICE_PAGE_TIMESELECTEDDONE_BTN("sendNotice_page_timeSelectedDone_btn"), //点击设置时间
    NOTICE_PAGE_PRE_RELEASELIST_BTN("notice_page_pre_releaseList_btn"), //预发布列表点击统计
    NOTICE_PRE_LIST_PAGE_DELETE_BTN("notice_pre_list_page_delete_btn"), //删除预发布通知

    USERDETAIL_PAGE_SETBIRTHDAY_BTN("userDetail_page_setBirthday_btn"), //点击设置生日
    USERDETAIL_PAGE_SETBIRTHDAYDONE_BTN("userDetail_page_setBirthdayDone_btn"),  //设置生日完成按钮点击

    NEWSDETAIL_PAGE_BOTTOMSHARE_BTN("newsDetail_page_bottomShare_btn"), //底部分享按钮点击统计
    NEWSDETAIL_PAGE_LIKE_BTN("newsDetail_page_like_btn"),  //底部点赞点击

    PUSH_RECEIVER_NOTIFICATION_COLLECTION("push_receiver_notification_collection"), //收到push通知的收藏统计
    SPLASH_CLICK_EVENT("splash_click_event"),//点击启动页统计
    ACTIVITYDETAIL_SUMMARY_AUDIO_BTN("activityDetail_summary_audio_btn"), //动员令详情点击我的配音

    PUSH_OF_NOTIFY_RECEIVED("push_of_notify_received"), //通知类型的推送收到统计
    PUSH_OF_NOTIFY_CLICKED("push_of_notify_clicked"), //通知类型的推送点击统计

    CLASS_SHOWCLASS("class_showclass"), //点击班级
    CLASS_SHOWSCHOOL("class_showschool"), //学校班级

    CLASS_ACTIVITY_CLICKED("class_activity_clicked"),  //班级Tab页面的动员令banner被点击
    CLASS_PARENTSCIRCLE("class_parentsCircle"), //班级Tab打开家园圈
    PARENTSCIRCLE_ITEMS("parentsCircle_items"),  //家园圈点击菜单项统计
    ISSUE_SCOPE_CLICKED("issue_scope_clicked"),  //发布范围被点击统计
    PARENTSCIRCLE_BANNER_CLICKED("parentsCircle_banner_clicked"),  //Banner被点击的统计
    SOCIAL_PAGE_SUB_ENTRIES("social_page_sub_entries"),             //交流页各模块点击统计
    SOCIAL_PAGE_URL_ENTRIES("social_page_url_entries"),             //交流页各url点击统计

    STUDY_PAGE_URL_ENTRIES("study_page_url_entries"),          //学习页各url及优课点击统计
    STUDY_PAGE_YK_ENTRIES("study_page_yk_entries"),

    MINE_MYMESSAGE("Mine_MyMessage"), //我的消息的统计
    LIVELESSON("LiveLesson"), //直播课

    QA_PANEL("QA_Panel"),//问卷调查统计
    QA_CONCERN("QA_Concern"),    //问卷调查关注的
    QA_NewQuestion("QA_NewQuestion"),          //家长新建问卷调查

    CLASSCIRCLE_SENDSCOPE("ClassCircle_SendScope"),
    MINE_MYAREA("Mine_MyArea"), // 我-切换院校
    MINE_LEARNINGSTAGE("Mine_LearningStage"),
    /**
     * The last constant ends with a semicolon, which lets the fields and methods follow; new
     * constants belong before it.
     */
    MINE_PARENTSGARDEN("Mine_ParentsGarden");


    /**
     * Set once by the constructor; this is the value given to MobclickAgent and returned by
     * toString.
     */
    private String eventId;
    /**
     * Shared by every use of the constant. setAttribute only adds or replaces keys and nothing
     * here clears the map, so once it is non-empty it goes with every later sendComplexEvent()
     * call.
     */
    private HashMap attributeMap = new HashMap();

    /**
     * Only used to build the constants listed above; an enum constructor cannot be called from
     * anywhere else.
     */
    private UmengEvent(String id) {
        this.eventId = id;
    }

    /**
     * -1 means no duration. Any value of 0 or more, zero included, switches sendComplexEvent() to
     * onEventValue. Like the map, it is never reset after a send.
     */
    private int duration=-1;

    /**
     * Returns the Umeng id rather than the constant name, so LOGIN_REPORT prints as "login_time"
     * in logs and string concatenation; name() still gives the Java name.
     */
    public String toString() {
        return this.eventId;
    }

    /**
     * Plain count that ignores attributeMap and duration.
     */
    public void sendEvent() {
        Timber.d("umeng \u8ba1\u6570\u4e8b\u4ef6:" + this.eventId);
        MobclickAgent.onEvent(BaseApplication.getContext(), this.eventId);
    }
    
    /**
     * Builds a fresh one-entry map {"type": type} on each call, so it neither reads nor changes
     * the shared attributeMap or duration. For example,
     * SOCIAL_PAGE_SUB_ENTRIES.sendComplexEvent("x") sends only type=x.
     */
    public void sendComplexEvent(String type) {
    	Timber.d("umeng \u8ba1\u6570\u4e8b\u4ef6:" + this.eventId +" with:"+type);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        MobclickAgent.onEvent(BaseApplication.getContext(), this.eventId, map);
    }

    /**
     * Returns this for chaining, as in X.setAttribute("k","v").sendComplexEvent(). Setting the
     * same key later overwrites the earlier value.
     */
    public UmengEvent setAttribute(String key ,String value){
        this.attributeMap.put(key,value);
        return this;
    }

    /**
     * Any negative value makes the next sendComplexEvent() behave as if no duration were set.
     * Returns this for chaining.
     */
    public UmengEvent setDuration(int duration){
        this.duration=duration;
        return this;
    }

    /**
     * Picks one of four MobclickAgent calls from two checks: whether any attribute has been set,
     * and whether duration is at least zero.
     */
    public void sendComplexEvent(){
        if(attributeMap.isEmpty()) {
            if (duration >= 0) {
                // Example: LOGIN_REPORT.setDuration(1200).sendComplexEvent() with no attributes
                // arrives here as onEventValue(context, "login_time", null, 1200).
                MobclickAgent.onEventValue(BaseApplication.getContext(), this.eventId, null, duration);
                Timber.d("umeng \u8ba1\u7b97\u4e8b\u4ef6:" + this.eventId + " duration:" + duration);
            }else{
                // With neither attributes nor a duration this is the same call sendEvent makes.
                MobclickAgent.onEvent(BaseApplication.getContext(), this.eventId);
                Timber.d("umeng \u8ba1\u6570\u4e8b\u4ef6:" + this.eventId);
            }
        }else {
            if (duration >= 0) {
                // When both are set, the attributes and the duration go together in one
                // onEventValue call.
                MobclickAgent.onEventValue(BaseApplication.getContext(), this.eventId, this.attributeMap, duration);
                Timber.d("umeng \u8ba1\u7b97\u4e8b\u4ef6:" + this.eventId + " duration:" + duration + " with:" + attributeMap);
            } else {
                // With attributes only, the event is counted and carries the map.
                MobclickAgent.onEvent(BaseApplication.getContext(), this.eventId, this.attributeMap);
                Timber.d("umeng \u8ba1\u6570\u4e8b\u4ef6:" + this.eventId + " with:" + attributeMap);
            }
        }
    }
}
