/*
 * Turns link strings into screen launches. http and https links open in the in-app web page. Links
 * in the yxy scheme or the resource-defined scheme are looked up by their authority in a
 * case-insensitive route table, and the matching activity starts with the link's query parameters
 * as string extras. The special app authority instead launches, or offers to download, a separate
 * app, handing it an encoded login token. The route table is static and is filled only inside the
 * first getInstance call, so lookups depend on that singleton having been created. One pending
 * route tagged with table and state parameters can also be stored and read back later.
 */
package com.qualatec.cloudcampus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorDispatchActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorLeaderViewActivity;
import com.qualatec.cloudcampus.module.camera.CameraActivity;
import com.qualatec.cloudcampus.module.camera.CameraListActivity;
import com.qualatec.cloudcampus.module.chat.ui.ConversationsActivity;
import com.qualatec.cloudcampus.module.feed.activities.AmusementPublishActivity;
import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementListActivity;
import com.qualatec.cloudcampus.module.feed.activities.TopicAllActivity;
import com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity;
import com.qualatec.cloudcampus.module.feed.activities.ui.VoteDetailActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.ClassFeedActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.MyGrowRecordActivity;
import com.qualatec.cloudcampus.module.garden.GardenerRankListActivity;
import com.qualatec.cloudcampus.module.garden.PointCardActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkCountActiviy;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCheckRecordActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCommitActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.LearnAnalysisListActivity;
import com.qualatec.cloudcampus.module.lesson.CloudCourseActivity;
import com.qualatec.cloudcampus.module.lesson.MoreCourseActivity;
import com.qualatec.cloudcampus.module.news.MyCollectActivity;
import com.qualatec.cloudcampus.module.news.NewsCommentListActivity;
import com.qualatec.cloudcampus.module.news.NewsHomeActivity;
import com.qualatec.cloudcampus.module.news.TopNewsRankingActivity;
import com.qualatec.cloudcampus.module.notice.UnifiedNoticeListActivity;
import com.qualatec.cloudcampus.module.plugin.PluginIncompatibleActivity;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.question.AllQuestionListActivity;
import com.qualatec.cloudcampus.module.question.AnswerListActivity;
import com.qualatec.cloudcampus.module.question.DiscussCommentActivity;
import com.qualatec.cloudcampus.module.question.QuestionListActivity;
import com.qualatec.cloudcampus.module.splash.SplashScreenActivity;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.address.AddressHomeActivity;
import com.qualatec.cloudcampus.ui.me.CommonSetActivity;
import com.qualatec.cloudcampus.ui.me.joinClass.GovClassActivity;
import com.qualatec.twlogin.LoginInfo;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.net.encyption.EncryptionManager;

import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

import logging.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网址路由跳转
 */
public class UrlRouter {
    /**
     * Lazily created by getInstance under a lock on the class; the same call also fills routeMap.
     */
    private static UrlRouter instance = null;// 单例模式

