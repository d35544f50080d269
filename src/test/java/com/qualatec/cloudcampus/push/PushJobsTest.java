package com.qualatec.cloudcampus.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.core.config.cache.CourseConfigCache;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.protocol.ConfigMessage;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.cloudcampus.protocol.Plugin;
import com.qualatec.cloudcampus.protocol.PluginContent;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.cloudcampus.protocol.PushMessage;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.thrift.cloudcampus.ReportPushInfoReq;
import com.qualatec.thrift.cloudcampus.ReportPushInfoRsp;
import com.qualatec.thrift.plugin.CountType;
import com.tencent.android.tpush.XGPushManager;

import org.apache.thrift.TBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reach PushReceiver through the Xinge stand-in's broadcast, as the real SDK hands them on.
 */
public class PushJobsTest extends AppHarness {

    private static String base64(TBase object) {
        ByteBuffer buffer = RequestEncoder.encode(object);
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static void push(String key, MsgType type, TBase customData) {
        PushMessage message = new PushMessage().setMsgType(type);
        message.setCustomData(RequestEncoder.encode(customData));
        XGPushManager.deliverTextMessage(RuntimeEnvironment.getApplication(), "新作业", "",
                "{\"" + key + "\":\"" + base64(message) + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Plugin homework(String content) {
        return new Plugin().setPluginType(PluginType.PluginType_Homework).setTitle("作业")
                .setPluginContent(new PluginContent().setContent(content).setTime(100)
                        .setCountType(CountType.CountType_Num).setCountValue(1));
    }

    /** A plugin push updates the stored plugin row: its latest content and one more unread. */
    @Test
    public void pluginPushUpdatesStoredPluginAndCountsUp() throws Exception {
        login("liming", "parent123");
        BaseDao<PluginBean, Integer> plugins = new BaseDao<PluginBean, Integer>(PluginBean.class);
        plugins.createOrUpdateAll(PluginBean.getPluginBeans(Arrays.asList(homework("旧作业"))));

        push("Msg", MsgType.MsgType_Homework, homework("背诵古诗"));

        PluginBean bean = plugins.queryById(PluginType.PluginType_Homework.getValue());
        assertEquals("背诵古诗", bean.content);
        assertEquals("2", bean.countValue);
    }

    /** A Notice payload while another app is in front raises a notification that opens the homework screen. */
    @Test
    public void noticePayloadInBackgroundRaisesNotification() throws Exception {
        login("liming", "parent123");
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other));

        push("Notice", MsgType.MsgType_Homework, homework("背诵古诗"));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(PushReceiver.PUSH_TYPE_HOMEWORK);
        assertNotNull(n);
        assertEquals("背诵古诗", shadowOf(n).getContentText().toString());
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeworkActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(PushReceiver.PUSH_TYPE_HOMEWORK, target.getIntExtra("pushType", 0));
    }

    /** A score report while another app is in front raises a notification whose tap opens the app. */
    @Test
    public void scoreReportInBackgroundNotificationOpensTheApp() throws Exception {
        login("liming", "parent123");
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other));

        push("Notice", MsgType.MsgType_ScoreReport, new Plugin().setPluginType(PluginType.PluginType_ScoreReport)
                .setTitle("成绩").setPluginContent(new PluginContent().setContent("期中成绩已发布").setTime(100)
                        .setCountType(CountType.CountType_Num).setCountValue(1)));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(PushReceiver.PUSH_TYPE_SCORE_REPORT);
        assertNotNull(n);
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertNotNull(target.getComponent());
        assertEquals(context.getPackageName(), context.getPackageManager().getActivityInfo(target.getComponent(), 0).packageName);
        assertEquals(PushReceiver.PUSH_TYPE_SCORE_REPORT, target.getIntExtra("pushType", 0));
    }

    /** New-feed and my-feed pushes set the stored marks; a my-feed count only of the number type. */
    @Test
    public void feedPushesSetStoredMarks() throws Exception {
        login("liming", "parent123");
        push("Msg", MsgType.MsgType_NewFeed, new PluginContent());
        assertTrue(PushBean.getPushBean().isNewFeed);
        PushBean.clearNewFeed();

        push("Msg", MsgType.MsgType_MyFeed, new PluginContent().setCountType(CountType.CountType_Dot));
        assertFalse(PushBean.hasNewMyFeed());

        push("Msg", MsgType.MsgType_MyFeed, new PluginContent().setCountType(CountType.CountType_Num));
        push("Msg", MsgType.MsgType_MyFeed, new PluginContent().setCountType(CountType.CountType_Num));
        assertEquals(2, PushBean.getPushBean().countMyFeed);
        assertTrue(PushBean.getPushBean().isNewFeed);

        PushBean.clearNewMyFeed();
        assertFalse(PushBean.hasNewMyFeed());
    }

    /** A config push refreshes the configurations it names, here the exam subjects. */
    @Test
    public void configPushRefreshesNamedConfigs() throws Exception {
        login("zhangli", "teacher123");
        CourseConfigCache.getInstance().setCourses(null);
        push("Msg", MsgType.MsgType_Config, new ConfigMessage().setConfigValue(Arrays.asList(CommandType.UpdateScore)));
        waitFor(() -> CourseConfigCache.getInstance().getCourses() != null && !CourseConfigCache.getInstance().getCourses().isEmpty());
    }

    /** After a login the server learns this device's push token, so that pushes reach the user. */
    @Test
    public void loginHandsTheDeviceTokenToTheServer() throws Exception {
        final List<String> clients = new CopyOnWriteArrayList<>();
        server.on("ReportPushInfoReq", call -> {
            clients.add(call.body(ReportPushInfoReq.class).getClientId());
            return new ReportPushInfoRsp();
        });
        login("liming", "parent123");
        waitFor(() -> !clients.isEmpty());
        assertEquals(XGPushManager.getToken(RuntimeEnvironment.getApplication()), clients.get(0));
    }

    /** The main screen syncs the server's unread counts under their badge keys; opening a module clears them here and there, a config count after the refresh. */
    @Test
    public void serverCountsAreSyncedAndCleared() throws Exception {
        login("liming", "parent123");
        final long userId = AccountManager.getInstance().getCurrentUserId();
        server.getStore().addCount(userId, "newMyFeed", 2);
        server.getStore().addCount(userId, "main.notice", 1);
        server.getStore().addCount(userId, "config", 1);

        open(MainActivity.class, new Intent());
        waitFor(() -> CountBean.hasNewMsg("newMyFeed") && CountBean.hasNewMsg("notice"));
        assertEquals("2", CountBean.getCount("newMyFeed").get().getValue());

        CountUtils.clearCount("notice", "main");
        assertFalse(CountBean.hasNewMsg("notice"));
        waitFor(() -> !server.getStore().counts(userId).containsKey("main.notice"));
        assertTrue(server.getStore().counts(userId).containsKey("newMyFeed"));
        // a config count refreshes the configs, which then clears it
        waitFor(() -> !server.getStore().counts(userId).containsKey("config"));
    }
}
