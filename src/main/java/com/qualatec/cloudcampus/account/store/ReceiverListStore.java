/*
 * Singleton that replaces the whole GroupBean table with the given groups, deleting all rows and
 * then inserting the list. The method is synchronized, so two saves through this store cannot
 * interleave.
 */
package com.qualatec.cloudcampus.account.store;

import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.GroupBean;

import java.util.List;

/**
 * 通知接收人分组（教职工、班级），保存在当前用户的数据库中
 */
public class ReceiverListStore {

    private static ReceiverListStore instance;

    public static ReceiverListStore getInstance() {
        if (instance == null) {
            synchronized (ReceiverListStore.class) {
                if (instance == null) {
                    instance = new ReceiverListStore();
                }
            }
        }
        return instance;
    }

    /**
     * 整体替换已保存的分组
     */
    public synchronized void saveReceiverList(List<GroupBean> groups) {
        BaseDao<GroupBean, Long> dao = new BaseDao<GroupBean, Long>(GroupBean.class);
        dao.deleteAll();
        dao.createAll(groups);
    }
}
