/*
 * Generic ORMLite data access for one entity class: each operation resolves a Dao through getDao
 * and then delegates to it. getDao picks the global or the default helper singleton according to
 * the flag fixed at construction. SQL failures are logged and turned into fixed results instead of
 * being thrown: -1 for writes, 0 for counts, and an empty list or null for reads. Callers
 * therefore cannot tell an empty table from a failed query, except through queryAllOrThrow. The
 * list methods run their loops inside callBatchTasks so that a whole list is written as one batch.
 */
package com.qualatec.cloudcampus.data;

import logging.core.Logger;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * T is the mapped entity type and ID is its primary-key type; the cast in getDao is unchecked, so
 * both must match what the helper registers for entityClass.
 */
public class BaseDao<T, ID> {
	private Class<T> entityClass;
	/**
	 * False selects DatabaseHelper and true selects GlobalDatabaseHelper; the one-argument
	 * constructor leaves it false.
	 */
	private boolean useGlobalHelper = false;

	public BaseDao(Class<T> clazz) {
		this.entityClass = clazz;
	}

	public BaseDao(Class<T> clazz, boolean useGlobalHelper) {
		this.entityClass = clazz;
		this.useGlobalHelper = useGlobalHelper;
	}

	/**
	 * Returns null rather than throwing when entityClass is null or the helper lookup fails, which
	 * is why most methods test it before use. The methods call it once for that test and again for
	 * the operation, so each call looks the Dao up afresh.
	 */
	public Dao<T, ID> getDao() {
		Dao<T, ID> dao = null;
		try {
			if (entityClass != null) {
				if (useGlobalHelper)
					dao = (Dao<T, ID>) GlobalDatabaseHelper.getInstance().getDao(entityClass);
				else
					dao = (Dao<T, ID>) DatabaseHelper.getInstance().getDao(entityClass);
			}
		} catch (Exception e) {
			Logger.e("getDao失败", e);
		}
		return dao;
	}

	/**
	 * Returns ORMLite's count of rows created, or -1 when no Dao is available or the insert
	 * throws.
	 */
	public int create(T t) {
		try {
			if (getDao() != null)
				return getDao().create(t);
		} catch (SQLException e) {
			Logger.e("create失败", e);
		}
		return -1;
	}

