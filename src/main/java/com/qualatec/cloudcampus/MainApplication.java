/*
 * Sets up process-wide services at startup in two stages. onCreate runs at once: crash reporting,
 * the dependency component, device info, push registration, the login SDK and the camera SDK. It
 * also sets up leak watching, Stetho in debug builds and LinkedME in every process except
 * LeakCanary's analyzer. init runs the heavier third-party setup on demand, at most once per
 * process, guarded by the volatile isInited flag. Static accessors expose the instance, the
 * component and the RefWatcher.
 */
package com.qualatec.cloudcampus;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.microquation.linkedme.android.LinkedME;
import com.qihoo.jiasdk.Qihoo360Camera;
import com.qihoo.jiasdk.QihooCallback;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.inject.component.AppComponent;
import com.qualatec.cloudcampus.inject.component.AppComponentFactory;
import com.qualatec.cloudcampus.inject.module.AppModule;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.manger.FeedbackManager;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.push.PushManager;
import com.qualatec.cloudcampus.oss.OssClientHolder;
import com.qualatec.twlogin.TWLoginManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import logging.core.Logger;
import io.fabric.sdk.android.Fabric;
import timber.log.Timber;

public class MainApplication extends BaseApplication {
    private AppComponent appComponent;
    /**
     * Read outside the lock on init's fast path; true means setup has begun, not that it has
     * finished.
     */
    public static volatile boolean isInited = false; // app延时初始化

    private static MainApplication instance;
    private RefWatcher refWatcher;

    public static MainApplication getApplication() {
        return instance;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the process's application
     * object is not a MainApplication.
     */
    public static MainApplication get(Context context) {
        return (MainApplication) context.getApplicationContext();
    }

    /**
     * Returns null inside the LeakCanary analyzer process, where install is skipped, and before
     * onCreate reaches that block.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.isDebug()) {
            Timber.plant(new Timber.DebugTree());
        }
        Fabric.with(this, new Crashlytics());
        // instance is assigned before everything below, because Qihoo360Camera.init is passed
        // getApplication(), which would otherwise be null.
        instance = this;

        initAppComponent();

        // Fills DeviceInfo's static fields early in onCreate, so code that runs afterward finds
        // them populated.
        DeviceInfo.getInstance().initGlobalConfig(this);
        PushManager.getInstance().register(this);//推送

        Context appContext = getContext();
        // Uses the tw_login_app_id resource when StringUtils.isConfigured reports true for the
        // context, and the literal fallback string otherwise.
        String appId = StringUtils.isConfigured(appContext) ? appContext.getString(R.string.tw_login_app_id) : "YOUR_TW_LOGIN_APP_ID";
        TWLoginManager.init(this, appId, "YOUR_TW_LOGIN_SECRET_KEY");
        TWLoginManager.setDebug(AppConfig.isDebug());
        //奇虎360
        Qihoo360Camera.init(getApplication(), new QihooLogCallback());


        //leakcanary
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            // Everything in this block is skipped in the LeakCanary analyzer process, so that
            // process gets no Stetho and no LinkedME calls.
            refWatcher = LeakCanary.install(this);
            //stetho
            if (AppConfig.isDebug()) {
                Stetho.initializeWithDefaults(this);
            }

            //Linked Me SDK
            try {
                // getInstance with a context creates the LinkedME instance; the no-argument
                // getInstance() below relies on that, so this call must come first. Any exception
                // is caught and printed, so a LinkedME failure does not stop onCreate.
                if (AppConfig.isDebug()) {
                    LinkedME.getInstance(this).setDebug();
                } else {
                    LinkedME.getInstance(this);
                }
                LinkedME.getInstance().setImmediate(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAppComponent() {
        appComponent = AppComponentFactory.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return this.appComponent;
    }

    /**
     * The flag is tested outside the lock for speed and again inside it, so concurrent callers run
     * initThirdParty only once; the elapsed time in ms is then logged.
     */
    public void init() {
        if (!isInited) {
            synchronized (MainApplication.class) {
                if (!isInited) {
                    // Set before initThirdParty runs, so if it throws, the flag stays true and a
                    // later call does not run the setup again.
                    isInited = true;
                    long start = System.currentTimeMillis();
                    initThirdParty();
                    long end = System.currentTimeMillis();
                    Logger.d("delayInit() cost " + (end - start) + "ms");
                }
            }
        }
    }

    private void initThirdParty() {
        //ImageLoader
        ImageLoader2.init(this);

        //阿里oss
        OssClientHolder.getInstance().init();

        //友盟统计
        MobclickAgent.setDebugMode(AppConfig.isDebug());
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这样将不会再自动统计AcitivityInfo.
        MobclickAgent.setCatchUncaughtExceptions(false);//关闭异常自动捕获，使用crashlytics
        MobclickAgent.setCheckDevice(false); //关闭umengId校验

        //友盟分享平台配置
        ShareHelper.initPlatforms(this);

        //同步feedbacks记录
        FeedbackManager.getInstance().syncReplies(this);

        // Both X5 callbacks only log: one marks the core as ready, the other reports the view
        // result as a boolean.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.d("x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.d("x5 view init finished " + b);
            }
        });

        // These three steps run last, after the image loader, the storage client, analytics and
        // sharing are set up. They clear the feed cache, refresh the app config and check for an
        // update.
        FeedLocalStore.getInstance().clearCache();//清理feed缓存
        AppConfigManager.getInstance().refreshAppConfig();//更新appconfig
        AppUpdateManager.getInstance().checkUpdate(this, true);//更新
    }

    /**
     * A non-static inner class; it logs SDK error codes and messages at error level and socket
     * state changes at debug level.
     */
    class QihooLogCallback implements QihooCallback{

        @Override
        public void onErrorMsg(int error, String msg, Object... objects) {
            Logger.e("errorCode:" + error + "  errorMsg:" + msg);
        }

        @Override
        public void onMsgSocketStateChanged(int state, String reason) {
            Logger.d("onMsgSocketStateChanged state:" + state + " msg:" + reason);
        }
    }
}
