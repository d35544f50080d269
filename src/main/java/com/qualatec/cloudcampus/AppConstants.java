/*
 * Gathers the app-wide constants: storage and cache keys, intent-extra and H5 parameter names,
 * request, callback and handler codes, course states and timing values. Most are literal
 * compile-time constants, which Java inlines at each use, so reading them never loads this class.
 * Six fields instead run code when the class is first initialized: TW_LOGIN_APP_ID, WX_PAY_APP_ID
 * and WX_PAY_MCH_ID read string resources through the application context, and the three directory
 * paths call DiskCacheUtil. The first access to any of these six runs all of them, so it must come
 * after the application context is available.
 */
package com.qualatec.cloudcampus;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.DiskCacheUtil;

/**
 * 保存整个APP的常量类
 */
public class AppConstants {

    /**
     * Key for the phone number used in SMS login; FORGET_PSW_PHONE_KEY is a different string, so
     * the two flows store their numbers separately.
     */
    public static final String SMS_LOGIN_PHONE_KEY = "sms_login_phonenum";

    /**
     * Stored next to SMS_LOGIN_PHONE_KEY under its own key, so the time value and the phone number
     * never overwrite each other.
     */
    public static final String SMS_LOGIN_TIME_DIFF_KEY = "sms_login_time_diff";

    public static final String FORGET_PSW_PHONE_KEY = "forget_psw_phonenum";

    public final static String APP_NAME_YUNXIAOYUAN = "yunxiaoyuan";

    /**
     * 用于存储是否第一次启动APP的key
     */
    public static final String IS_FIRST_OPEN_KEY = "isFirstOpen";

    /*
    用于临时存储拍照图片地址的key
     */
    public static final String CAPTURE_FILE_KEY = "captureFile";
    public static final String HIDE_KEY = "hide";

    /**
     * Login failures are told apart by exact value, 1 or 2; any other code matches neither
     * constant.
     */
    public static final int LOGIN_ERROR_ACCOUNT_OR_PASSWORD = 1;  /*账号或者密码错误*/
    public static final int LOGIN_ERROR_ACCOUNT_BANNED = 2;/*账号被封*/

    public static final int IM_ACCOUNT_TYPE = 6260;

    public static final int IM_SDK_APP_ID = 0;

    public static final String PLUGIN_CHECK_RED_SPOT_KEY = "plugin_check_redSpot"; /*'红点'*/

    public static final String IM_LINE_KEY = "IMLine"; /*IM line*/

    public static final String IM_SIGNATURE_KEY = "im_signature"; /*签名*/

    /**
     * Result codes 5 and 6 differ from each other and from REPLY_CODE, so a single result handler
     * can tell a finished comment, a finished reply and a reply request apart.
     */
    public static final int COMMENT_SUCCESS = 5; /*评论成功*/

    public static final int REPLY_SUCCESS = 6; /*回复成功*/

    public static final int REPLY_CODE = 4660; /*回复*/

    public static final int COMMUNITY_COMMENT = 20; //帖子/提问评论，提问评论回复

    public static final int COMMUNITY_REPLY = 10; //帖子/提问回复

    public static final int COMMUNITY_LIKE_POST = 20; //赞帖子 赞提问

    public static final int COMMUNITY_LIKE_COMMENT = 30; //赞评论 赞回复

    /*  消息类型  */

    public static final int MESSAGE_TYPE = 9; // 消息类型

    /*  课程直播参数  */

    public static final int COURSE_STATE_RESERVED = 100; /*课程状态  已预约*/

    /**
     * Live-course states use the 100 to 102 block, while purchase and playback states use the 2xx
     * block, so the hundreds digit separates the two groups.
     */
    public static final int COURSE_STATE_LIVE = 101; /*课程状态  直播中*/

    public static final int COURSE_STATE_RESTING = 102; /*课程状态  休息中*/

    /**
     * Twenty minutes is 1,200,000 ms when it is compared against millisecond timestamps.
     */
    public static final int AUDIT_TICKET_ADVANCE_MINUTES = 20; /*旁听券提前时间  20分钟*/

    /**
     * Thirty days is 2,592,000,000 ms, which is above Integer.MAX_VALUE (2,147,483,647), so any
     * conversion to milliseconds must use long arithmetic.
     */
    public static final int REPLAY_EXPIRE_DAYS = 30; /*可回放视频超出时间  30天*/

