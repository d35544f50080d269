/*
 * Receives push pass-through messages, decodes their custom content and routes each one by message
 * type. handlePushContent pulls a Base64 Thrift payload from a JSON object, or from the first
 * element of a JSON array, and deserialises it as a PushMessage. It then deserialises the
 * message's custom data according to its type. Plugin messages are stored through savePlugin and
 * then either shown as a system notification, when the payload came under the Notice key and
 * another app is on top, or posted on EventBus for the running UI. Feed messages update the shared
 * PushBean before posting an event, and config messages go to ConfigLoader.
 */
package com.qualatec.cloudcampus.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.event.FeedEvent;
import com.qualatec.cloudcampus.protocol.ConfigMessage;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.cloudcampus.protocol.Plugin;
import com.qualatec.cloudcampus.protocol.PluginContent;
import com.qualatec.cloudcampus.protocol.PushMessage;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.net.thrift.ThriftUtil;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.util.DebugUtil;
import com.qualatec.cloudcampus.ui.LoginActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorCheckActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorReportActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.cloudcampus.ui.message.NoticeActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Collections;
import java.util.List;

import org.apache.thrift.TBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends XGPushBaseReceiver {

  /**
   * Codes shared with the splash screen through the pushType intent extra and also used as
   * notification ids; 0 means no mapped type, and no tap intent is built for it.
   */
  public static final int PUSH_TYPE_HOMEWORK = 1;
  public static final int PUSH_TYPE_NOTICE = 2;
  public static final int PUSH_TYPE_BEHAVIOR = 3; 
  public static final int PUSH_TYPE_SCORE_REPORT = 4;
  
  
  /**
   * Keys looked up in the JSON custom content; when both are present NOTICE_KEY wins because it is
   * read second.
   */
  private static final String MSG_KEY = "Msg";
  private static final String NOTICE_KEY = "Notice";

  public static final String TAG = PushReceiver.class.getSimpleName();

  @Override
  public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
  }

  @Override
  public void onUnregisterResult(Context context, int errorCode) {
  }

  @Override
  public void onSetTagResult(Context context, int errorCode, String tagName) {

  }

  @Override
  public void onDeleteTagResult(Context context, int errorCode, String tagName) {
  }

  @Override
  public void onTextMessage(final Context context, final XGPushTextMessage message) {
    if (null == context || null == message) {
      return;
    }

    String title = message.getTitle();
    // Only the title and the custom content are used; the message body is not read.
    String customContent = message.getCustomContent();

    handlePushContent(context, title, customContent);
  }

  /**
   * Each successful branch returns early; every other path, the config branch included, falls
   * through to the error log at the end.
   */
  private void handlePushContent(Context context, String title, String customContent) {
    if (CollectionUtils.isNotEmpty(customContent)) {
      String msgData = "";
      boolean isBackground = false;

      try {
        // The content is first parsed as a JSON object; {"Notice":"..."} sets msgData and checks
        // foreground state, while {"Msg":"..."} leaves isBackground false so the plugin goes to
        // EventBus.
        JSONObject jObj = new JSONObject(customContent.trim());
        if (!jObj.isNull(MSG_KEY)) {
          msgData = jObj.getString(MSG_KEY);
        }
        if (!jObj.isNull(NOTICE_KEY)) {
          msgData = jObj.getString(NOTICE_KEY);
          isBackground = isAppInBackground(context);
        }
      } catch (JSONException e) {
        e.printStackTrace();

        try {
          // Fallback for content sent as a JSON array: only element 0 is read, and an empty array
          // leaves msgData empty.
          JSONArray jArr = new JSONArray(customContent);
          if (jArr.length() > 0) {
            JSONObject jObj = jArr.getJSONObject(0);
            AppLog.debug(TAG, jObj.toString());
            if (!jObj.isNull(MSG_KEY)) {
              msgData = jObj.getString(MSG_KEY);
            }
            if (!jObj.isNull(NOTICE_KEY)) {
              msgData = jObj.getString(NOTICE_KEY);
              isBackground = isAppInBackground(context);
            }
          }
        } catch (JSONException ee) {
          ee.printStackTrace();
        }
      }

      if (CollectionUtils.isNotEmpty(msgData)) {
        // msgData holds a Base64-encoded serialised PushMessage.
        byte[] base64Decoded = Base64.decode(msgData, Base64.DEFAULT);

        TBase<?, ?>  Ithrift = ThriftUtil
            .deserialize(base64Decoded, PushMessage.class);
        if (Ithrift != null) {
          PushMessage pushMsg = (PushMessage) Ithrift;
          MsgType msgType = pushMsg.getMsgType();
          // 作业、公告等插件的显示和通知处理
          if (msgType == MsgType.MsgType_Homework || msgType == MsgType.MsgType_BehaveReport
              || msgType == MsgType.MsgType_GroupChat || msgType == MsgType.MsgType_Notice
              || msgType == MsgType.MsgType_ScoreReport) {
            // The custom data is a second Thrift payload; nothing is saved or shown unless it has
            // both a plugin type and content, since savePlugin and the notification read both.
            Plugin plugin = ThriftUtil.deserialize(pushMsg.getCustomData(), Plugin.class);
            if (plugin != null) {
              if (plugin.getPluginType() != null) {
                if (plugin.getPluginContent() != null) {
                  savePlugin(plugin);
                  // Background only when the payload came under Notice and another package owns
                  // the top task; a GroupChat plugin maps to type 0, giving notification id 0 and
                  // no tap intent.
                  if (isBackground) {
                    showNotification(context, mapPushType(msgType.getValue()), title,
                        plugin.getPluginContent().getContent());
                  } else {
                    // In the foreground the plugin goes to event subscribers instead of the
                    // notification bar.
                    de.greenrobot.event.EventBus.getDefault().post(new FeedEvent("plugin", plugin));
                    showDebugToast(context, "新消息来了，" + plugin.getPluginContent().getContent());
                  }
                  return;
                }
              }
            }
          }
          // 发新Feed通知
          else if (pushMsg.getMsgType() == MsgType.MsgType_NewFeed) {
            PluginContent pluginContent =
                ThriftUtil.deserialize(pushMsg.getCustomData(), PluginContent.class);
            if (pluginContent != null) {
              // The bean is read, changed and written back through updatePushBean before
              // subscribers are told about the new feed.
              PushBean pushBean = PushBean.getPushBean();
              pushBean.isNewFeed = true;
              PushBean.updatePushBean(pushBean);
              de.greenrobot.event.EventBus.getDefault().post(new FeedEvent("newFeed", null));
              showDebugToast(context, "新Feed来了");
              return;
            }
          }

          // 我的消息
          else if (pushMsg.getMsgType() == MsgType.MsgType_MyFeed) {
            PluginContent pluginContent =
                ThriftUtil.deserialize(pushMsg.getCustomData(), PluginContent.class);
            if (pluginContent != null) {
              PushBean pushBean = PushBean.getPushBean();
              // Only numeric count types raise countMyFeed; other count types still return,
              // without touching the bean or posting an event.
              if (pluginContent.getCountType() == CountType.CountType_Num) {
                pushBean.isNewFeed = true;
                pushBean.countMyFeed++;
                PushBean.updatePushBean(pushBean);
                de.greenrobot.event.EventBus.getDefault().post(new FeedEvent("myFeed", null));
                showDebugToast(context, "我的消息来了");
              }
              return;
            }
          }

          // 配置消息
          else if (msgType == MsgType.MsgType_Config) {
            ConfigMessage config = ThriftUtil.deserialize(pushMsg.getCustomData(), ConfigMessage.class);
            if (config != null) {
              // No return follows the config update, so control reaches the error log below.
              ConfigLoader.getInstance().updateConfig(config.configValue);
            }
          }

        }
      }
    }

    AppLog.error(TAG, "wrong info for push customContent");
  }

  /**
   * Translates MsgType values into the PUSH_TYPE codes; GroupChat and any other type map to 0.
   */
  private int mapPushType(int msgType) {
    if (msgType == MsgType.MsgType_Homework.getValue()) {
      return PUSH_TYPE_HOMEWORK;
    } else if (msgType == MsgType.MsgType_Notice.getValue()) {
      return PUSH_TYPE_NOTICE;
    } else if ( msgType == MsgType.MsgType_BehaveReport.getValue()){
      return PUSH_TYPE_BEHAVIOR;
    }else if ( msgType == MsgType.MsgType_ScoreReport.getValue()){
      return PUSH_TYPE_SCORE_REPORT;
    }
    
    return 0;
  }

  /**
   * The PluginBean row, keyed by the plugin type value, is updated; the first push of a type makes
   * its row from the pushed plugin. All errors are swallowed.
   */
  private void savePlugin(Plugin pushPlugin) {
    AppLog.debug(TAG, "savePlugin:" + pushPlugin);
    try {
      if (pushPlugin != null) {
        Dao<PluginBean, Integer> dao =
            DatabaseHelper.getInstance().getDao(PluginBean.class);
        PluginBean plugin = dao.queryForId(pushPlugin.getPluginType().getValue());
        if (plugin == null) {
          // 第一次收到该插件的消息：按推送的插件建行，未读数从这一条算起
          plugin = PluginBean.getPluginBeans(Collections.singletonList(pushPlugin)).get(0);
          plugin.countValue = null;
        }
        if (plugin != null) {
          plugin.content = pushPlugin.getPluginContent().getContent();
          plugin.time = pushPlugin.getPluginContent().getTime();
          plugin.countType = pushPlugin.getPluginContent().getCountType().getValue();

          // Unread count example: a stored "3" becomes "4"; a new row (countValue cleared above)
          // or a non-numeric value starts from 0 and becomes "1".
          int unreadCount = 0;
          if (CollectionUtils.isNotEmpty(plugin.countValue)) {
            try {
              unreadCount = Integer.valueOf(plugin.countValue);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
          }

          plugin.countValue = String.valueOf(unreadCount + 1);

          DatabaseHelper.getInstance().getDao(PluginBean.class)
              .createOrUpdate(plugin);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * content becomes the notification title and msgContent the body and ticker; pushType is the
   * notification id, so a new push of the same type replaces the earlier notification.
   */
  private void showNotification(Context context, int pushType, String content, String msgContent) {
    if (context == null) {
      return;
    }

    AppLog.debug(TAG, "handleNotify");

    if (CollectionUtils.isEmpty(msgContent)) {
      msgContent = "[空]";
    }
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setContentTitle(content).setContentText(msgContent)
        .setContentIntent(buildContentIntent(context, pushType)).setTicker(msgContent).setWhen(System.currentTimeMillis())
        .setPriority(0).setAutoCancel(true).setOngoing(false).setDefaults(-1)
        .setSmallIcon(R.drawable.applogo); // 设置notification的图标
    Notification n = builder.build();
    nm.notify(pushType, n);

    showDebugToast(context, "新通知，" + msgContent);
  }

  /**
   * 展示消息的内容
   */
  @Override
  public void onNotifactionShowedResult(final Context context, final XGPushShowedResult message) {

  }

  /**
   * 事件触发的动作(如通知栏点击等)
   */
  @Override
  public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
  }

  /**
   * Looks only at the top running task and returns true when its top activity belongs to another
   * package; an empty list or any exception counts as foreground.
   */
  private boolean isAppInBackground(Context context) {
    try {
      ActivityManager activityManager =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
      if (!rti.isEmpty()) {
        String packageName = rti.get(0).topActivity.getPackageName();
        if (!packageName.equals(context.getPackageName())) {
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Logs and toasts only when DebugUtil.isDebug() is true; otherwise the message is dropped.
   */
  private void showDebugToast(Context context, String message) {
    if (DebugUtil.isDebug()) {
      AppLog.debug(TAG, message);
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns null for pushType 0, so such notifications open nothing when tapped. Logged-in users
   * get the matching screen; score reports, and behaviour pushes for other roles, set no class and
   * fall back to the app's launch component, which receives the pushType extra. Request code 0
   * with FLAG_UPDATE_CURRENT makes a later intent to the same target overwrite the extras of an
   * earlier pending one.
   */
  public PendingIntent buildContentIntent(Context context, int pushType) {
    PendingIntent pendingIntent = null;

    if (pushType != 0) {
      Intent intent = new Intent();
      if(AppSession.getInstance().isLoggedIn()){
        if (pushType == PUSH_TYPE_HOMEWORK) {
          intent.setClass(context, HomeworkActivity.class);
        } else if (pushType == PUSH_TYPE_NOTICE) {
          intent.setClass(context, NoticeActivity.class);
        } else if (pushType == PUSH_TYPE_BEHAVIOR) {
          UserRole role = AppSession.getInstance().getUserRole();
          if ( role == UserRole.Teacher){
            intent.setClass(context, BehaviorCheckActivity.class);
          }else if ( role == UserRole.Parent || role == UserRole.Student){
            intent.setClass(context, BehaviorReportActivity.class);
          }
        }
        intent.putExtra("pushType", pushType);
        if (intent.getComponent() == null) {
          Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
          if (launch != null) {
            intent.setComponent(launch.getComponent());
          }
        }
      }else{
        // Without a session the tap opens login, and the intent carries no pushType extra.
        intent.setClass(context, LoginActivity.class);
      }

      pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    return pendingIntent;
  }
}
