/*
 * Splash screen refresh step: fetch the screen list, save it via SplashManager, then record the
 * status's update time in AccountManager and emit true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.SplashManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.splashscreen.GetSplashScreenListRsp;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 开机启动画面更新
 */

public class SplashScreenUpdateConfig extends AbstractUpdateConfig {
    public SplashScreenUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        Timber.d("start config refresh %s", this);
        // Any fetch error ends the batch and reaches the listener as onCancel.
        return CloudRequestManager.getInstance().fetchSplashScreens()
                .doOnNext(new Action1<GetSplashScreenListRsp>() {
                    @Override
                    public void call(GetSplashScreenListRsp getSplashScreenListRsp) {
                        // Logs the whole response, unlike the other steps, which log only a tag.
                        Timber.d("getSplashScreen: " + getSplashScreenListRsp);
                        // Saved before the time is set, so the time only moves forward once the
                        // screens are stored.
                        SplashManager.getInstance().saveSplashScreens(getSplashScreenListRsp);
                        AccountManager.getInstance().setSplashScreenListTime(configStatus.getUpdateTime());
                    }
                })
                .flatMap(new Func1<GetSplashScreenListRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetSplashScreenListRsp getSplashScreenListRsp) {
                        // Converts the response to true; the list itself is not passed on.
                        return Observable.just(true);
                    }
                });
    }
}
