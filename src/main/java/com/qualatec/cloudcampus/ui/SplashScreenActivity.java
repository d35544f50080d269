/*
 * Shows a splash image, then routes the user onward from jumpToNextPage. A first launch opens the
 * introduction and clears the first-launch flag. A logged-in user whose launch intent carries a
 * homework, notice or behaviour pushType goes straight to that screen; other logged-in launches
 * load the config and open the main screen, and logged-out users go to login. Every route finishes
 * the splash with a transition animation.
 */
package com.qualatec.cloudcampus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.push.PushReceiver;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorCheckActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorReportActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.cloudcampus.ui.message.NoticeActivity;
import com.qualatec.cloudcampus.util.Prefs;

/**
 * 描述：欢迎界面
 */
public class SplashScreenActivity extends BaseImageActivity {
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    private static final boolean DEBUG = false;

    private static final int MSG_START = 1;

    private static final int MSG_NEXT_DELAYED = 2;

    /**
     * Kept so jumpToNextPage can read the pushType extra; for behaviour pushes it is also reused
     * as the intent that gets started.
     */
    private Intent launchIntent;

    private Handler handler = new SplashHandler(this);

    @ViewInject(R.id.imgView_splash)
    private ImageView splashImage;

    @Override
    public void initView() {
        AppLog.debug(TAG, "onInitView--->>>> SplashScreenActivity");
        launchIntent = getIntent();
        // MSG_START is queued before the splash image is requested, so the handler gets it once
        // the current call returns.
        handler.sendEmptyMessage(MSG_START);

        // Wraps the drawable resource id in a drawable URI so the image loader can display a
        // packaged resource.
        final String imageUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.splash_picture));
        imageLoader.displayImage(imageUri, splashImage);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    final void sendDelayedNext() {
        // Queues MSG_NEXT_DELAYED on the same handler after 600 ms.
        handler.sendEmptyMessageDelayed(MSG_NEXT_DELAYED, 600);
    }

    final void jumpToNextPage() {
        // The flag defaults to true, so a fresh install with no stored value counts as a first
        // launch.
        boolean isFirstLaunch = (Boolean) Prefs
                .get(this, "isFirstLaunch", true);
        if (!isFirstLaunch) {
            if (AppSession.getInstance().isLoggedIn()) {
                if (launchIntent != null) {
                    // pushType 4 (score report) or any other unmatched value falls through to the
                    // config load and the main screen.
                    int pushType = launchIntent.getIntExtra("pushType", 0);
                    if (pushType != 0) {
                        if (pushType == PushReceiver.PUSH_TYPE_HOMEWORK) {
                            openHomeworkPage();
                            return;
                        } else if (pushType == PushReceiver.PUSH_TYPE_NOTICE) {
                            openNoticePage();
                            return;
                        } else if (pushType == PushReceiver.PUSH_TYPE_BEHAVIOR) {
                            openBehaviorPage();
                            return;
                        }
                    }
                }
                // The config is loaded only on the route to the main screen.
                ConfigLoader.getInstance().loadConfig(false);
                openMainPage();
            } else {
                openLoginPage();
            }
        } else {
            openIntroducePage();
            // The flag is cleared after the introduction is started, so later launches skip it.
            Prefs.put(this, "isFirstLaunch",
                    false);
        }
    }

    /**
     * 
     * 描述：打开行为详情界面
     */
    private void openBehaviorPage() {
    	// For any other role nothing is started, and the splash still finishes.
    	UserRole role = AppSession.getInstance().getUserRole();
        if(role == UserRole.Teacher){
            // The launch intent is reused, so its extras, pushType included, reach the behaviour
            // screen.
            launchIntent.setClass(SplashScreenActivity.this, BehaviorCheckActivity.class);
            startActivity(launchIntent);
        }else if( role == UserRole.Parent || role == UserRole.Student){
            launchIntent.setClass(SplashScreenActivity.this, BehaviorReportActivity.class);
            startActivity(launchIntent);
        }
        finishWithTransition();
	}

	/**
     * 
     * 描述：打开通知详情界面
     */
    private void openNoticePage() {
        // A fresh intent is used here, so the launch intent's extras are not passed on.
        Intent intent = new Intent(this, NoticeActivity.class);
        startActivity(intent);
        finishWithTransition();
    }

    /**
     * 
     * 描述：打开作业详情界面
     */
    private void openHomeworkPage() {
        Intent intent = new Intent(this, HomeworkActivity.class);
        startActivity(intent);
        finishWithTransition();
    }

    /**
     * 
     * 描述：打开宣传界面
     */
    private void openIntroducePage() {
        Intent intent = new Intent(this, IntroduceActivity.class);
        startActivity(intent);
        finishWithTransition();
    }

    /**
     * 描述：打开主界面
     */
    private void openMainPage() {
        ActivityNavigator.startMainActivity(this, null);
        finishWithTransition();
    }

    /**
     * 描述：打开登录界面
     */
    private void openLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);

        startActivity(intent);
        finishWithTransition();
    }

    /**
     * 
     * 描述：退出带有转场动画
     */
    private void finishWithTransition() {
        // The transition is set just before finish so it applies to this exit.
        overridePendingTransition(R.anim.main_activity_anim_in, R.anim.main_activity_anim_out);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splashscreen;
    }
}
