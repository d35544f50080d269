/*
 * Keeps a database table of recently called contacts behind one lazily created instance.
 * addContact stores a person with the current time, rewriting the table without outdated entries.
 * queryAllContacts reads the entries newest first on an IO thread, drops outdated ones and
 * delivers the rest on the main thread. Both paths prune with removeOld, so old calls vanish on
 * read even before the next save.
 */
package com.qualatec.cloudcampus.ui.address.cache;

import timber.log.Timber;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.ContactsBean;
import com.qualatec.cloudcampus.data.bean.PersonBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactsCache {
    private static final String TAG = ContactsCache.class.getSimpleName();
    private BaseDao<ContactsBean,Long> table;
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static ContactsCache instance;

    private ContactsCache() {
        table = new BaseDao<>(ContactsBean.class);
    }

    public static ContactsCache getInstance() {
        if(instance == null)instance = new ContactsCache();
        return instance;
    }

    private void saveContact(PersonBean person) throws SQLException {
        if(person == null)return;
        ContactsBean newContact = ContactsBean.make(person.userId, person.name, System.currentTimeMillis(), person.tel);
        List<ContactsBean> contacts = new ArrayList<>();
        // Reads every row so the table can be rebuilt: outdated rows are dropped and the new
        // contact appended, then all rows are deleted and the kept ones written back.
        List<ContactsBean> all = table.getDao().queryForAll();
        contacts.addAll(all);
        removeOld(contacts);
        contacts.add(newContact);
        table.deleteAll();
        table.createOrUpdateAll(contacts);
    }

    public void addContact(final PersonBean person){
        // No scheduler is set, so the save runs on the thread that calls addContact.
        Observable.create(new Observable.OnSubscribe<PersonBean>() {
            @Override
            public void call(Subscriber<? super PersonBean> subscriber) {
                try {
                    saveContact(person);
                    subscriber.onNext(person);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    e.printStackTrace();
                    // The SQL error is reduced to a bare Throwable; only a log line reports it.
                    subscriber.onError(new Throwable());
                }
            }
        }).subscribe(new Action1<PersonBean>() {
            @Override
            public void call(PersonBean personBean) {
                Timber.d("add constant success");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.d("add constant error");
            }
        });

    }

    public Observable<List<ContactsBean>> queryAllContacts(){
        return Observable.create(new Observable.OnSubscribe<List<ContactsBean>>() {
            @Override
            public void call(Subscriber<? super List<ContactsBean>> subscriber) {
                try {
                    // Sorted by time descending, so the latest call comes first; removeOld keeps
                    // that order.
                    List<ContactsBean> result = table.getDao().queryBuilder().orderBy("time", false).query();
                    removeOld(result);
                    if(StringUtils.isNotEmpty(result)){
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }else {
                        // An empty list after pruning is sent as an error, which callers treat as
                        // nothing to show.
                        subscriber.onError(new Throwable());
                    }
                } catch (SQLException e) {
                    subscriber.onError(new Throwable());
                    e.printStackTrace();
                }
                Timber.d("queryForAll" + Thread.currentThread().getName());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // keeps only the contacts that are not outdated
    private void removeOld(List<ContactsBean> source){
        List<ContactsBean> target = new ArrayList<>();
        target.addAll(source);
        source.clear();
        for(int i = 0 ; i < target.size() ; i++) {
            ContactsBean contants = target.get(i);
           // Both times are turned from milliseconds into seconds before the check, e.g. a stored
           // 90,000 ms becomes 90 s.
           if(!DateUtils.isOutdated(contants.time/1000L, System.currentTimeMillis()/1000L)){
               source.add(contants);
            }
        }
    }
}
