/*
 * Generic access to one class of data in the current user's database, with the class passed on
 * every call. Counting, paging, bulk deletion and bulk saving delegate to DatabaseQueries.
 * Single-item reads and writes use the ORMLite Dao obtained from DatabaseQueries. SQLExceptions
 * are logged and swallowed: list reads fall back to an empty list, single reads to null, and
 * writes do nothing.
 */
package com.qualatec.cloudcampus.data;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

/**
 * 当前用户数据库中某类数据的读写，类型在每次调用时给出
 */
public class DataStore<T, ID> {

    /**
     * The Dao is fetched anew on each call, so the store holds no state and one instance can serve
     * any class.
     */
    private Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        return DatabaseQueries.getInstance().getDao(clazz);
    }

    public int count(Class<T> clazz) {
        return DatabaseQueries.getInstance().countOf(clazz);
    }

    public List<T> queryAll(Class<T> clazz) {
        try {
            return getDao(clazz).queryForAll();
        } catch (SQLException e) {
            Logger.error(e);
            // An empty list on error looks the same to callers as an empty table.
            return new ArrayList<T>();
        }
    }

    /**
     * 按orderColumn倒序分页查询
     */
    public List<T> queryPage(Class<T> clazz, String orderColumn, long offset, long limit) {
        return DatabaseQueries.getInstance().queryPage(clazz, orderColumn, offset, limit);
    }

    public T queryById(Class<T> clazz, ID id) {
        try {
            return getDao(clazz).queryForId(id);
        } catch (SQLException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * 第一条数据，表为空时返回null
     */
    public T queryFirst(Class<T> clazz) {
        try {
            // queryForFirst returns the first row the database yields, with no ordering applied.
            return getDao(clazz).queryBuilder().queryForFirst();
        } catch (SQLException e) {
            Logger.error(e);
            return null;
        }
    }

    public void deleteAll(Class<T> clazz) {
        DatabaseQueries.getInstance().deleteAllOf(clazz);
    }

    public void clear(Class<T> clazz) {
        deleteAll(clazz);
    }

    public void delete(T item) {
        if (item == null) {
            return;
        }
        try {
            // The Dao is chosen by the item's runtime class, so a subclass instance goes through
            // its own Dao.
            getDao((Class<T>) item.getClass()).delete(item);
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    public void saveOrUpdate(T item) {
        try {
            // createOrUpdate inserts when no row has the item's id and updates the row otherwise.
            getDao((Class<T>) item.getClass()).createOrUpdate(item);
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    /**
     * 在一个事务中新增或更新
     */
    public void saveOrUpdateAll(Class<T> clazz, List<T> items) {
        DatabaseQueries.getInstance().saveAll(items, clazz);
    }

    /**
     * saveAll and save are aliases of saveOrUpdateAll.
     */
    public void saveAll(Class<T> clazz, List<T> items) {
        saveOrUpdateAll(clazz, items);
    }

    public void save(Class<T> clazz, List<T> items) {
        saveOrUpdateAll(clazz, items);
    }
}
