/*
 * Lazily created singleton that keeps a local copy of the server's address book as PersonBean rows
 * through BaseDao. saveAddressBook flattens the institution-to-people map into rows tagged with
 * their institution and replaces the whole table; lookups by user id and the institution list then
 * read those rows. Writes are synchronized, while reads go straight to a fresh DAO.
 */
package com.qualatec.cloudcampus.account.store;

import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.thrift.cloudcampus.GetAddressBookRsp;
import com.qualatec.thrift.cloudcampus.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 通讯录：按机构分组的联系人，保存在当前用户的数据库中
 */
public class AddressBookStore {

    private static AddressBookStore instance;

    public static AddressBookStore getInstance() {
        if (instance == null) {
            synchronized (AddressBookStore.class) {
                if (instance == null) {
                    instance = new AddressBookStore();
                }
            }
        }
        return instance;
    }

    /**
     * A new DAO is made per call; this class keeps no data of its own.
     */
    private BaseDao<PersonBean, Long> getDao() {
        return new BaseDao<PersonBean, Long>(PersonBean.class);
    }

    /**
     * 用服务器返回的通讯录整体替换本地联系人
     */
    public synchronized void saveAddressBook(GetAddressBookRsp rsp) {
        List<PersonBean> persons = new ArrayList<PersonBean>();
        // A null response or map leaves the list empty, so saving it empties the table.
        if (rsp != null && rsp.getAddressBook() != null) {
            for (Map.Entry<String, List<Person>> entry : rsp.getAddressBook().entrySet()) {
                for (Person person : entry.getValue()) {
                    // A person listed under two institutions becomes two rows, one per group name.
                    persons.add(toPersonBean(entry.getKey(), person));
                }
            }
        }
        BaseDao<PersonBean, Long> dao = getDao();
        // Old rows are deleted before the new ones are written. Because the list is fully built
        // first, a parse failure in toPersonBean leaves the old rows untouched.
        dao.deleteAll();
        dao.createAll(persons);
    }

    public synchronized void clear() {
        getDao().deleteAll();
    }

    public PersonBean getPersonBean(String userId) {
        // userId must be decimal text, or parseLong throws NumberFormatException; when a person
        // has several rows, the first match is returned.
        List<PersonBean> persons = getDao().queryForEq("userId", Long.parseLong(userId));
        return persons.isEmpty() ? null : persons.get(0);
    }

    public PersonBean getPerson(String userId) {
        return getPersonBean(userId);
    }

    /**
     * 机构名称，按通讯录中的先后顺序去重
     */
    public Observable<List<String>> queryInstitutions() {
        // Observable.create defers the query until subscription, and it runs on the subscribing
        // thread unless a scheduler is applied.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> institutions = new ArrayList<String>();
                for (PersonBean person : getDao().queryAll()) {
                    // First appearance fixes the order and null group names are skipped. Example:
                    // rows in groups A, B, A give [A, B].
                    if (person.groupName != null && !institutions.contains(person.groupName)) {
                        institutions.add(person.groupName);
                    }
                }
                subscriber.onNext(institutions);
                subscriber.onCompleted();
            }
        });
    }

    private static PersonBean toPersonBean(String groupName, Person person) {
        PersonBean bean = new PersonBean();
        // A user id that is not numeric throws here and aborts the whole save.
        bean.userId = Long.parseLong(person.getUserId());
        bean.name = person.getName();
        bean.tel = person.getTel();
        bean.avatarUrl = person.getAvatarUrl();
        bean.note = person.getNote();
        bean.groupName = groupName;
        bean.role = person.getRole();
        bean.gender = person.getGender();
        return bean;
    }
}
