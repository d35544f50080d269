/*
 * Address book refresh step: fetch the book, save it via AddressBookStore, then record the
 * status's update time in AccountManager and emit true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetAddressBookRsp;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 通讯录更新
 */

public class AddressBookUpdateConfig extends AbstractUpdateConfig {
    public AddressBookUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        // Logged when concatMap calls refresh for this item, before the fetch result arrives.
        Timber.d("start config refresh %s", this);
        return CloudRequestManager.getInstance().fetchAddressBook()
                .doOnNext(new Action1<GetAddressBookRsp>() {
                    @Override
                    public void call(GetAddressBookRsp getAddressBookRsp) {
                        Timber.d("GetAddressBookRsp");
                        // Saved before the time is recorded; if saving throws, doOnNext turns that
                        // into an error, the time is not advanced and the next server check still
                        // lists the address book.
                        AddressBookStore.getInstance().saveAddressBook(getAddressBookRsp);
                        AccountManager.getInstance().setAddressBookTime(configStatus.getUpdateTime());
                    }
                })
                .flatMap(new Func1<GetAddressBookRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetAddressBookRsp getAddressBookRsp) {
                        // Each response becomes true; the value is only logged by the manager, so
                        // success is signalled by completing without error.
                        return Observable.just(true);
                    }
                });
    }
}