	/**
	 * An exception from any item ends the loop and is logged, and nothing reports how many items
	 * were written before it.
	 */
	public void createAll(final List<T> list) {
		final Dao<T, ID> dao = getDao();
		if (dao != null) {
			try {
				dao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (T t : list) {
							dao.create(t);
						}
						return null;
					}
				});
			} catch (Exception e) {
				Logger.e("create失败", e);
			}
		}
	}

	public void createOrUpdate(T t) {
		try {
			if (getDao() != null)
				getDao().createOrUpdate(t);
		} catch (SQLException e) {
			Logger.e("saveOrUpdate失败", e);
		}
	}

	/**
	 * Same batching as createAll, but each item is inserted or updated by its id.
	 */
	public void createOrUpdateAll(final List<T> list) {
		final Dao<T, ID> dao = getDao();
		if (dao != null) {
			try {
				dao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (T t : list) {
							dao.createOrUpdate(t);
						}
						return null;
					}
				});
			} catch (Exception e) {
				Logger.e("saveOrUpdate失败", e);
			}
		}
	}

	/**
	 * The map holds column-to-value pairs, and the insert runs only when no stored row matches all
	 * of them. Example: with {"userId": 5} and one stored row whose userId is 5, the size is 1,
	 * the create is skipped, and -1 is returned, the same value a failure gives.
	 */
	public int createIfNotExists(T t, Map<String, Object> map) {
		try {
			if (getDao() != null && getDao().queryForFieldValues(map).size() < 1)
				return getDao().create(t);
		} catch (SQLException e) {
			Logger.e("createIfNotExists失败", e);
		}
		return -1;
	}

	public List<T> queryForEq(String s, Object o) {
		try {
			if (getDao() != null)
				return getDao().queryForEq(s, o);
		} catch (SQLException e) {
			Logger.e("queryForEq失败", e);
		}
		return new ArrayList<T>();
	}

	public T queryById(ID id) {
		try {
			if (getDao() != null)
				return getDao().queryForId(id);
		} catch (SQLException e) {
			Logger.e("queryForID失败", e);
		}
		return null;
	}

	/**
	 * countOf returns a long, which is narrowed to int here.
	 */
	public int count() {
		try {
			if (getDao() != null)
				return (int) getDao().countOf();
		} catch (SQLException e) {
			Logger.e("count失败", e);
		}
		return 0;
	}

	/**
	 * Sorts descending on orderColumn (the false argument), skips offset rows, then returns at
	 * most row rows; for example, offset 20 and row 10 give the 21st to 30th rows.
	 */
	public List<T> queryPageOrdered(String orderColumn, int offset, int row) {
		try {
			if (getDao() != null)
				return getDao().queryBuilder().orderBy(orderColumn, false).limit((long) row).offset((long) offset).query();
		} catch (SQLException e) {
			Logger.e("queryForPage失败", e);
		}
		return new ArrayList<T>();
	}

	/**
	 * No order is set, so which rows a page holds depends on the database's own order.
	 */
	public List<T> queryPage(int offset, int row) {
		try {
			if (getDao() != null)
				return getDao().queryBuilder().limit((long) row).offset((long) offset).query();
		} catch (SQLException e) {
			Logger.e("queryForPage失败", e);
		}
		return new ArrayList<T>();
	}

	public int delete(T t) {
		try {
			if (getDao() != null)
				return getDao().delete(t);
		} catch (SQLException e) {
			Logger.e("delete失败", e);
		}
		return -1;
	}

	/**
	 * Returns ORMLite's deleted count, or -1 when the delete throws SQLException; that exception
	 * is printed, not sent to Logger.
	 */
	public int deleteCollection(Collection<T> collection) {
		int result = -1;
		try {
			result = getDao().delete(collection);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Loads every row through queryAll and deletes that collection; if queryAll fails it yields an
	 * empty list, so nothing is removed.
	 */
	public int deleteAll() {
		try {
			if (getDao() != null) {
				return getDao().delete(queryAll());
			}
		} catch (SQLException e) {
			Logger.e("deleteAll失败", e);
		}
		return -1;
	}

	public int update(T t) {
		try {
			if (getDao() != null)
				return getDao().update(t);
		} catch (SQLException e) {
			Logger.e("update失败", e);
		}
		return -1;
	}

	public List<T> queryAll() {
		try {
			if (getDao() != null)
				return getDao().queryForAll();
		} catch (SQLException e) {
			Logger.e("queryForAll失败", e);
		}
		return new ArrayList<T>();
	}

	/**
	 * Ascending order, the opposite of queryPageOrdered.
	 */
	public List<T> queryAllOrdered(String orderColumn) {
		try {
			if (getDao() != null)
				return getDao().queryBuilder().orderBy(orderColumn, true).query();
		} catch (SQLException e) {
			Logger.e("queryByOrder失败", e);
		}
		return new ArrayList<T>();
	}

	/**
	 * The only read that lets SQLException reach the caller, so a failed query can be told apart
	 * from an empty table; a missing Dao still gives an empty list.
	 */
	public List<T> queryAllOrThrow() throws SQLException {
		if (getDao() != null)
			return getDao().queryForAll();
		else
			return new ArrayList<T>();
	}

	/**
	 * 查询时间最近的一个
	 */
	public T queryLatest() {
		// Needs the entity to have a time column. The descending sort puts the newest row first
		// and the limit of 1 fetches only that row. Any exception is printed and returns null, the
		// same result as an empty table.
		try {
			if (getDao() != null){
				List<T> list = getDao().queryBuilder().orderBy("time", false).offset(0l).limit(1l).query(); // 根据时间倒序排序

				if (com.qualatec.appframework.util.StringUtils.isNotEmpty(list))
				{
					return list.get(0);
				}
			}
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return null;
	}
}