    public static final String yxyScheme = "yxy";
    /**
     * Read from a string resource when the class loads, so the application context must already
     * exist before UrlRouter is first touched; dispatching treats this scheme exactly like yxy.
     */
    public static final String appSchema = BaseApplication.getContext().getString(R.string.app_schema);
    public static final String appRoute = "app";
    public static final String httpScheme = "http";
    private static final String httpsScheme = "https";
    public static final String addressbookRoute = "addressbook";// 通讯录
    public static final String newsCategoryListRoute = "newsCategoryList";// 话题
    public static final String activityListRoute = "activityList";// 动漫园地
    public static final String homeworkRoute = "homework";//家庭作业
    public static final String noticeRoute = "notice";//通知列表
    public static final String classNoticeRoute = "classNotice";//班级通知
    public static final String schoolNoticeRoute = "schoolNotice";//校园通知
    public static final String behaviourRoute = "behaviour";//行为布置
    public static final String scoreReportRoute = "scoreReport";//成绩报告
    public static final String newsListRoute = "newsList";// 校园头条
    public static final String activityRoute = "activity";// 活动详情
    public static final String votingActivityRoute = "votingActivity";// 投票活动
    public static final String newsRoute = "news";// 新闻详情
    public static final String homeworkReviewRoute = "homeworkreview";// 家庭作业检查记录列表
    public static final String homeworkAnalysisRoute = "homeworkanalysis";// 学情分析
    public static final String homeworkReviewPosterRoute = "homeworkReviewPoster";// 家庭作业提交页面
    public static final String homeworkCountRoute = "homeworkCount";// 看作业的统计页面
    public static final String behaviorCountRoute = "behaviorCount";// 看行为习惯的统计页面
    public static final String feedDetailRoute = "feedDetail";// 时光记录详情
    public static final String votingFeedRoute = "votingFeed";// 投票的时光记详情
    public static final String conversationRoute = "conversation";// 聊天
    public static final String settingRoute = "setting";// 通用设置页面
    public static final String publishAmusementRoute = "publishAmusement";// 时光记发布
    public static final String classManagerRoute = "classManager";// 班级管理
    public static final String pointCardRoute = "pointCard";// 签到
    /**
     * switchTab is never put into routeMap, so isRegisteredRoute returns false for it and
     * dispatchRoute sends such a link to the invalid-link branch.
     */
    public static final String switchTabRoute = "switchTab"; // 切换到底部tab
    public static final String ykCourseRoute = "ykCourse"; //活动课程 在线公开课
    public static final String ykCourseListRoute = "ykCourseList"; //活动课程 在线公开课列表
    public static final String classMomentRoute = "classMoment"; //班级圈
    public static final String newsCollectionListRoute = "newsCollectionList"; //新闻专题收藏列表
    public static final String hotNewsListRoute = "hotNewsList"; //点击热度排行
    public static final String myPostRoute = "myPost"; //我的晒宝
    public static final String parentGardenRoute = "parentGarden"; //家长园地
    public static final String qaSocialRoute = "QASocial"; //问答社区
    public static final String qaTopicRoute = "QATopic"; //问答话题
    public static final String qaQuestionRoute = "QAQuestion"; //问答问题
    public static final String qaDiscussRoute = "QADiscuss"; //问答评论
    public static final String snsFavoriteRoute = "sns_favorite"; //收藏
    public static final String cameraListRoute =  "cameraList"; // 班级摄像头列表
    public static final String cameraPlayRoute = "cameraPlay"; // 摄像头播放

    /**
     * Query keys that setPendingRoute appends to the stored link; badgeKeyName is read back by
     * dispatchRoute to clear an unread count.
     */
    public static final String tableKey = "table";
    private static final String badgeKeyName = "badgeKey";
    public static final String stateKey = "state";

    /**
     * Static, so a single pending route is shared by every caller; each setPendingRoute replaces
     * it and clearPendingRoute drops it.
     */
    private static LinkUri pendingRoute;

    /**
     * Case-insensitive ordering means Homework, HOMEWORK and homework all find the same entry.
     * Several routes share one target, e.g. notice, classNotice and schoolNotice all open
     * UnifiedNoticeListActivity.
     */
    static final Map<String, Class<?>> routeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Double-checked creation: only the thread that creates the instance fills routeMap, so the
     * routes exist once any caller has returned from here.
     */
    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();

