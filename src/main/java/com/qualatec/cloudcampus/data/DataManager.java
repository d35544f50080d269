/*
 * Singleton entry point to the current user's database. Counting, paging, bulk deletion and bulk
 * saving go through DatabaseQueries. Contact and plugin lookups build a new BaseDao on each call.
 * Contact helpers parse string ids to long and run one query per id. Several methods are plain
 * aliases, such as clear for deleteAll and updatePluginMessage for updatePluginSummary.
 */
package com.qualatec.cloudcampus.data;

import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.data.bean.PluginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户数据库的读写入口：按类读写缓存表、通讯录联系人、插件摘要
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public int count(Class clazz) {
        return DatabaseQueries.getInstance().countOf(clazz);
    }

    /**
     * 按orderColumn倒序分页查询
     */
    public List query(Class clazz, String orderColumn, long offset, long limit) {
        return DatabaseQueries.getInstance().queryPage(clazz, orderColumn, offset, limit);
    }

    public void deleteAll(Class clazz) {
        DatabaseQueries.getInstance().deleteAllOf(clazz);
    }

    public void clear(Class clazz) {
        deleteAll(clazz);
    }

    public void saveAll(List items, Class clazz) {
        DatabaseQueries.getInstance().saveAll(items, clazz);
    }

    public PersonBean getPerson(long userId) {
        // Matches on the userId column rather than the primary key and keeps only the first match.
        List<PersonBean> persons = new BaseDao<PersonBean, Long>(PersonBean.class).queryForEq("userId", userId);
        return persons.isEmpty() ? null : persons.get(0);
    }

    /**
     * 按id顺序返回通讯录中能找到的联系人
     */
    public List<PersonBean> getPersons(List<String> userIds) {
        List<PersonBean> persons = new ArrayList<PersonBean>();
        for (String userId : userIds) {
            // A non-numeric id throws NumberFormatException out of the loop; unknown ids are
            // skipped, so ["1","2"] with only user 2 stored yields one person.
            PersonBean person = getPerson(Long.parseLong(userId));
            if (person != null) {
                persons.add(person);
            }
        }
        return persons;
    }

    public int getPersonCount() {
        return count(PersonBean.class);
    }

    /**
     * 通讯录中的姓名，找不到时返回id本身
     */
    public String getUserName(String userId) {
        PersonBean person = getPerson(Long.parseLong(userId));
        // Falling back to the id keeps the display text non-empty, so an unknown "1001" shows as
        // "1001".
        return person != null ? person.name : userId;
    }

    /**
     * 更新消息首页插件的最新内容和时间，插件未保存时不处理
     */
    public void updatePluginSummary(int pluginId, String content, long time) {
        BaseDao<PluginBean, Integer> dao = new BaseDao<PluginBean, Integer>(PluginBean.class);
        // Read-modify-write: only content and time change, and all other stored fields keep their
        // values.
        PluginBean plugin = dao.queryById(pluginId);
        if (plugin != null) {
            plugin.content = content;
            plugin.time = time;
            dao.update(plugin);
        }
    }

    public void updatePluginMessage(int pluginId, String content, long time) {
        updatePluginSummary(pluginId, content, time);
    }
}
