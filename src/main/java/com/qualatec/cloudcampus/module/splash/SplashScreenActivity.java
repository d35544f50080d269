/*
 * Shows a launch splash image, waits a fixed or counted-down time, then routes the user to the
 * intro screen, a login screen, a deep-link target or the main screen. showSplash picks a cached
 * server-supplied splash or falls back to the bundled image, and then either posts a delayed
 * MSG_JUMP to the main-looper handler or runs a once-per-second countdown; both end in jumpTo. The
 * interrupted flag, shared between clicks and the countdown, stops a user tap and the timer from
 * both navigating. Deep links opened with request code 3 are tracked through the
 * startActivityForResult override so that the splash stays alive and opens the main screen once
 * that route returns.
 */
package com.qualatec.cloudcampus.module.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.account.store.SplashManager;
import com.qualatec.cloudcampus.module.splash.SplashBean;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.IntroduceActivity;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.utils.PermissionUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.cloudcampus.UpdateType;
import com.qualatec.thrift.splashscreen.SplashInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SplashScreenActivity extends BaseActivity {
    /**
     * What the handler matches on; interruptSplash removes pending messages of this code, which
     * cancels the timed jump.
     */
    private static final int MSG_JUMP = 1;
    public static final long DEFAULT_DELAY = 800;

    public static final int ONE_SEC = 1000;
    /**
     * SPLASH_VERSION is a compile-time constant, so this folds to "isFirstLaunch110"; raising
     * SPLASH_VERSION gives a new key, and a launch that finds the new key absent counts as a first
     * launch.
     */
    public static final String Share_Params_is_First_Launch = "isFirstLaunch" + SplashScreenActivity.SPLASH_VERSION;
    public static final int SPLASH_VERSION = 110;
    /**
     * Upper bound in milliseconds on how long a server splash stays up, whatever show time the
     * server sends.
     */
    public static final int MAX_DELAY = 5000;

    /**
     * Holds the "uri" extra of the latest intent and is passed on to MainActivity; it stays empty
     * when no such extra arrived.
     */
    String uri = "";

    @Bind(R.id.splash_jump_text)
    TextView mJumpView;
    @Bind(R.id.imgView_splash)
    ImageView mImageView;

    /**
     * Set once the user taps the image or the skip text, so that a countdown reaching zero does
     * not navigate a second time.
     */
    private boolean interrupted;
    /** Set when a deep link's route starts its screen for result; onActivityResult then opens the main screen. */
    private boolean routeStartedForResult;

    /* ----- permission ----- */
    public static final int REQUEST_READ_PHONE_STATE_PERMISSION = 250;

    /**
     * Bound to the main looper so jumpTo runs on the UI thread whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUMP:
                    jumpTo();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read the extra before anything else, because jumpTo and jumpToDeepLinkOrMain rely on the
        // uri field.
        parseIntentUri();

        // From Android 6.0 on, permissions are granted at runtime, so the IM SDK is only started
        // here when both permissions are already held; otherwise this method leaves it
        // uninitialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // initialize the IM SDK only when all permissions are already granted
            if (permissions.size() == 0) {
                ChatManager.getInstance().initIMSdk();
            }
        } else {
            // Before Android 6.0, permissions are granted at install time, so the SDK can always
            // start.
            ChatManager.getInstance().initIMSdk();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the stored intent so that later getIntent calls (deep-link data, appToken) see
        // the new launch rather than the original one.
        setIntent(intent);
        parseIntentUri();
    }

    private void parseIntentUri() {
        if (getIntent() != null && getIntent().hasExtra("uri")) {
            uri = getIntent().getStringExtra("uri");
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitView() {
        showSplash();
    }

    /**
     * Either branch schedules exactly one path to jumpTo, through the handler or through the
     * countdown. Example: showTime 3 with skip allowed gives a delay of 3000 ms and a three-second
     * countdown; with no usable splash, the bundled image shows for 800 ms.
     */
    private void showSplash() {
        SplashBean splashBean = pickSplash();

        if (splashBean != null) {
            displaySplash(splashBean);
            // Server show time is in seconds; for example, 8 s becomes 8000 ms, which is clamped
            // to 5000.
            long delay = Math.min(splashBean.splashInfo.getShowTime() * ONE_SEC, MAX_DELAY);
            // A zero delay never shows the skip text; it posts the jump with no wait.
            if (splashBean.splashInfo.isIsSkip() && delay > 0) {
                mJumpView.setVisibility(View.VISIBLE);
                startCountdown(delay);
            } else {
                delayJump(delay);
            }
        } else {
            displayDefaultImage();
            delayJump(DEFAULT_DELAY);
        }
    }

    /**
     * Returns a splash only when its image is already cached, so it can appear at once. An
     * uncached image is preloaded for a later launch, and this launch gets null and the default
     * image.
     */
    private SplashBean pickSplash() {
        SplashBean splashBean = SplashManager.getInstance().getSplash();
        Logger.debug("pick:" + splashBean);
        if (splashBean != null) {
            if (ImageLoader2.isCached(splashBean.splashInfo.getImgUrl())) {
                Logger.debug("get splash bean:" + splashBean);
                return splashBean;
            } else {
                Logger.debug("load image:" + splashBean.splashInfo.getImgUrl());
                ImageLoader2.preload(splashBean.splashInfo.getImgUrl());
            }
        }
        return null;
    }

    private void displaySplash(final SplashBean bean) {
        Logger.debug("display image " + bean.splashInfo.getImgUrl());
        ImageLoader2.display(bean.splashInfo.getImgUrl(), mImageView);
        // Stamp the time of this showing and write the bean back through SplashManager.
        bean.lastShowTime = System.currentTimeMillis();
        SplashManager.getInstance().saveSplash(bean);

        // The image is only clickable when it has somewhere to go, either a jump URL or a non-zero
        // activity id.
        if (StringUtils.isNotEmpty(bean.splashInfo.getJumpUrl()) || bean.splashInfo.getActId() != 0) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("onclick");
                    // Cancel the timed jump first, so that jumpByInfo is the only navigation.
                    interruptSplash();
                    jumpByInfo(bean.splashInfo);
                    UmengEvent.SPLASH_CLICK_EVENT.sendComplexEvent(bean.splashInfo.getTitle());
                }
            });
        }
    }

    /**
     * Removing MSG_JUMP stops the handler path; the countdown path is stopped by the flag, which
     * showCountdown checks.
     */
    private void interruptSplash() {
        Logger.debug("interrupted");
        interrupted = true;
        handler.removeMessages(MSG_JUMP);
    }

    /**
     * Posts a single MSG_JUMP; handleMessage then calls jumpTo after the given number of
     * milliseconds.
     */
    private void delayJump(long delay) {
        Logger.debug("delay:"+delay);
        handler.sendEmptyMessageDelayed(MSG_JUMP, delay);
    }

    private void displayDefaultImage() {
        Logger.debug("display default image");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // Loads the bundled drawable through Universal Image Loader's drawable scheme in RGB_565,
        // which uses less memory than ARGB_8888.
        ImageLoader.getInstance().displayImage(
                ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.splash_img)), mImageView, options);
    }

    /**
     * onStart shows the full count at once; the interval then counts down each second, and
     * reaching zero calls jumpTo unless the flag is set.
     */
    private void startCountdown(long delay) {
        // The delay is at most 5000, so the int cast is lossless; any remainder under a second is
        // dropped, so 2500 ms counts 2 seconds.
        final int totalSeconds = (int) delay / ONE_SEC;
        final Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                showCountdown((Integer) o);
            }

            private void showCountdown(Integer time) {
                Logger.debug("time:" + time);
                mJumpView.setText(String.format(getString(R.string.splash_screen_text), time));
                // Only the tick that reaches zero navigates, and only if the user has not already
                // skipped or tapped.
                if (!interrupted && time == 0) {
                    jumpTo();
                }
            }

            @Override
            public void onStart() {
                Logger.debug("time:" + totalSeconds);
                mJumpView.setText(
                        String.format(getString(R.string.splash_screen_text), totalSeconds));
            }
        };
        // bindToLifecycle ties the subscription to this activity's lifecycle, and observeOn moves
        // the ticks onto the main thread, where the TextView is updated.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long time) {
                        // The interval emits 0, 1, 2…; with totalSeconds 3 this maps to 2, 1, 0,
                        // then -1, -2…
                        return (int) (totalSeconds - 1 - time);
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer time) {
                        // Drops the negative values that follow zero, so the text never shows a
                        // negative count and jumpTo is reached once.
                        return time >= 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(subscriber);
        mJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("click to jump splash");
                // Unsubscribe before jumping, so no later tick updates the text or reaches zero.
                subscriber.unsubscribe();
                interruptSplash();
                jumpTo();
            }
        });
    }

    /**
     * Uses the jump URL when present; a splash with only an activity id takes the normal
     * deep-link-or-main path.
     */
    private void jumpByInfo(SplashInfo info) {
        if (StringUtils.isNotEmpty(info.getJumpUrl())) {
            // jump to webview or native activity
            Logger.debug("jump to webview or native activity, url: " + info.getJumpUrl());
            LinkUri linkUri = new LinkUri(info.getJumpUrl());
            if (UrlRouter.isAppSchemeUrl(info.getJumpUrl())) {
                // Only app-scheme links get the enter_type parameter that marks the splash as
                // their source.
                linkUri.appendParam("enter_type", "Splash");
            }
            // Request code 2 is not tracked by the startActivityForResult override, and the splash
            // finishes straight away, so no result is waited for.
            UrlRouter.getInstance().openRouteForResult(this, linkUri, 2);
            finishWithAnimation();
        } else {
            jumpToDeepLinkOrMain();
        }
    }

    /**
     * Chooses in this order: first launch goes to the intro screen, possibly after a permission
     * request; then the appToken login hand-off; otherwise a deep link or the main screen.
     */
    private void jumpTo() {
        Logger.debug("start jumpTo");
        // First launch means the key has never been written; its stored value of false is not
        // read.
        boolean firstTimeLaunch = !PreferenceUtils.contains(this, Share_Params_is_First_Launch);

        // An account session without a chat session gets a chat login before the user leaves the
        // splash.
        if (AccountManager.getInstance().isLoggedIn() && !ChatManager.getInstance().isLoggedIn()) {
            ChatManager.getInstance().login();
        }

        if (firstTimeLaunch) {
            Logger.debug("jump to IntroduceActivity");

            // The intro is postponed until onRequestPermissionsResult, so that the first-launch
            // key is only written once the dialog is answered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.needsPermission(SplashScreenActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE_PERMISSION);
            } else {
                jumpToIntroduce();
                PreferenceUtils.put(this, Share_Params_is_First_Launch, false);
            }
        } else if (getString(R.string.app_package_name).equals("com.qualatec.szyxy") && !isLogin && getIntent().hasExtra("appToken")) {
            // The whole launch intent, including appToken, is forwarded to the login screen.
            ActivityNavigator.startLoginActivityWithIntent(this, getIntent());
            finish();
        } else {
            jumpToDeepLinkOrMain();
        }
    }

    /**
     * With no intent data, the main screen receives the "uri" extra; with intent data, the router
     * opens the link and this screen may stay until a result arrives.
     */
    private void jumpToDeepLinkOrMain() {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri == null) {
                Logger.debug("jump to MainActivity and checkupdate [uri:" + this.uri + "]");
                jumpToMain(this.uri);
            } else {
                Logger.debug("uri: " + uri);
                LinkUri linkUri = new LinkUri(uri.toString());
                linkUri.appendParam("enter_type", "Html");
                // Request code 3 is what the startActivityForResult override watches for; if the
                // router starts an activity with it, routeStartedForResult becomes true.
                UrlRouter.getInstance().openRouteForResult(this, linkUri, 3);
                // A link the router can't open for result (it opens the main screen or another app)
                // leaves nothing to wait for.
                if (routeStartedForResult) {
                    overridePendingTransition(R.anim.main_activity_anim_in, R.anim.main_activity_anim_out);
                } else {
                    finishWithAnimation();
                }
            }
        }
    }


    /**
     * Config refresh is picked by account type before the main screen starts; a non-empty uri is
     * handed to MainActivity as its "uri" extra.
     */
    private void jumpToMain(final String uri) {
        // Registered, non-visitor users refresh every config; anyone else refreshes only the
        // splash-screen config, passing null and true to refreshConfigs.
        if(isLogin && !AccountManager.getInstance().isVisitor()) {
            // registered user
            ConfigUpdateManager.getInstance().refreshAllConfigs();
        } else {
            // not logged in or visitor user
            ConfigUpdateManager.getInstance().refreshConfigs(com.google.common.collect.Lists.newArrayList(
                            new UpdateType[]{UpdateType.UpdateSplashScreen}), null, true);
        }

        Intent intent = new Intent(this, MainActivity.class);
        if (StringUtils.isNotEmpty(uri)) {
            intent.putExtra("uri", uri);
        }
        startActivity(intent);
        finishWithAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE_PERMISSION:
                // The intro opens whether or not the permission was granted; the IMEI refresh
                // follows so that it is re-read if access was just given.
                jumpToIntroduce();
                PreferenceUtils.put(this, Share_Params_is_First_Launch, false);
                DeviceInfo.getInstance().refreshImei(this);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void jumpToIntroduce() {
        startActivity(new Intent(this, IntroduceActivity.class));
        finishWithAnimation();
    }

    /**
     * Sets the transition before finish, and every exit from this screen uses the same pair of
     * animations.
     */
    private void finishWithAnimation() {
        overridePendingTransition(R.anim.main_activity_anim_in, R.anim.main_activity_anim_out);
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_splashscreen;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The |= means the flag, once set by a request code 3 launch, stays true for this
        // instance.
        routeStartedForResult |= requestCode == 3;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a deep-link route started with code 3 returns, the main screen opens with no uri,
        // whatever the result code.
        if (requestCode == 3) {
            jumpToMain("");
        }
    }
}
