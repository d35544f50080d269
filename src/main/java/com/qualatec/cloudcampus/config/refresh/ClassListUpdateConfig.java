/*
 * Class list refresh step: fetch the list, save it in ClassListStore, then hand the response and
 * the status's update time to AccountManager and emit true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 班级列表更新
 */

public class ClassListUpdateConfig extends AbstractUpdateConfig {
    public ClassListUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        Timber.d("start config refresh %s", this);
        // The fetch error, if any, passes straight through and ends the batch with onCancel.
        return CloudRequestManager.getInstance().fetchClassList()
                .doOnNext(new Action1<GetClassListRsp>() {
                    @Override
                    public void call(GetClassListRsp getClassListRsp) {
                        Timber.d("getClassList");
                        // Stored before AccountManager is given the time, so a throw here leaves
                        // the old time and the next check asks for the list again.
                        ClassListStore.getInstance().saveClassList(getClassListRsp);
                        // Unlike the address book step, AccountManager receives the response
                        // itself along with the time.
                        AccountManager.getInstance().setClassList(getClassListRsp, configStatus.getUpdateTime());
                    }
                })
                .flatMap(new Func1<GetClassListRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetClassListRsp getClassListRsp) {
                        // Emits true per response; the manager only needs completion to move to
                        // the next type.
                        return Observable.just(true);
                    }
                });
    }
}
