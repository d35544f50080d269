/*
 * Singleton that brings the current user's server-side configs up to date. refreshConfigs reads
 * each requested type's local timestamp from the current UserInfoBean, packs them into a
 * RefreshRequest and hands it to TaskExecutor. On that worker a direct request applies its own
 * statuses at once; otherwise the statuses go to checkConfigUpdate and only those the server
 * returns are applied. Applying turns each status into an AbstractUpdateConfig, runs their refresh
 * observables strictly one after another, and tells the listener once at the end, or once on the
 * first error.
 */
package com.qualatec.cloudcampus.config;

import android.support.annotation.NonNull;

import com.google.common.collect.Lists;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.refresh.AbstractUpdateConfig;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.manger.TaskExecutor;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateRsp;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.UpdateType;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 配置各种刷新的定义请参考{@link AbstractUpdateConfig}
 */
public class ConfigUpdateManager {
    private static ConfigUpdateManager instance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static ConfigUpdateManager getInstance() {
        if (instance == null) {
            synchronized (ConfigUpdateManager.class) {
                if (instance == null)
                    instance = new ConfigUpdateManager();
            }
        }
        return instance;
    }

    private ConfigUpdateManager() {
    }

    /**
     * 刷新服务端配置变化
     *
     * @param configTypes 要检查更新的配置
     * @param isDirect    true：直接刷新配置（不检查更新）
     */
    public void refreshConfigs(List<UpdateType> configTypes, ConfigUpdateListener listener, boolean isDirect) {
        // Carries the caller's arguments to the worker thread, so nothing here touches the
        // network.
        RefreshRequest request = new RefreshRequest();
        request.isDirect = isDirect;

        // 构造参数
        List<ConfigStatus> configStatusList = new ArrayList<>();
        // With no types the request is still posted, just with an empty status list.
        if (StringUtils.isNotEmpty(configTypes)) {
            for (UpdateType updateType : configTypes) {
                long localTimestamp = getLocalTimestamp(updateType);
                // In direct mode this status is applied as is, and its time becomes the stored
                // time after the fetch; a never-fetched type (0) is sent as 1 so the time handed
                // to AccountManager is nonzero. Example: first direct address book refresh, local
                // 0, status carries 1, setAddressBookTime(1).
                if (isDirect && localTimestamp == 0)
                    localTimestamp = 1;

                // In check mode these local times are what the server compares against to decide
                // what is out of date.
                configStatusList.add(new ConfigStatus(updateType, localTimestamp));
            }
        }

        request.configStatusList = configStatusList;
        request.listener = listener;
        postRefresh(request);
    }

    /**
     * Checks all six types against the server and reports to no one.
     */
    public void refreshAllConfigs() {
        refreshConfigs(allConfigTypes(), null, false);
    }

    public void refreshOnNewMessage() {
        // Only runs when the "config" count reports a new message; the count is cleared only when
        // a refresh batch succeeds, so after an error, a failed check or an empty server answer it
        // stays set.
        if (CountBean.hasNewMsg("config"))
            refreshConfigs(allConfigTypes(), new ConfigUpdateListener() {
                @Override
                public void onRefresh() {
                    CountUtils.clearCount("config", "config");
                }

                @Override
                public void onCancel() {}
            }, false);
    }

    /**
     * Request handed from refreshConfigs to the worker thread; built once and not changed
     * afterwards.
     */
    private class RefreshRequest {
        boolean isDirect;
        List<ConfigStatus> configStatusList;
        ConfigUpdateListener listener;

        @Override
        public String toString() {
            // Used in the debug log; the listener is left out.
            return "[" + "isDirect:" + isDirect + " configStatusList:" + configStatusList + "]";
        }
    }

    /**
     * True once the current user has a stored time above zero for the type; false when no user is
     * logged in.
     */
    public boolean isUpdatedLocally(UpdateType type) {
        long localTimestamp = getLocalTimestamp(type);
        return localTimestamp > 0;
    }

    /**
     * Maps each of the six types to its time field on the current user's bean; returns 0 when
     * there is no current user or for any other type.
     */
    private long getLocalTimestamp(UpdateType type) {
        UserInfoBean curUserHolder = AccountManager.getInstance().getCurrentUserHolder();
        long tm = 0;
        if (curUserHolder == null)
            return tm;

        switch (type) {
            case UpdateUserInfo:
                tm = curUserHolder.userInfoTime;
                break;
            case UpdateClasInfo:
                tm = curUserHolder.classListTime;
                break;
            case UpdateBehavior:
                tm = curUserHolder.performanceReportConfigTime;
                break;
            case UpdateAddressBook:
                tm = curUserHolder.addressBookTime;
                break;
            case UpdateReceiverList:
                tm = curUserHolder.receiverListTime;
                break;
            case UpdateSplashScreen:
                tm = curUserHolder.splashScreenListTime;
                break;
        }
        return tm;
    }


