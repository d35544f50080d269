/*
 * Runs the general settings screen: it shows the image cache size, version status, feedback entry
 * and, for managers only, the school background and portal rows, and routes each row's click to
 * another screen or action. onInitData measures the image cache into cacheSize, which onInitView
 * displays. onResume refreshes the update and feedback badges each time the screen comes back.
 * Changing the background goes from the photo picker into onActivityResult, then through an Rx
 * chain that uploads the image, posts it as the school portal and, on success, shows it and posts
 * a PortalUpdateEvent. Feedback for a full account may first need the chat login, whose outcome
 * arrives through the event bus in onIMReLoginSuccess.
 */
package com.qualatec.cloudcampus.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.AppForeground;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.NewsBean;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.event.PortalUpdateEvent;
import com.qualatec.cloudcampus.event.StatusEvent;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.manger.FeedbackManager;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.ui.common.CropActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.ui.me.view.BaseUserEnterView;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalRsp;
import com.qualatec.thrift.cloudcampus.SchoolPortal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class CommonSetActivity extends TitleActivity {

    @Bind(R.id.item_set_portal)
    View mSetPortalView;
    @Bind(R.id.school_background)
    View mSchoolBackground;
    @Bind(R.id.item_changepsw)
    View changepsw;
    @Bind(R.id.item_checkversion)
    View checkVersion;
    @Bind(R.id.check_version)
    TextView mCheckVersion;
    @Bind(R.id.version_name)
    TextView mVersionName;
    @Bind(R.id.item_clearcache)
    View clearCache;
    @Bind(R.id.current_cachesize)
    TextView mCachesize;
    @Bind(R.id.school_bg_image)
    ImageView mImageViewBg;
    @Bind(R.id.debug_device_info)
    BaseUserEnterView mDebugDeviceInfoView;

    /**
     * Badge on the check-version row, created in onInitView only when mCheckVersion is non-null;
     * refreshVersionInfo shows or hides it on every resume.
     */
    private BadgeView badgeView;
    /**
     * Message shown in the update dialog; refreshVersionInfo fills it from the update info's
     * version field, and it stays empty until an update is found.
     */
    private String newVersionUrl = "";
    /**
     * Size measured by loadCacheSize; stays 0 if the cache directory is missing or measuring
     * throws.
     */
    private long cacheSize = 0L;
    @Bind(R.id.item_feedback)
    ViewGroup mFeedBack;
    @Bind(R.id.textHotLine)
    TextView mTextHotLine;
    /**
     * Chat user ID that feedback conversations open with. A value of 0 means none is stored, and
     * both feedback paths then show a toast instead of opening the chat.
     */
    private long serviceUserId;

    /**
     * Path of the picture returned by the picker, kept in a field across onActivityResult calls.
     */
    private String selectedPicPath = null;
    /**
     * Uploaded picture URLs, set inside the upload chain and read by its success handler.
     */
    private List<String> selectedPics = null;

    @Override
    public void onInitTitle() {
        setTitleID(R.string.commonsetting);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle state) {
        loadCacheSize();
        // 0L is passed as the default; feedBack and onIMReLoginSuccess treat a value of 0 as no
        // service account.
        serviceUserId = (Long) PreferenceUtils.get(this, "service_user_id", 0L);
    }

    /**
     * 加载缓存大小
     */
    private void loadCacheSize() {
        // Any failure while locating or measuring the directory is only printed, so cacheSize
        // keeps its previous value, 0 on first use.
        try {
            File file = ImageLoader2.getCacheDir();
            if (file != null) {
                // The path is trimmed and checked for emptiness first; a blank path skips the
                // measurement.
                String dir = file.getAbsolutePath().trim();
                if (!TextUtils.isEmpty(dir)) {
                    cacheSize = DiskCacheUtil.getDirSize(new File(dir));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化缓存大小
     */
    private String formatCacheSize(long cacheSize) {
        // Concatenating with an empty string turns whatever formatSize returns into a String
        // before trimming.
        return ("" + DiskCacheUtil.formatSize(cacheSize)).trim();
    }

    @Override
    public void onInitView() {
        if ("".equals("") || !isLogin) {
            changepsw.setVisibility(View.GONE);
        }

        // 设置学校背景的显示
        if (AccountManager.getInstance().isManager()) {
            // Managers see the background and portal rows along with their divider lines. Every
            // other account has all four views hidden.
            mSchoolBackground.setVisibility(View.VISIBLE);
            findViewById(R.id.line_below_school_bg).setVisibility(View.VISIBLE);

            mSetPortalView.setVisibility(View.VISIBLE);
            findViewById(R.id.line_below_school_portal).setVisibility(View.VISIBLE);

        } else {
            mSchoolBackground.setVisibility(View.GONE);
            findViewById(R.id.line_below_school_bg).setVisibility(View.GONE);

            mSetPortalView.setVisibility(View.GONE);
            findViewById(R.id.line_below_school_portal).setVisibility(View.GONE);
        }

        //是否显示客服热线提示信息
        if (isLogin && !AccountManager.getInstance().isVisitor()) {
            // The hotline hint is hidden only for a signed-in account that is not a visitor;
            // visitors and signed-out users see it.
            mTextHotLine.setVisibility(View.GONE);
        } else {
            mTextHotLine.setVisibility(View.VISIBLE);
        }

        // refreshVersionInfo calls show and hide on badgeView with no null check, so this badge
        // must exist by the time that method runs.
        if (mCheckVersion != null) {
            badgeView = new BadgeView(CommonSetActivity.this, mCheckVersion);
            // Sizes are given in dp and converted to pixels: a 27 by 16 dp badge reading new at
            // text size 10, with margin values 0 and 2 dp and 4 dp of bottom padding.
            badgeView.setBadgeMargin(0, DimenUtils.dp(2));
            badgeView.setWidth(DimenUtils.dp(27));
            badgeView.setHeight(DimenUtils.dp(16));
            badgeView.setText("new");
            badgeView.setTextSize(10);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setPadding(0, 0, 0, DimenUtils.dp(4));
        }
        //加载学校背景图片
        loadSchoolBackground();
        // Shows the size that loadCacheSize measured in onInitData.
        mCachesize.setText(formatCacheSize(cacheSize));
        if (AppConfig.isDebug()) {
            mDebugDeviceInfoView.setVisibility(View.GONE);
            mDebugDeviceInfoView.setTagText(FeedbackManager.getDeviceInfoJson(this));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_commonset;
    }

    // Click Label ----- 设置校门户
    @OnClick(R.id.item_set_portal)
    public void setPortal() {
        startActivity(new Intent(CommonSetActivity.this, SettingPortalActivity.class));
    }

    // Click Label ----- 修改密码
    @OnClick(R.id.item_changepsw)
    public void changePswActivity(View view) {
        UmengEvent.COMMON_SETTING_CHANGE_PASSWD.sendEvent();
        // If the account has no mobile number, the user is first sent to bind one, and
        // ChangePswActivity is passed along to that flow.
        if (AccountManager.getInstance().hasMobilePhone()) {
            startActivity(new Intent(CommonSetActivity.this, ChangePswActivity.class));
        } else {
            ActivityNavigator.startBindingPhoneNumberActivity(CommonSetActivity.this, false, true, ChangePswActivity.class);
        }
    }


    // Click Label ----- 修改学校背景
    @OnClick(R.id.school_background)
    public void changeSchoolBackground(View view) {
        // The manager check is repeated here even though onInitView already hides the row from
        // other accounts; for non-managers the click does nothing.
        if (AccountManager.getInstance().isManager()) {
            UmengEvent.SCHOOL_BACKGROUND_CHANGE.sendEvent();
            Intent photoSelectedIntent = new Intent(CommonSetActivity.this, PhotoSelectedGridActivity.class);
            // The picker receives fixed gallery and crop options, and its result comes back to
            // onActivityResult under REQUEST_CODE_SELECT.
            photoSelectedIntent.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, true));
            photoSelectedIntent.putExtra("crop_options", new CropActivity.CropOptions(true, true, false));
            startActivityForResult(photoSelectedIntent, AppConstants.REQUEST_CODE_SELECT);
        }
    }

    // Click Label ----- 关于云校园
    @OnClick(R.id.about_cloudcampus)
    public void aboutCloudcampus(View view) {
        UmengEvent.MINE_PAGE_ITEM_ABOUT_US.sendEvent();
        // The about URL is read from AppConfigManager under the key url_about, with the about_url
        // string resource as the fallback.
        WebActivity.startWebActivity(this, AppConfigManager.getInstance().getConfigStringOrDefault("url_about", getString(R.string.about_url)), getResources().getString(R.string.aboutcloundcumpus));
    }

    // Click Label ----- 清理缓存
    @OnClick(R.id.item_clearcache)
    public void clearCache(View view) {
        UmengEvent.COMMON_SETTING_CLEAR_CACHE.sendEvent();
        showActionSheet();
    }

    // Click Label ----- 帮助
    @OnClick(R.id.tv_setting_help)
    public void help(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", getString(R.string.help));
        intent.putExtra("URL", "");
        startActivity(intent);

    }

    // Click Label ----- 检查更新
    @OnClick(R.id.item_checkversion)
    public void checkVersion(View view) {
        UmengEvent.COMMON_SETTING_CHECK_NEW_VERSION.sendEvent();
        // Nothing happens when no update is known. Otherwise, confirming starts the APK download
        // and cancelling just closes the dialog.
        if (AppUpdateManager.getInstance().hasUpdate()) {
            // The message is newVersionUrl as last set by refreshVersionInfo in onResume.
            DialogUtils.showConfirmDialog(this, "", newVersionUrl,
                    new DialogUtils.ConfirmDialogCallback() {

                        @Override
                        public void onConfirm() {
                            AppUpdateManager.getInstance().downloadApk();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    // Click Label ----- 意见反馈
    @OnClick(R.id.item_feedback)
    public void feedBack(View view) {
        UmengEvent.MINE_PAGE_ITEM_FEEDBACK.sendEvent();
        // The feedback flag is cleared before the login checks, so it is reset even when the user
        // is then sent to log in.
        FeedbackManager.getInstance().clearFeedbackFlag(this);
        timber.log.Timber.d("用户登录状态: " + isLogin);
        // Signed-out users are sent to the login screen and nothing else happens.
        if (!isLogin) {
            ActivityNavigator.startLoginActivity(this);
            return;
        }

        if (AccountManager.getInstance().isVisitor()) {
            // Visitors get an action sheet built from the visitor_feedback_options array. Only
            // position 0 reacts, opening the dialer with the service hotline.
            ActionSheetDialog.show(this,
                    null,
                    getResources().getStringArray(R.array.visitor_feedback_options),
                    new ActionSheetDialog.OnItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still has to place the call.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("" + getString(R.string.str_service_hot_line)));
                                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(callIntent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            // A full account needs the chat logged in first. This starts the login and leaves a
            // progress dialog up until onIMReLoginSuccess receives the StatusEvent.
            if (!ChatManager.getInstance().isLoggedIn()) {
                showProgressDialog("反馈系统登录中...");
                ChatManager.getInstance().login();
            } else {
                if (serviceUserId != 0) {
                    ActivityNavigator.startFeedbackIMActivity(CommonSetActivity.this, serviceUserId);
                } else {
                    ToastUtils.showToast("");
                }
            }
        }
    }

    @Override
    public boolean hasEventBus() {
        // Opts the activity in to event bus delivery, which onIMReLoginSuccess relies on to hear
        // about the chat login.
        return true;
    }

    /**
     * 监听im自动登录的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMReLoginSuccess(StatusEvent contactListReadyEvent) {
        timber.log.Timber.d("IM relogin success: " + contactListReadyEvent.status);

        // Runs on the main thread and closes the dialog shown by feedBack. The chat opens only
        // when the status is true and a service ID is stored. A toast appears only when the ID is
        // 0, so a failed login with a stored ID just closes the dialog.
        dismissProgressDialog();
        if (contactListReadyEvent.status && serviceUserId != 0) {
            ActivityNavigator.startFeedbackIMActivity(CommonSetActivity.this, serviceUserId);
        } else {
            if (serviceUserId == 0) {
                ToastUtils.showToast("");
            }
        }
    }

    public void showActionSheet() {
        ActionSheetDialog.show(this,
                null,
                new String[]{"清理缓存"},
                new ActionSheetDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // The sheet has a single entry, at position 0. The label is reset
                                // to the formatted size of 0 without re-measuring, and the
                                // cacheSize field keeps its old value.
                                showIconDialogAutoDismiss(R.string.progressbar_cleared_catch, R.drawable.g_hollow_out_success);
                                ImageLoader2.clearCache();
                                clearAmusementCaches();
                                mCachesize.setText(formatCacheSize(0L));
                                break;
                        }
                    }
                });
    }

    /**
     * Deletes every stored AmusementBean, AmusementFeedBean and NewsBean record, so those lists
     * lose their local copies along with the image cache.
     */
    private void clearAmusementCaches() {
       DatabaseQueries.getInstance().deleteAllOf(AmusementBean.class);
        DatabaseQueries.getInstance().deleteAllOf(AmusementFeedBean.class);
        DatabaseQueries.getInstance().deleteAllOf(NewsBean.class);
    }

    /**
     * 加载学校背景
     */
    private void loadSchoolBackground() {
        // Only the first banner's picture is loaded into the background view. An empty list leaves
        // the current image, and errors are ignored.
        new BannerRepository().getSchoolBanners().subscribe(new Action1<List<BannerBean>>() {
            @Override
            public void call(List<BannerBean> bannerBeans) {
                handleBanners(bannerBeans);
            }

            private void handleBanners(List<BannerBean> list) {
                if (StringUtils.isNotEmpty(list)) {
                    ImageLoader2.loadImage(list.get(0).banner.getPicUrl(), mImageViewBg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleBannerError(throwable);
            }

            private void handleBannerError(Throwable throwable) {
            }
        });
    }

    /**
     * 判断检测
     */
    private void refreshVersionInfo() {
        // When an update is pending, this shows the badge, stores info.version for the update
        // dialog, and labels the row with V followed by info.text. Otherwise it hides the badge
        // and shows the installed version name, with the current server URL appended in debug
        // builds.
        if (AppUpdateManager.getInstance().hasUpdate()) {
            AppUpdateManager.UpdateInfo info = AppUpdateManager.getInstance().getUpdateInfo();
            badgeView.show();
            newVersionUrl = info.version;
            mVersionName.setText("当前有可更新的版本：V" + info.text);
        } else {
            badgeView.hide();
            String currentVerStr = AppForeground.getVersionName(MainApplication.getApplication());
            if (AppConfig.isDebug()) {
                mVersionName.setText("当前为最新版本：V" + currentVerStr + "," + NetConfig.getCurrentUrl());
            } else {
                mVersionName.setText("当前为最新版本：V" + currentVerStr);
            }
        }

        // The feedback badge is created on first use by getBageView and kept on the row's tag.
        if (FeedbackManager.getInstance().hasFeedback(MainApplication.getApplication())) {
            getBageView(mFeedBack).show();
        } else {
            getBageView(mFeedBack).hide();
        }
    }

    public BadgeView getBageView(View view) {
        // The view's tag serves as the badge cache. The first call creates and stores the badge,
        // and later calls return the same one, so show and hide always act on a single badge. The
        // tag must be unset or already a BadgeView, or the cast throws.
        BadgeView badgeView = (BadgeView) view.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(this, view);
            view.setTag(badgeView);
            badgeView.setBadgePosition(4);
            badgeView.setBadgeMargin(DimenUtils.dp(30), 0);
            badgeView.setText("new");
            badgeView.setTextSize(10);
        }

        return badgeView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up update and feedback state that changed while another
        // screen was on top.
        refreshVersionInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; other results are ignored.
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_SELECT:
                // 1 is the value of Activity.RESULT_FIRST_USER, a custom code distinct from
                // RESULT_OK (-1) and RESULT_CANCELED (0).
                if (resultCode == 1) {
                    selectedPicPath = data.getStringExtra("selected_camera_pic_path"); // 从相机中选择图片
                } else if (resultCode == Activity.RESULT_OK) {
                    selectedPicPath = data.getStringExtra("selected_pic"); // 选择图片
                } else if (resultCode == Activity.RESULT_CANCELED) { // 取消选择图片

                    selectedPicPath = null;
                }

                // The single path is wrapped in a list because the upload call takes a list.
                // Nothing is uploaded when the path is null or empty.
                if (StringUtils.isNotEmpty(selectedPicPath)) {
                    List<String> selectedPics = new ArrayList<>();
                    selectedPics.add(selectedPicPath);
                    uploadSchoolBackground(selectedPics);
                }
                break;
        }
    }

    private void uploadSchoolBackground(List<String> selectedPics) {
        // doOnSubscribe shows the progress dialog as soon as the chain is subscribed, before the
        // upload begins.
        UploadManager.getInstance().uploadImageList(selectedPics).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog("");
            }
        }).flatMap(new Func1<List<String>, Observable<PostSchoolPortalRsp>>() {
            @Override
            public Observable<PostSchoolPortalRsp> call(List<String> pics) {
                return requestSchoolPortal(pics);
            }

            private Observable<PostSchoolPortalRsp> requestSchoolPortal(List<String> pics) {
                // The uploaded URLs are kept in the field for the success handler, and only the
                // first becomes the single portal entry posted to the server. An empty list makes
                // get(0) throw, which RxJava hands to the error handler.
                CommonSetActivity.this.selectedPics = pics;
                List<SchoolPortal> portalList = new ArrayList<SchoolPortal>();

                SchoolPortal entiy = new SchoolPortal();
                entiy.setPicUrl(pics.get(0));
                portalList.add(entiy);
                return CloudRequestManager.getInstance().postSchoolPortal(portalList);

            }
        }).compose(this.<PostSchoolPortalRsp>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PostSchoolPortalRsp>() {
            // observeOn delivers the results on the main thread, so both handlers can update
            // dialogs and views.
            @Override
            public void call(PostSchoolPortalRsp postSchoolPortalRsp) {
                handleUploadSuccess(postSchoolPortalRsp);
            }

            public void handleUploadSuccess(PostSchoolPortalRsp rsp) {
                dismissProgressDialog();
                // The response object is not inspected. On success the image is reloaded from the
                // first uploaded URL and PortalUpdateEvent is posted, but only when that URL list
                // is non-empty.
                if (StringUtils.isNotEmpty(CommonSetActivity.this.selectedPics)) {
                    ImageLoader2.loadImage(CommonSetActivity.this.selectedPics.get(0), mImageViewBg);
                    EventBus.getDefault().post(new PortalUpdateEvent());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleUploadError(throwable);
            }

            public void handleUploadError(Throwable throwable) {
                // Any failure in the upload or the portal post closes the dialog and shows the
                // fail icon with the feed_refresh_error text.
                dismissProgressDialog();
                showIconDialogAutoDismiss(R.string.feed_refresh_error, R.drawable.dialog_fail);
            }
        });
    }
}
