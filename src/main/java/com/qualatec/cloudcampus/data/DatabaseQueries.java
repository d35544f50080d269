/*
 * Ready-made queries and saves for the plugin module, feed and amusement tables, plus generic
 * per-class helpers, all reached through the DatabaseHelper singleton. The class is a lazily
 * created singleton, and getInstance returns the raw type, so T is never fixed. The generic
 * methods therefore depend on callers passing a Class whose Dao really holds T. Errors are printed
 * and replaced by null, 0 or an empty list depending on the method, so callers must handle null
 * from the feed and amusement queries and from queryPage.
 */
package com.qualatec.cloudcampus.data;

import com.j256.ormlite.dao.Dao;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 封装数据库的查询和保存方法
 */

public class DatabaseQueries<T> {
	/**
	 * Set once by getInstance and never replaced afterwards.
	 */
	private static DatabaseQueries instance = null;

	private DatabaseQueries() {
		// 默认构造函数
	}

	/**
	 * The second null test inside the lock keeps two threads that both saw null from each creating
	 * an instance.
	 */
	public static DatabaseQueries getInstance() {
		if (instance == null) {
			synchronized (DatabaseQueries.class) {
				if (instance == null)
					instance = new DatabaseQueries();
			}
		}
		return instance;
	}

	public List<PluginModuleBean> queryPluginModules() {
		List<PluginModuleBean> pluginModuleBeanList = null;
		try {
			pluginModuleBeanList = DatabaseHelper.getInstance()
					.getDao(PluginModuleBean.class).queryBuilder().query();

		} catch (SQLException e) {
			e.printStackTrace();
			pluginModuleBeanList = new ArrayList<PluginModuleBean>();
		}
		return pluginModuleBeanList;
	}

	/**
	 * Replaces the whole table: every stored row is deleted first, then each given module is
	 * written, so modules missing from the new list disappear. The synchronized keyword stops two
	 * calls on the singleton from interleaving these steps.
	 */
	public synchronized void savePluginModules(List<PluginModuleBean> pluginModuleBeanList) {
		try {
			Dao dao = DatabaseHelper.getInstance().getDao(PluginModuleBean.class);
			dao.delete(dao.queryForAll());
			for (PluginModuleBean pluginModuleBean : pluginModuleBeanList) {
				dao.createOrUpdate(pluginModuleBean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Newest first, filtered on the isSchool column; returns null rather than an empty list when
	 * the query throws.
	 */
	public List<FeedBean> queryFeeds(boolean isSchool) {
		List<FeedBean> feedBeanList = null;

		try {
			feedBeanList = DatabaseHelper.getInstance().getFeedBeanDao().queryBuilder()
			                             .orderBy("time", false).where().eq("isSchool", isSchool).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return feedBeanList;
	}

	/**
	 * The classId argument is matched against the amusementId column, and rows whose isFake is
	 * true are excluded; returns null on failure.
	 */
	public List<AmusementBean> queryAmusements(long classId) {
		List<AmusementBean> amusementBeanList = null;

		try {
			amusementBeanList = DatabaseHelper.getInstance().getAmusementDao().queryBuilder().where()
			                                  .eq("isFake", false).and().eq("amusementId", classId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return amusementBeanList;
	}

	/**
	 * Loads every matching feed, newest first, then slices the page in memory. The result is a
	 * subList view backed by the loaded list, and any exception gives null.
	 */
	public List<FeedBean> queryFeedPage(long offset, long row, boolean isSchool) {
		List<FeedBean> feedBeanList = null;

		try {
			List<FeedBean> list = DatabaseHelper.getInstance().getFeedBeanDao().queryBuilder()
			                                    .orderBy("time", false).where().eq("isSchool", isSchool).query();
			// Both bounds are clamped to the list size. With 25 feeds, offset 20 and row 10 give
			// max = min(30, 25) = 25 and min = 20, so 5 feeds are returned. With offset 30, min is
			// clamped to 25 and the page is empty.
			int max = (int) (offset + row);
			max = Math.min(max, list.size());
			int min = (int) (offset);
			min = Math.min(min, max);
			feedBeanList = list.subList(min, max);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedBeanList;
	}

	/**
	 * Counts in the database with the same isSchool filter as queryFeeds, without loading any
	 * rows.
	 */
	public int countFeeds(boolean isSchool) {
		int count = 0;

		try {
			count = (int) DatabaseHelper.getInstance().getFeedBeanDao().queryBuilder().where().eq("isSchool", isSchool)
			                            .countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 保存新闻
	 */
	public void saveFeeds(final List<FeedBean> feeds) {
		try {

			// All feeds are upserted inside one callBatchTasks, and each iteration fetches the Dao
			// from the helper again.
			DatabaseHelper.getInstance().getFeedBeanDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (FeedBean feedBean : feeds) {
						DatabaseHelper.getInstance().getFeedBeanDao().createOrUpdate(feedBean);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the matching rows with queryFeeds and passes that list to delete.
	 */
	public void deleteFeeds(boolean isSchool) {
		try {
			DatabaseHelper.getInstance().getFeedBeanDao().delete(queryFeeds(isSchool));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same load-then-delete approach with queryAmusements' filter, so rows whose isFake
	 * is true stay in place.
	 */
	public void deleteAmusements(long classId) {
		try {
			DatabaseHelper.getInstance().getAmusementDao().delete(queryAmusements(classId));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加或更新数据库,同时开启事务
	 */
	public void saveAll(final List<T> items, Class clazz) {
		try {
			// The Dao for clazz is treated as Dao<T, Long> without a check, so clazz must be the
			// class of the items.
			final Dao<T, Long> dao = getDao(clazz);
			dao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (T item : items) {
						dao.createOrUpdate(item);
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某个类目的所有内容
	 */
	public int deleteAllOf(Class clazz) {
		// Returns the number of rows deleted, or 0 on failure, which looks the same as an empty
		// table.
		int res = 0;
		try {
			Dao<T, Long> dao = getDao(clazz);
			res = dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 分页查询某个类目的所有内容
	 * @param orderColumn 排序字段
	 */
	public List queryPage(Class clazz, String orderColumn, long offset, long limit) {
		try {
			// Descending on orderColumn; on failure this returns null, whereas BaseDao's paging
			// returns an empty list.
			return getDao(clazz).queryBuilder().orderBy(orderColumn, false).offset(offset).limit(limit).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询某类目的内容个数
	 */
	public int countOf(Class clazz) {
		try {
			return (int) getDao(clazz).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Turns a null Dao from the helper into a SQLException, so the callers' catch blocks handle it
	 * the same way as a query error.
	 */
	public Dao getDao(Class clazz) throws SQLException {
		Dao dao = DatabaseHelper.getInstance().getDao(clazz);
		if (dao == null) {
			throw new SQLException("获取数据库对象为空");
		}
		return dao;
	}

}