    public static final int COURSE_STATE_PURCHASED = 201; /*课程状态  已购买*/

    public static final int COURSE_STATE_CANNOT_AUDIT = 202; /*课程状态  无法旁听*/

    /**
     * The 2xx states are not contiguous (201, 202, 204, 205, 213), so code must compare exact
     * values and never a range.
     */
    public static final int COURSE_STATE_REPLAYABLE = 213; /*课程状态  可回放*/

    public static final int COURSE_STATE_NOT_ENDED = 204; /*课程状态  未结束*/

    public static final int COURSE_STATE_NOT_STARTED = 205; /*课程状态  未开始*/

    /**
     * Senders and receivers of this broadcast must use this exact action string for the intent to
     * match.
     */
    public static final String ACTION_SEND_FEED_SUCCESS = "com.qualatec.sendfeed.SUCCESS";

    public static final int AUDIO_RECORD_CODE = 300;

    /**
     * The PARAM_ constants are literal parameter names put into H5 URLs; a renamed value changes
     * what the page receives.
     */
    public static final String PARAM_USER_NAME = "userName"; //拼接H5

    public static final String PARAM_PWD = "pwd"; //拼接H5

    public static final String PARAM_TOKEN = "token"; //拼接H5

    public static final String PARAM_REFRESH_TOKEN = "refreshToken"; //拼接H5

    public static final String PARAM_INDEX = "index"; //拼接H5

    public static final String PARAM_URI = "uri"; //拼接H5

    public static final String PARAM_ACTIVITY_ID = "activityId";//拼接H5


    public static final String AMUSEMENT_ELECTION = "amusement_election";
    public static final String ENTER_TYPE = "enter_type";
    /**
     * The four entry codes are distinct values 0 to 3, one per place from which class selection
     * can be opened.
     */
    public static final int ENTER_FROM_EDIT_ACTIVITY = 0;//从编辑活动进去选择班级
    public static final int ENTER_FROM_MY_ELECTIVE = 1;//从我的选修进去选择班级
    public static final int ENTER_FROM_ELECTIVE_CLASS = 2;//从选修班点进去
    public static final int ENTER_FROM_MY_ELECTIVE_SELECT = 3;//从我的选修选择班级

    public static final String KEY_FRAGMENT_PAGE = "key_fragment_page";//fragment 页面标识类型
    public static final String AMUSEMENT_DETAIL_CLASS_ID = "amusement_detail_class_id";//选择班级id
    /**
     * Holds the same string as FEED_ID, so an extra written under either constant is found when
     * read under the other.
     */
    public static final String COURSE_FEED_ID = "feedId";//课程feedId

    /**
     * Together with INCENTIVE_POLL_TIMES, 1000 ms × 20 bounds the polling window at about 20
     * seconds.
     */
    public static final long INCENTIVE_POLL_INTERVAL = 1000;//激励模式轮询获取个人信息间隔

    public static final int INCENTIVE_POLL_TIMES = 20;//激励模式轮询获取个人信息 20次

    public static final String IS_RRT_KEY = "isRRT";//是否已经添加机器人
    public static final String IS_CZCS_KEY = "isCZCS";//是否已经添加测试机器人

    public static final String HAS_CIRCLE_TAB_KEY = "hasCircleTab";//是否有社区
    /**
     * Fallback for when HAS_CIRCLE_TAB_KEY has no stored value: the community tab defaults to off,
     * the message board (HAS_SNS_TAB_DEFAULT) to on, and live (HAS_LIVE_TAB_DEFAULT) to off.
     */
    public static final boolean HAS_CIRCLE_TAB_DEFAULT = false;//是否有社区默认值

    public static final String HAS_SNS_TAB_KEY = "hasSnsTab";//是否有留言板
    public static final boolean HAS_SNS_TAB_DEFAULT = true;//是否有留言板默认值

    public static final String HAS_LIVE_TAB_KEY = "hasLiveTab";//是否有直播
    public static final boolean HAS_LIVE_TAB_DEFAULT = false;//是否有直播默认值

    public static final String READ_NOTICE_ID_KEY = "readedNoticeID";//已读的公告 具体包括：已读公告（加入群聊时显示）

    /*
     *自定义回调code 用于回调
     */
    public static final int CALLBACK_CODE_FIRST = 10000;

    /*
     *自定义回调code 用于回调
     */
    public static final int CALLBACK_CODE_SECOND = 10001;