    /**
     * Moves the whole refresh, including the network check, onto TaskExecutor.
     */
    private void postRefresh(final RefreshRequest request) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                refreshFromNet(request);
            }
        });
    }

    private void refreshFromNet(final RefreshRequest request) {
        Timber.d("checkConfigUpdateFromNet:" + request);
        // Direct mode skips the server check and refreshes every requested type.
        if (request.isDirect) {
            applyConfigStatuses(request.configStatusList, request.listener);
        } else {
            // Sends the local statuses; the server answers with the configs that changed and the
            // update time each should be stored with.
            CloudRequestManager.getInstance().checkConfigUpdate(new CloudRequestManager.ResultCallback<CheckConfigUpdateRsp>() {
                @Override
                public void onSuccess(CheckConfigUpdateRsp checkConfigUpdateRsp) {
                    List<ConfigStatus> updateConfigs = checkConfigUpdateRsp.updateConfigs;
                    // When nothing changed the listener is never called, neither onRefresh nor
                    // onCancel.
                    if (StringUtils.isNotEmpty(updateConfigs)) {
                        Timber.d("refreshConfig:" + updateConfigs);
                        applyConfigStatuses(updateConfigs, request.listener);
                    } else {
                        Timber.d("nothing to update");
                    }
                }

                @Override
                public void onFailure(String error, int failCode) {
                    // Failure is only logged; the listener is not told.
                    Timber.d("message:" + error + "retCode" + failCode);
                }
            }, request.configStatusList);
        }
    }

    private void applyConfigStatuses(List<ConfigStatus> configStatusList, final ConfigUpdateListener listener) {
        // Taken before filtering so buffer collects the whole batch into one list. Example: six
        // statuses, one of an unhandled type is filtered out, five trues arrive, the buffer never
        // fills and emits those five when the stream completes.
        int size = configStatusList.size();
        // observeOn(io) sits after the source, so map, filter, refresh and the subscriber
        // callbacks all run on an io thread; subscribeOn only sets where the list starts emitting.
        Observable.from(configStatusList)
                .observeOn(Schedulers.io())
                .map(new Func1<ConfigStatus, AbstractUpdateConfig>() {
                    //创建刷新的逻辑
                    @Override
                    public AbstractUpdateConfig call(ConfigStatus configStatus) {
                        // Yields null for types create does not handle.
                        return AbstractUpdateConfig.create(configStatus);
                    }
                })
                .filter(new Func1<AbstractUpdateConfig, Boolean>() {
                    //过滤为空的
                    @Override
                    public Boolean call(AbstractUpdateConfig spec) {
                        // Drops the nulls from create so an unknown type is skipped rather than
                        // failing the batch.
                        return spec != null;
                    }
                })
                .concatMap(new Func1<AbstractUpdateConfig, Observable<Boolean>>() {
                    //开始刷新逻辑
                    @Override
                    public Observable<Boolean> call(AbstractUpdateConfig updateConfig) {
                        // concatMap subscribes to the next refresh only after the previous
                        // completes, so the fetches run in list order; an error in any one ends
                        // the chain and the later ones are never started.
                        return updateConfig.refresh();
                    }
                })
                .buffer(size)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Boolean>>() {
                    @Override
                    public void call(List<Boolean> statusList) {
                        // Runs once for the batch, after every refresh has completed.
                        Timber.d("refreshWithStatus %s", statusList);
                        if (listener != null)
                            listener.onRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // First error from any refresh or store step; earlier refreshes in the
                        // batch have already stored their data and times.
                        Timber.w(throwable);
                        if (listener != null)
                            listener.onCancel();
                    }
                });
    }

    @NonNull
    private ArrayList<UpdateType> allConfigTypes() {
        // Fresh mutable list of the six types that both getLocalTimestamp and create handle.
        return Lists.newArrayList(new UpdateType[]{
                UpdateType.UpdateAddressBook,
                UpdateType.UpdateBehavior,
                UpdateType.UpdateClasInfo,
                UpdateType.UpdateSplashScreen,
                UpdateType.UpdateReceiverList,
                UpdateType.UpdateUserInfo});
    }

}
