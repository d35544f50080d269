/*
 * Builds explicit Intents for the app's screens and starts them, each static method pairing one
 * target screen with the extras it needs. Shared extra keys come from the public constants below
 * and the rest from string literals, so a receiving screen has to read exactly the same string.
 * showJoinClassPrompt leads into startJoinClassActivity, openNoticeUrl goes through LinkUri and
 * UrlRouter instead of an Intent, and applyTransition belongs right after a start call. The class
 * keeps no state beyond its constants.
 */
package com.qualatec.cloudcampus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.camera.CameraActivity;
import com.qualatec.cloudcampus.module.camera.CameraListActivity;
import com.qualatec.cloudcampus.module.camera.CameraSettingsActivity;
import com.qualatec.cloudcampus.module.chat.ui.ChatActivity;
import com.qualatec.cloudcampus.ui.chat.GroupChatInfoActivity;
import com.qualatec.cloudcampus.module.feed.activities.AmusementPublishActivity;
import com.qualatec.cloudcampus.module.feed.activities.AmusementShareActivity;
import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementListActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.GrowRecordActivity;
import com.qualatec.cloudcampus.module.message.MineMessageActivity;
import com.qualatec.cloudcampus.module.profile.UserProfileActivity;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.me.AddressListActivity;
import com.qualatec.cloudcampus.ui.me.BindingPhoneNumberActivity;
import com.qualatec.cloudcampus.ui.me.FeedbackIMActivity;
import com.qualatec.cloudcampus.ui.me.UserClassListActivity;
import com.qualatec.cloudcampus.ui.me.joinClass.GovClassActivity;
import com.qualatec.cloudcampus.ui.me.joinClass.JoinClassActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.cloudcampus.CameraInfo;
import com.qualatec.thrift.cloudcampus.Share;

import logging.core.Logger;

public class ActivityNavigator {
	
	/**
	 * The string values, not the constant names, are what travel in the Intent, so changing a
	 * value changes the key every reader must look up; keep the values exactly as written.
	 */
	public static final String EXTRA_USER_NICKNAME = "UserNikeName";
	public static final String EXTRA_USER_AVATAR = "UserAvator";
	public static final String EXTRA_USER_ID = "UserId";
	public static final String EXTRA_USER_TAG = "UserTag";
	public static final String EXTRA_CLASSES = "classes";
	public static final String EXTRA_HAS_BACK_BTN = "hasBackBtn";
	public static final String EXTRA_HAS_RIGHT_BTN = "hasRightBtn";
	public static final String EXTRA_TO_ACTIVITY_CLAZZ = "toActivityClazz";
	public static final String EXTRA_HOMEWORK_ID = "homeworkId";
	/**
	 * startMainActivity reuses this key to carry a jump URL string, not a number.
	 */
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_GROUP_NAME = "groupName";
	public static final String EXTRA_FEED_ID = "feedId";
	public static final String EXTRA_REASONS = "reasons";
	public static final String EXTRA_MARKER_ID = "markerId";

   /**
    * The id is logged before the screen opens, and each of the four user fields travels as its own
    * extra.
    */
   public static void startGrowRecordActivity(Context context, long userId, String userAvatar, String userNickName, String userTag){
	   Logger.info("enterGrowRecord:"+userId);
	   Intent intent = new Intent(context, GrowRecordActivity.class);
	   intent.putExtra(EXTRA_USER_ID, userId);
	   intent.putExtra(EXTRA_USER_AVATAR,userAvatar);
	   intent.putExtra(EXTRA_USER_NICKNAME,userNickName);
	   intent.putExtra(EXTRA_USER_TAG,userTag);
	   context.startActivity(intent);
}
	/**
	 * A null or empty jumpUrl adds no extra at all, so MainActivity then finds no EXTRA_INDEX;
	 * otherwise the URL string goes under that key.
	 */
	public static void startMainActivity(Context context, String jumpUrl) {
		Intent intent = new Intent(context, MainActivity.class);
		if (StringUtils.isNotEmpty(jumpUrl)) {
			intent.putExtra(EXTRA_INDEX, jumpUrl);
		}
		context.startActivity(intent);
	}

	/**
	 * The from argument is stored under EXTRA_GROUP_NAME, while the conversation id uses a literal
	 * key.
	 */
	public static void startGroupChatInfoActivity(final Activity chatActivity, String conversationId, String from) {
		Intent intent = new Intent(chatActivity, GroupChatInfoActivity.class);
		intent.putExtra("conversationId", conversationId);
		intent.putExtra(EXTRA_GROUP_NAME, from);
		chatActivity.startActivity(intent);
	}