    /*
     *自定义回调code 用于回调
     */
    public static final int CALLBACK_CODE_THIRD = 10002;

    /*
     *自定义回调code 用于拍照回调
     */
    public static final int CALLBACK_CODE_CAPTURE = 0;

    /*
     *未登录userid
     */
    public static final int USER_ID_NOT_LOGIN = -1;

    /*登陆自动填补登录loginId*/
    public static final int AUTO_FILL_LOGIN_ID = 3;

    public final static String CIRCLE_TYPE = "circle";

    /**
     * Activity request codes here are gallery 1, camera 2, crop 3, push image 4, start activity 9,
     * preview 16, edit 17, detail 18 and select 19. All of them differ, so one onActivityResult
     * can tell them apart, and all fit in the low 16 bits that fragment request codes allow.
     */
    public final static int REQUEST_CODE_GALLERY = 1;

    public final static int REQUEST_CODE_CAMERA = 2;

    public final static int REQUEST_CODE_CROP = 3;

    /**
     * 启动activity请求码<br>
     * requestCode从1开始
     */
    public final static int REQUEST_CODE_START_ACTIVITY = 9;

    public final static int REQUEST_CODE_SELECT = 19;

    public final static int REQUEST_CODE_PREVIEW = 16;

    public final static int REQUEST_CODE_EDIT = 17;

    public final static int REQUEST_CODE_DETAIL = 18;

    /**
     * 分发图片极光推送请求码
     */
    public final static int PUSH_IMAGE_REQUEST_CODE = 4;

    /**
     * Handler message codes run from 0x900000 (9437184) through 0x900002 in steps of one, far
     * above the small request and callback codes in this class.
     */
    public static final int HANDLER_WHAT_START = 0x900000;

    public final static int HANDLER_WHAT_UPDATE = 0x900001;

    public final static int HANDLER_WHAT_END = 0x900002;

    /**
     * 保存相册选中图片的key
     */
    public static final String SELECTED_CAMERA_PIC_PATH = "selected_camera_pic_path";

    /**
     * The picker extras SELECTED_PIC, SELECTED_PIC_COUNT, ALL_PIC_PATH and SELECTED_PIC_INDEX are
     * plain string keys, so the writer and the reader of an intent must use the same constant.
     */
    public static final String SELECTED_PIC = "selected_pic";
    public static final String SELECTED_PIC_COUNT = "selected_pic_count";

    public static final String ALL_PIC_PATH = "all_pic_path";

    /**
     * 保存选中的图片下标
     */
    public static final String SELECTED_PIC_INDEX = "selected_pic_index";

    public static final String CROP = "crop";

    public static final String GALLERY_OPTIONS = "gallery_options";

    public static final String CROP_OPTIONS = "crop_options";

    public static final String FEED_ID = "feedId";

    public static final String GROUP_NAME = "groupName";

    public static final String GROUP_ID = "groupId";

    /*存储未读会话id 字段*/
    public static final String CONVERSATIONS_IDENTIFY = "conversations_identify";

    public static final String SWITCH_USER = "switch_user";//是否重新切换用户的标识

    public static final String PARAM_CHAT = "chat"; //拼接H5

    public static final String PARAM_H5_SHARE = "h5_share"; //拼接H5

    public static final String SCHOOL_PORTAL_WEBSITE = "school_portal_website";


    public static final String COMMUNITY_CACHE = "community_cache";//社区板块原生列表本地缓存存储缓存key
    public static final String COMMUNITY_CACHE_LABELS = "community_cache_labels";//科组的标签列表缓存科目
    public static final String LABEL_INDEX = "label_index";//默认标签显示index，发帖问帖界面
    public static final String LABEL_EXPAND = "label_expand";//展开科组分类
    public static final String NEWS_LIST_CACHE = "newslist_cache";//资讯板块原生列表本地缓存存储缓存key
    public static final String NEWS_LIST_LOAD_NET = "newslist_loadnet";//表示网络获取到的数据,用于判断是否需要初始化资讯数据

    //新增的新闻标签
    public static final String LABEL_ID = "label_id";
    public static final String LABEL_FEED = "feed";
    public static final String LABEL_QUESTION = "question";
    public static final String LABEL_ANSWER = "answer";

