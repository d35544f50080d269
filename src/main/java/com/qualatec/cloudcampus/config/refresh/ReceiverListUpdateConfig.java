/*
 * Receiver list refresh step: fetch the list, convert it to group beans, save those in
 * ReceiverListStore, then record the status's update time and emit true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ReceiverListStore;
import com.qualatec.cloudcampus.data.bean.GroupBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetReceiverListRsp;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的收件人信息列表更新
 */

public class ReceiverListUpdateConfig extends AbstractUpdateConfig {
    public ReceiverListUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        Timber.d("start config refresh %s", this);
        // Fetch failures propagate unchanged and stop the remaining refreshes in the batch.
        return CloudRequestManager.getInstance().fetchReceiverList()
                .doOnNext(new Action1<GetReceiverListRsp>() {
                    @Override
                    public void call(GetReceiverListRsp getReceiverListRsp) {
                        Timber.d("getReceiverList");
                        // The raw response is not stored; GroupBean.ConvertGroupBeenByRsp converts
                        // it first and the store keeps the result.
                        ReceiverListStore.getInstance().saveReceiverList(GroupBean.ConvertGroupBeenByRsp(getReceiverListRsp));
                        // Recorded only after the save returns, so a failed conversion or save
                        // leaves the old time and the list is requested again on the next check.
                        AccountManager.getInstance().setReceiverListTime(configStatus.getUpdateTime());
                    }
                })
                .flatMap(new Func1<GetReceiverListRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetReceiverListRsp getReceiverListRsp) {
                        // Emits true per response; the manager only counts these into its buffer.
                        return Observable.just(true);
                    }
                });

    }
}
