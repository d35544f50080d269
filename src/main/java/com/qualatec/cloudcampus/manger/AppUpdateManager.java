/*
 * Checks the server for a required app update and, when there is one, asks the bundled auto-update
 * SDK for the package and later downloads it. checkUpdate chains the server version check into an
 * SDK query. The outcome is kept in fields of the one shared instance (hasUpdate, pendingUpdate,
 * updateInfo, updateType), which hasUpdate, getUpdateInfo, isForceUpdate and downloadApk read
 * afterwards. So a check must complete before downloadApk does anything. promptAndDownload adds a
 * confirmation dialog before downloading when Wi-Fi is not connected.
 */
package com.qualatec.cloudcampus.manger;

import android.content.Context;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.common.CheckVersionUpdateRsp;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppUpdateManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed manager.
     */
    private volatile static AppUpdateManager instance;

    /**
     * The SDK's own update record from the last query that found an update; downloadApk passes it
     * back to the SDK.
     */
    private com.iflytek.autoupdate.UpdateInfo pendingUpdate = null;
    /**
     * Copied from the server response only when it reports an update; it stays TYPE_NORMAL until
     * then, so isForceUpdate returns false before any check.
     */
    private short updateType = TYPE_NORMAL;
    private boolean hasUpdate = false;
    private UpdateInfo updateInfo = null;
    private String updateTitle, updateText;

    private com.iflytek.autoupdate.IFlytekUpdate updater;

    private AppUpdateManager(){
        // Bound to the application context, not to the Context that later calls pass in.
        updater = com.iflytek.autoupdate.IFlytekUpdate.getInstance(MainApplication.getApplication());
        updater.setDebugMode(AppConfig.isDebug());
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    public static AppUpdateManager getInstance(){
        if(instance == null){
            synchronized (AppUpdateManager.class){
                if(instance == null){
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 调用该方法检测版本
     */
    public void checkUpdate(final Context context, final boolean silent){
        // Both callbacks are empty: results are used only through the fields the chain sets, and
        // request errors are dropped. The subscription is not kept, so it cannot be cancelled.
        buildCheckObservable(context, silent).subscribe(new Action1<UpdateInfo>() {
            @Override
            public void call(UpdateInfo updateInfo) {
            }
        },new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * When the server says no update is needed, the chain completes without items, and the fields
     * keep whatever an earlier check stored.
     */
    private Observable<UpdateInfo> buildCheckObservable(final Context context, final boolean silent) {
        return CloudRequestManager.getInstance().checkVersionUpdate().flatMap(new Func1<CheckVersionUpdateRsp, Observable<UpdateInfo>>() {

            @Override
            public Observable<UpdateInfo> call(CheckVersionUpdateRsp checkVersionUpdateRsp) {
                if(checkVersionUpdateRsp.isNeedUpdate()) {
                    // Stored before the SDK is queried, so the server's type is kept even if the
                    // SDK then reports no update.
                    updateType = checkVersionUpdateRsp.getType();
                    updateTitle = checkVersionUpdateRsp.getTitle();
                    updateText = checkVersionUpdateRsp.getText();
                    return buildUpdateObservable(context, silent);
                }
                else
                    return Observable.empty();
            }
        });
    }

    private Observable<UpdateInfo> buildUpdateObservable(final Context context, final boolean silent){
        // The SDK is queried again on every subscription, and items are emitted on whatever thread
        // the SDK calls the listener from.
        return Observable.create(new Observable.OnSubscribe<UpdateInfo>(){

            @Override
            public void call(final Subscriber<? super UpdateInfo> subscriber) {

                com.iflytek.autoupdate.IFlytekUpdateListener listener = new com.iflytek.autoupdate.IFlytekUpdateListener() {
                    @Override
                    public void onResult(int code, com.iflytek.autoupdate.UpdateInfo updateResult) {
                        // Once an earlier check has found an update, a silent check re-emits the
                        // cached updateInfo and ignores the new SDK result.
                        if (hasUpdate && silent){
                            subscriber.onNext(updateInfo);
                        }
                        else if (code == 0 && updateResult != null && updateResult.getUpdateType() != com.iflytek.autoupdate.UpdateType.NoNeed) {
                            //code为0时，且updateResult不为空，且更新类型不为NoNeed、为有更新，则有更新信息的产生。
                            timber.log.Timber.d("有更新了 %s", updateResult);

                            hasUpdate = true;
                            pendingUpdate = updateResult;

                            updateInfo = new UpdateInfo(pendingUpdate.getUpdateVersion(), pendingUpdate.getUpdateDetail());
                            subscriber.onNext(updateInfo);
                        } else {
                            //其他情况，返回码为错误码、或者返回码为0、但是更新信息为空或者state状态为NoNeed等，均属于获取更新信息失败或者当前没有更新的版本。
                            timber.log.Timber.d("获取更新信息失败或者当前无更新的版本");
                            hasUpdate = false;
                            // A check with no update emits null instead of completing empty, so
                            // subscribers receive null to mean no update.
                            subscriber.onNext(null);
                        }
                        // Each branch emits exactly one item and then completes.
                        subscriber.onCompleted();
                    }
                };

                //开启自动更新检查
                if (silent)
                    updater.autoUpdate(context, listener);
                else
                    updater.forceUpdate(context, listener);

            }
        });
    }

    public boolean hasUpdate(){
        return hasUpdate;
    }

    public UpdateInfo getUpdateInfo(){
        return updateInfo;
    }

    /**
     * Does nothing while hasUpdate is false. Progress is ignored, and the finish toast is shown
     * whatever finishStatus reports.
     */
    public void downloadApk(){
        if (hasUpdate) {
            //最后一个为apk下载中进度、状态的监听，下载功能在自动更新sdk内部。
            updater.downloadApk(MainApplication.getContext(), pendingUpdate, new com.iflytek.autoupdate.IFlytekDownloadListener() {
                @Override
                public void onStart() {
                    ToastUtils.show("开始为您下载最新版APP……");
                }

                @Override
                public void onProgress(int downloadProcess) {

                }

                @Override
                public void onFinish(int finishStatus, String filePath) {
                    ToastUtils.show("下载完成!");
                }
            });
        }
    }

    public void promptAndDownload(Context context){
        // On Wi-Fi the download starts at once. Otherwise it starts only after the user confirms,
        // and cancelling does nothing.
        if (NetworkUtils.isWifiConnected(context)) {
            downloadApk();
        } else {
            DialogUtils.showConfirmDialog(context, "版本更新", "当前没有wifi连接，是否使用移动数据流量下载新版本？", new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onCancel() {}
                @Override
                public void onConfirm() {
                    downloadApk();
                }
            });
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to the manager. It carries the
     * SDK's version and detail text.
     */
    public class UpdateInfo {
        public String version;
        public String text;

        public UpdateInfo(String version, String text){
            this.version = version;
            this.text = text;
        }
    }

    /**
     * Codes for the server's update type. Only TYPE_FORCE is compared, in isForceUpdate.
     */
    private static final short TYPE_NORMAL = 0;
    private static final short TYPE_SILENT = 1;
    private static final short TYPE_FORCE = 2;

    public boolean isForceUpdate(){
        return updateType == TYPE_FORCE;
    }
}