                    routeMap.put(addressbookRoute, AddressHomeActivity.class);
                    routeMap.put(newsCategoryListRoute, TopicAllActivity.class);
                    routeMap.put(activityListRoute, ClassAmusementListActivity.class);
                    routeMap.put(homeworkRoute, HomeworkActivity.class);
                    routeMap.put(noticeRoute, UnifiedNoticeListActivity.class);
                    routeMap.put(classNoticeRoute, UnifiedNoticeListActivity.class);
                    routeMap.put(schoolNoticeRoute, UnifiedNoticeListActivity.class);
                    routeMap.put(behaviourRoute, BehaviorDispatchActivity.class);
                    // scoreReport opens the web activity as an ordinary route target with the
                    // link's parameters as extras, not through the http branch of dispatchRoute.
                    routeMap.put(scoreReportRoute, WebActivity.class);
                    routeMap.put(newsListRoute, NewsHomeActivity.class);
                    routeMap.put(activityRoute, AmusementDetailActivity.class);
                    routeMap.put(newsRoute, NewsCommentListActivity.class);
                    routeMap.put(homeworkReviewRoute, HomeworkCheckRecordActivity.class);
                    routeMap.put(homeworkAnalysisRoute, LearnAnalysisListActivity.class);
                    routeMap.put(homeworkReviewPosterRoute, HomeworkCommitActivity.class);
                    routeMap.put(homeworkCountRoute, HomeworkCountActiviy.class);
                    routeMap.put(behaviorCountRoute, BehaviorLeaderViewActivity.class);
                    routeMap.put(feedDetailRoute, FeedDetailActivity.class);
                    routeMap.put(votingActivityRoute, AmusementDetailActivity.class);
                    routeMap.put(votingFeedRoute, VoteDetailActivity.class);
                    routeMap.put(conversationRoute, ConversationsActivity.class);
                    routeMap.put(settingRoute, CommonSetActivity.class);
                    routeMap.put(publishAmusementRoute, AmusementPublishActivity.class);
                    routeMap.put(classManagerRoute, GovClassActivity.class);
                    routeMap.put(pointCardRoute, PointCardActivity.class);
                    routeMap.put(ykCourseRoute, CloudCourseActivity.class);
                    routeMap.put(ykCourseListRoute, MoreCourseActivity.class);
                    routeMap.put(classMomentRoute, ClassFeedActivity.class);
                    routeMap.put(newsCollectionListRoute, MyCollectActivity.class);
                    routeMap.put(hotNewsListRoute, TopNewsRankingActivity.class);
                    routeMap.put(myPostRoute, MyGrowRecordActivity.class);
                    routeMap.put(parentGardenRoute, GardenerRankListActivity.class);
                    routeMap.put(qaSocialRoute, AllQuestionListActivity.class);
                    routeMap.put(qaTopicRoute, QuestionListActivity.class);
                    routeMap.put(qaQuestionRoute, AnswerListActivity.class);
                    routeMap.put(qaDiscussRoute, DiscussCommentActivity.class);
                    routeMap.put(snsFavoriteRoute, MyCollectActivity.class);
                    routeMap.put(cameraListRoute, CameraListActivity.class);
                    routeMap.put(cameraPlayRoute, CameraActivity.class);
                }
            }
        }

        return instance;
    }

    /**
     * 根据url进行跳转
     */
    public void openUrl(Context context, String uri) {
        // A requestCode of -1 makes dispatchRoute use plain startActivity even when the context is
        // an Activity.
        dispatchRoute(context, new LinkUri(uri), -1);
    }

    /**
     * 根据已处理好的LinkUri进行跳转
     */
    public void openRoute(Context context, LinkUri uri) {
        dispatchRoute(context, uri, -1);
    }

    /**
     * 根据已处理好的LinkUri进行跳转,并返回结果
     */
    public void openRouteForResult(Activity activity, LinkUri uri, int requestCode) {
        // A result is only requested when requestCode is zero or greater; a negative code falls
        // back to startActivity.
        dispatchRoute(activity, uri, requestCode);
    }

    /**
     * 根据url跳转
     */
    private void dispatchRoute(Context context, LinkUri uri, int requestCode) {
        // Null for a link without a scheme; every equals check below then fails and the link is
        // handled as invalid.
        String scheme = uri.getUri().getScheme();

        // The comparison is case-sensitive, so only lower-case http and https take the web path.
        if (httpScheme.equals(scheme) || httpsScheme.equals(scheme)) {// http,https 用WebActivity打开
            if (requestCode >= 0 && context instanceof Activity) {
                WebActivity.startWebActivityForResult((Activity) context, uri.toString(), requestCode);
            } else {
                WebActivity.startWebActivity(context, uri.toString());
            }
        } else {
            Class<?> targetClass = null;
            String authority = uri.getUri().getAuthority();
            if (authority != null) {
                targetClass = routeMap.get(authority);
                // The app authority is compared case-sensitively here, unlike the map lookup. It
                // has no map entry, so this check must return before the test below would reject
                // the link.
                if ((yxyScheme.equals(scheme) || appSchema.equals(scheme)) && authority.equals(appRoute)) {
                    handleAppLink(uri);
                    return;
                }
            }

            // 非法外链，进行错误处理: 进入主界面或弹出提示，具体视页面环境而定
            if ((!yxyScheme.equals(scheme) && !appSchema.equals(scheme)) || targetClass == null) {
                Logger.debug("非法url跳转:" + uri.toString());
                ToastUtils.showMessage("非法url跳转:" + uri.toString());
                // From the splash screen the user moves on to the main screen instead of landing
                // on the incompatibility page.
                if (context instanceof SplashScreenActivity) {
                    ActivityNavigator.startMainActivity(context, "main");
                } else {
                    // just tip not compatible
                    Intent intent = new Intent();
                    intent.setClass(context, PluginIncompatibleActivity.class);
                    context.startActivity(intent);
                }
            } else {
                Intent targetIntent = new Intent(context, targetClass);
                // Every query parameter becomes a String extra under its own name, so targets must
                // read them with getStringExtra; badgeKey is passed along as well.
                for (Map.Entry<String, String> entry : uri.getParams().entrySet()) {
                    targetIntent.putExtra(entry.getKey(), entry.getValue());
                }
                // The result is requested only when a non-negative code comes with an Activity
                // context; otherwise the target starts without one.
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(targetIntent, requestCode);
                } else {
                    context.startActivity(targetIntent);
                }

                // 处理badgeKey: 拆分为分组和键
                if (uri.getParams().containsKey(badgeKeyName)){
                    String badgeKey = uri.getParams().get(badgeKeyName);
                    String group = "";
                    String key = "";
                    if (badgeKey.contains(".")){
                        group = badgeKey.substring(0, badgeKey.lastIndexOf("."));
                        key = badgeKey.substring(badgeKey.lastIndexOf(".") + 1, badgeKey.length());
                    }
                    else {
                        key = badgeKey;
                    }
                    CountUtils.clearCount(key, group);
                }
            }
        }
    }

    /**
     * Only packageName, md5, downloadUrl and protocol are read; other parameters are ignored, and
     * a missing one stays an empty string.
     */
    private void handleAppLink(LinkUri uri) {
        String packageName = "";
        String md5 = "";
        String downloadUrl = "";
        String protocol = "";
        for (Map.Entry<String, String> entry : uri.getParams().entrySet()) {
            switch (entry.getKey()) {
            case "packageName":
                packageName = entry.getValue();
                break;
            case "md5":
                md5 = entry.getValue();
                break;
            case "downloadUrl":
                downloadUrl = entry.getValue();
                break;
            case "protocol":
                protocol = entry.getValue();
                break;
            }
        }
        launchOrDownloadApp(packageName, md5, downloadUrl, protocol);
    }

    /**
     * 设置待跳转的入口页面和table
     */
    public void setPendingRoute(String uri, String table, boolean state) {
        // The table and state are added as query parameters, with state written as the text true
        // or false.
        LinkUri link = new LinkUri(uri);
        link.appendParam(tableKey, table);
        link.appendParam(stateKey, String.valueOf(state));

        pendingRoute = link;
    }

    /**
     * 设置待跳转的入口页面和table
     */
    public void setPendingRouteDefault(String uri, String table) {
        this.setPendingRoute(uri, table, false);
    }

    /**
     * 清除待跳转的入口页面和table
     */
    public void clearPendingRoute() {
        pendingRoute = null;
    }

    /**
     * 获取待跳转的入口页面和table
     */
    public com.google.common.base.Optional<LinkUri> getPendingRoute() {
        // Absent when nothing is pending or after clearPendingRoute; reading does not clear the
        // stored route.
        return com.google.common.base.Optional.fromNullable(pendingRoute);
    }

    /**
     * 检查字符串是否为http链接
     */
    public static boolean isHttpUrl(String path) {
        if (StringUtils.isNotEmpty(path)) {
            try {
                URI uri = URI.create(path.trim());
                return uri != null && httpScheme.equals(uri.getScheme());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检查字符串是否为https链接
     */
    public static boolean isHttpsUrl(String path) {
        // Same parsing and failure handling as isHttpUrl, but matches only the https scheme.
        if (StringUtils.isNotEmpty(path)) {
            try {
                URI uri = URI.create(path.trim());
                return uri != null && httpsScheme.equals(uri.getScheme());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检查字符串是否为app协议的链接
     */
    public static boolean isAppSchemeUrl(String path) {
        // True for either the yxy scheme or the resource scheme; malformed or empty input gives
        // false.
        if (StringUtils.isNotEmpty(path)) {
            try {
                URI uri = URI.create(path.trim());
                if (uri != null) {
                    String scheme = uri.getScheme();
                    return yxyScheme.equals(scheme) || appSchema.equals(scheme);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean containsSchemeUrl(String path) {
        return path.contains(yxyScheme + "://") || path.contains(appSchema +"://")
                || path.contains(httpScheme + "://") || path.contains(httpsScheme + "://");
    }

    /**
     * Cuts at the first question mark, so homework?id=3 becomes homework; text without one is
     * returned unchanged.
     */
    public static String stripQuery(String url) {
        if(url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    public static boolean isRegisteredRoute(String route) {
        if(routeMap.isEmpty()) {
            UrlRouter.getInstance();
        }

        route = stripQuery(route);
        return routeMap.containsKey(route);
    }

    /**
     * 检查并启动App
     */
    private void launchOrDownloadApp(String packageName, String md5, String downloadUrl, String protocol) {
        // The application context is used here, which is why both launch paths set
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = BaseApplication.getContext();
        if (AppPackageUtils.isAppInstalled(context, packageName)) {
            // Stays false unless the installed package's digest from AppPackageUtils equals the
            // md5 parameter exactly; a NameNotFoundException also leaves it false.
            boolean isSafe = false;
            try {
                PackageInfo packageInfo = AppPackageUtils.getInstance().getPackageInfo(context, packageName);
                String appMD5 = AppPackageUtils.getInstance().getMd5(packageInfo);
                Logger.debug("MD5摘要信息: " + appMD5);
                isSafe = appMD5.equals(md5);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Launching needs both the matching digest and a logged-in account; otherwise only a
            // toast is shown.
            if (isSafe && AccountManager.getInstance().isLoggedIn()) {
                try {
                    PackageManager pm = context.getPackageManager();
                    Intent launchIntent;
                    // With a protocol, the link opens as a VIEW intent limited to the target
                    // package; without one, the package's launcher intent is used.
                    if (StringUtils.isNotEmpty(protocol)) {
                        launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(protocol));
                        launchIntent.setPackage(packageName);
                    } else {
                        launchIntent = pm.getLaunchIntentForPackage(packageName);
                    }
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // token payload carries accountId and onceToken
                    String securityToken = EncryptionManager.getEncyption().encode(buildTokenPayload());
                    launchIntent.putExtra(packageName + ".EXTRA_TW_TOKEN", securityToken);

                    // Starts only when some activity can handle the intent; if none can, nothing
                    // happens and no toast appears.
                    if (!pm.queryIntentActivities(launchIntent, 0).isEmpty()) {
                        context.startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent ends here with the
                    // toast. That includes a null launcher intent, or a null login info in
                    // buildTokenPayload.
                    e.printStackTrace();
                    ToastUtils.show("请确保您已经登录成功且下载安装了此应用的官方版本!");
                }
            } else {
                ToastUtils.show("请确保您已经登录成功且下载安装了此应用的官方版本!");
            }
        } else {
            // When the package is not installed, the user is asked to download it and downloadUrl
            // is opened.
            promptDownloadAndOpen(context, downloadUrl);
        }
    }

    /**
     * 弹出提示下载对应应用,并打开下载地址
     */
    private void promptDownloadAndOpen(Context context, String downloadUrl) {
        ToastUtils.show("请到官网下载安装此应用!");
        // Opened in a new task because the context is the application context. If no activity can
        // view the URL, the exception is caught and only the toast remains.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建token内容,加密后用于第三方app单点登录认证
     */
    private String buildTokenPayload() {
        // The payload is built from the current login. A JSONException makes this return an empty
        // payload, and a null login info throws out to the catch in launchOrDownloadApp.
        LoginInfo loginInfo = TWLoginManager.getCurrentLoginInfo();
        String newPayload = "";
        JSONObject payloadObj = new JSONObject();
        try {
            payloadObj.put("accountId", loginInfo.accountId);
            payloadObj.put("onceToken", loginInfo.onceToken);
            newPayload = payloadObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newPayload;
    }
}