    public static final String SERVICE_USER_ID = "service_user_id";//客服帐号
    public static final String TW_EDU_ACCOUNT_ID = "tw_edu_account_id";//教育云图账号
    public static final String TW_EDU_USER_ID = "tw_edu_user_id";//教育云user_Id

    /*
    请求返回班级Id
     */
    public static final String CATEGORY_ID = "categoryId";

    public static final String TITLE = "title";

    /*
    请求返回问题
     */
    public static final String IS_QA = "isQA";

    /*
    是否是发过动弹
     */
    public static final String IS_PUBLISH = "isPublish";

    /*
    记录打开通知的intent记录,用于取消通知
     */
    public static final String NOTIFY_INTENT_ID = "notify_intent_id";
    /*
    最近一次进入服务空间时间
     */
    public static final String NEAR_SERVICE_TIME = "NEAR_SERVICE_TIME";

    /* 社区列表及帖子详情的请求类型，用于列表为空显示暂无列表相关内容 */
    public static final int REQUEST_TYPE_COMMUNITY_LIST = 52;
    public static final int REQUEST_TYPE_POST_DETAIL = 54;
    /* 发微动弹拓展属性 */
    public static final int EXTEND_TYPE_NATIVE = 0;//原生
    /**
     * Extension types run 0 to 4 without gaps, one value per kind of attached content.
     */
    public static final int EXTEND_TYPE_LINK = 1;//链接
    public static final int EXTEND_TYPE_VIDEO = 2;//视频
    public static final int EXTEND_TYPE_ACTIVITY = 3;//活动
    public static final int EXTEND_TYPE_GROUP_COURSE = 4;//求拼课
    public static final int COMMUNITY_PERMISSION = 1; /*社区权限*/

    /*趣味选课*/

    public static final String AMUSEMENT_CHOOSE_CLASS = "amusement_choose_class";
    public static final String SELECT_CLASS_NAME = "select_class_name";
    public static final String SELECT_GROUP = "select_group";

    /*以下为icon对应的KEY，按页面顺序排列,end表示结束参数*/
    public static final String ICON_SHARE = "share";

    public static final String ICON_MY_MESSAGE_TIP = "my_message_tip";

    public static final String ICON_CLOUD_COURSE_TIP = "cloud_course_tip";

    public static final String ICON_CLASS_FEED_TIP = "class_feed_tip";

    /**
     * Unlike the literals around it, this value is read from resources through BaseApplication's
     * context when the class is initialized, so that context must already exist at that moment.
     */
    public static final String TW_LOGIN_APP_ID = BaseApplication.getContext().getString(R.string.tw_login_app_id);

    public static final String CLASS_ID = "classId";

    public static final String NEWS_ID = "newsId";


    //微信支付 APP_ID
    public static final String WX_PAY_APP_ID = MainApplication.getContext().getString(R.string.wx_pay_app_id);
    //微信支付 mch_id
    public static final String WX_PAY_MCH_ID = MainApplication.getContext().getString(R.string.mch_id);

    public static final String PARAM_PARTNER_ID = "partnerid";
    public static final String PARAM_APP_ID = "appid";
    /**
     * Payment uses request code 500, which matches no other request code in this class.
     */
    public static final int PAY_REQUEST_CODE = 500;


    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";

    public static final String ICON_INDEX_KEY = "iconIndex";


    /**
     * Each path is resolved once, at class initialization, as the absolute path of a DiskCacheUtil
     * cache subdirectory (temp, capture or feed). Being static final, it never changes for the
     * rest of the process.
     */
    public static final String TEMP_DIR_PATH = DiskCacheUtil.getCacheDir("temp").getAbsolutePath();
    public static final String CAPTURE_DIR_PATH = DiskCacheUtil.getCacheDir("capture").getAbsolutePath();
    public static final String FEED_PIC_DIR = DiskCacheUtil.getCacheDir("feed").getAbsolutePath(); // 待发送feed的图片

    public static final String WX_APP_ID = "YOUR_WX_APP_ID"; // 微信支付
    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    public static final int UPLOAD_SUCCESS = 101;//上传成功
    /**
     * Thirty seconds stored as 30000 in an int.
     */
    public static final int THIRTY_SECONDS_MILLIS = 30000;//毫秒


    /**
     * Dialog results are 0 for confirm and 1 for cancel, compared by exact value.
     */
    public static final int DIALOG_CONFIRM = 0;//确定

    public static final int DIALOG_CANCEL = 1;//取消
}