	public static void startChatActivity(Context context, String identify) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("conversations_identify", identify);
		context.startActivity(intent);
	}

	public static void startUserClassListActivity(Context context, String[] classes) {
		Intent intent = new Intent(context, UserClassListActivity.class);
		intent.putExtra(EXTRA_CLASSES, classes);
		context.startActivity(intent);
	}

	public static void startUserProfileActivity(Context context, String userId) {
		Intent intent = new Intent(context, UserProfileActivity.class);
		intent.putExtra("personal_user_id", userId);
		context.startActivity(intent);
	}

	public static void startAddressListActivity(Activity activity, String groupName) {
		Intent intent = new Intent(activity, AddressListActivity.class);
		intent.putExtra(EXTRA_GROUP_NAME, groupName);
		activity.startActivity(intent);
	}

	public static void openNoticeUrl(Activity context) {
		LinkUri linkUri = new LinkUri("notice");
		UrlRouter.getInstance().openRoute(context, linkUri);
	}

	/**
	 * The Class object goes through the Serializable overload of putExtra, so the binding screen
	 * reads it back with getSerializableExtra.
	 */
	public static void startBindingPhoneNumberActivity(Context context, boolean hasBackBtn, boolean hasRightBtn,
			Class<? extends BaseActivity> toActivityClazz) {
		Intent intent = new Intent(context, BindingPhoneNumberActivity.class);
		intent.putExtra(EXTRA_HAS_BACK_BTN, hasBackBtn);
		intent.putExtra(EXTRA_HAS_RIGHT_BTN, hasRightBtn);
		intent.putExtra(EXTRA_TO_ACTIVITY_CLAZZ, toActivityClazz);
		context.startActivity(intent);
	}

	/**
	 * Starts login with a fresh, empty Intent, so no extras are carried; callers that need extras
	 * use startLoginActivityWithIntent.
	 */
	public static void startLoginActivity(Context context) {
		startLoginActivityWithIntent(context, new Intent());
	}

	/** 兼容多个App跳转，必须使用指定的Activity路径 */
	public static void startLoginActivityWithIntent(Context context, Intent intent) {
		// For the szyxy build the login screen is addressed by explicit component. The package is
		// "com.qualatec.cloudcampus" and the class is "com.qualatec.szyxy.ui.LoginActivity". The
		// caller's intent is changed in place and keeps its extras.
		if (context.getString(R.string.app_package_name).equals("com.qualatec.szyxy")) {
			intent.setClassName("com.qualatec.cloudcampus", context.getString(R.string.app_package_name)
					+ ".ui.LoginActivity");
		} else {
			// Every other build addresses LoginActivity in this package directly.
			intent.setClass(context, LoginActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * The parameter type ties this entry point to ClassAmusementListActivity; the publish screen
	 * receives no extras.
	 */
	public static void startAmusementPublishActivity(ClassAmusementListActivity activity) {
		Intent intent = new Intent(activity, AmusementPublishActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The Share model goes under the literal key share; which putExtra overload applies depends on
	 * the interfaces Share implements.
	 */
	public static void startAmusementShareActivity(Activity activity, Share shareModel) {
		Intent intent = new Intent(activity, AmusementShareActivity.class);
		intent.putExtra("share", shareModel);
		activity.startActivity(intent);
	}

	public static void startClassAmusementListActivity(Activity activity) {
		Intent intent = new Intent(activity, ClassAmusementListActivity.class);
		// setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP: if the list screen is already
		// in the task, the screens above it are closed rather than a new copy being stacked on
		// top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void startJoinClassActivity(Activity activity) {
		Intent intent = new Intent(activity, JoinClassActivity.class);
		activity.startActivity(intent);
	}

	public static void startGovClassActivity(Activity activity, long classId) {
		Intent intent = new Intent(activity, GovClassActivity.class);
		intent.putExtra("classId", classId);
		activity.startActivity(intent);
	}

	/**
	 * The result comes back to this activity's onActivityResult with the given request code.
	 */
	public static void startFeedDetailActivityForResult(Activity activity, long feedId, int request) {
		Intent intent = new Intent(activity, FeedDetailActivity.class);
		intent.putExtra(EXTRA_FEED_ID, feedId);
		activity.startActivityForResult(intent, request);
	}

	/**
	 * The title is a fixed string while the other texts come from resources; confirming opens
	 * JoinClassActivity and cancelling does nothing further.
	 */
	public static void showJoinClassPrompt(final Activity activity) {
		DialogUtils.showConfirmDialog(activity, "加入班级才能使用", activity.getString(R.string.str_join_class_prompt),
				activity.getString(R.string.str_join_class_positive_text),
				activity.getString(R.string.str_join_class_negative_text), new DialogUtils.ConfirmDialogCallback() {
					@Override
					public void onConfirm() {
						ActivityNavigator.startJoinClassActivity(activity);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	public static void startMineMessageActivity(Activity activity) {
		Intent intent = new Intent(activity, MineMessageActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The long feedback id is turned into a String and sent under conversations_identify, the same
	 * literal key startChatActivity uses.
	 */
	public static void startFeedbackIMActivity(Activity activity,long feedbackId) {
		Intent intent = new Intent(activity, FeedbackIMActivity.class);
		intent.putExtra("conversations_identify", String.valueOf(feedbackId));
		activity.startActivity(intent);
	}

	public static void startCameraActivity(Activity activity, CameraInfo info) {
		Intent intent = new Intent(activity, CameraActivity.class);
		// The cast selects the Parcelable overload of putExtra and throws ClassCastException if
		// the CameraInfo instance is not Parcelable. The key is a fully qualified literal the
		// camera screen must match.
		intent.putExtra("com.qualatec.cloudcampus.module.camera.EXTRA_CAMERA_INFO", (Parcelable) info);
		activity.startActivity(intent);
	}

	public static void startCameraListActivity(Activity activity) {
		Intent intent = new Intent(activity, CameraListActivity.class);
		activity.startActivity(intent);
	}

	public static void startCameraSettingsActivity(Activity activity) {
		Intent intent = new Intent(activity, CameraSettingsActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 页面切换动画：anim 为进出页面的动画资源，0 表示不用动画
	 */
	public static void applyTransition(Activity activity, int anim) {
		// The same resource is used for both the entering and the exiting screen;
		// overridePendingTransition takes effect only when called right after startActivity or
		// finish.
		activity.overridePendingTransition(anim, anim);
	}

}
