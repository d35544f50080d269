/*
 * Keeps one ORMLite SQLite database per user id, in a file named after that id, and hands out DAOs
 * for the bean tables listed in tableClasses. getInstance asks AccountManager for the signed-in
 * user, or uses id 0 when nobody is logged in or the id is 0. getHelperForUser then returns the
 * cached helper for that id or opens a new one. On first open onCreate builds every table. When a
 * file's stored version is older than DB_VERSION, onUpgrade drops and rebuilds those tables, so
 * their rows are lost. getDao caches DAOs for each helper until close clears them.
 */
package com.qualatec.cloudcampus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import logging.core.Logger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.AmusementStaticsBean;
import com.qualatec.cloudcampus.data.bean.AnswerBean;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.ContactsBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.CourseModuleBean;
import com.qualatec.cloudcampus.data.bean.CourseSearchBean;
import com.qualatec.cloudcampus.data.bean.CreditBean;
import com.qualatec.cloudcampus.data.bean.CreditRankBean;
import com.qualatec.cloudcampus.data.bean.ExamBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.cloudcampus.data.bean.GroupBean;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.data.bean.HomeworkBean;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.data.bean.NewsBean;
import com.qualatec.cloudcampus.data.bean.NewsCollectBean;
import com.qualatec.cloudcampus.data.bean.NewsColumnBean;
import com.qualatec.cloudcampus.data.bean.NewsLabelBean;
import com.qualatec.cloudcampus.data.bean.NewsTopBean;
import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.data.bean.QuestionBean;
import com.qualatec.cloudcampus.data.bean.SplashBean;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.data.bean.TopicDetailBean;
import com.qualatec.cloudcampus.data.bean.UnifiedNoticeBean;
import com.qualatec.cloudcampus.data.bean.UserProfileBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.module.feed.model.MiniFeedRecord;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also
 * usually provides the DAOs used by the other classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String INFO_DB_SUFFIX = "_info.db";
    /**
     * Stored in each per-user file. Raising it makes the next open of an older file run onUpgrade,
     * which drops and recreates every table in tableClasses.
     */
    public static final int DB_VERSION = 110;

    /**
     * DAOs built by this helper, keyed by simple class name. getDao fills it and close empties it.
     */
    private Map<String, Dao> daoCache = new HashMap<>();

    /**
     * One helper per user id. Entries are only added, in getHelperForUser, under that method's
     * class-level lock.
     */
    private static Map<Long, DatabaseHelper> helperCache = new HashMap<Long, DatabaseHelper>();

    /**
     * Each bean class that gets a table in the per-user files. onCreate creates them in this order
     * and onUpgrade drops them all, so a new bean needs an entry here or it gets no table.
     */
    private static Class[] tableClasses = new Class[] {
        FeedTask.class,
        FeedBean.class,
        CommonPageContextBean.class,
        GrowRecordBean.class,
        MiniFeedRecord.class,
        HomeworkBean.class,
        UnifiedNoticeBean.class,
        ChildPerformanceReportBean.class,
        CountBean.class,
        AmusementBean.class,
        AmusementStaticsBean.class,
        AmusementFeedBean.class,
        PersonBean.class,
        CreditBean.class,
        SplashBean.class,
        ContactsBean.class,
        UserProfileBean.class,
        CreditRankBean.class,
        GroupBean.class,
        NewsBean.class,
        NewsCollectBean.class,
        BannerBean.class,
        TopicCircleBean.class,
        NewsTopBean.class,
        CourseModuleBean.class,
        PluginModuleBean.class,
        YKCourseInfoBean.class,
        CourseSearchBean.class,
        TopicDetailBean.class,
        QuestionBean.class,
        AnswerBean.class,
        NewsColumnBean.class,
        NewsLabelBean.class,
        PluginBean.class,
        PushBean.class,
        MiniFeedBean.class,
        NoticeFeedBean.class,
        ExamBean.class,
    };

    /**
     * Constructor.
     */
    private DatabaseHelper(Context context, String dbName, int dbVersion) {
        // A null cursor factory means the default SQLite cursor is used.
        super(context, dbName, null, dbVersion);
    }

    // 创建所有数据表
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // A SQLException on any class ends the loop, so that table and every later one stay
            // uncreated; the error is only printed.
            for (Class class1 : tableClasses) {
                TableUtils.createTable(connectionSource, class1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 更新数据库，先删除，再建立
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            for (Class class1 : tableClasses) {
                // The true argument tells ORMLite to ignore errors, so a table missing from an
                // older file does not stop the drop loop.
                TableUtils.dropTable(connectionSource, class1, true);
            }
            // Rebuilding through onCreate keeps create and upgrade working from the same
            // tableClasses list.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so two threads asking for the same id get one helper. The file
     * name is the id plus INFO_DB_SUFFIX: id 12345 opens 12345_info.db and the guest id 0 opens
     * 0_info.db.
     */
    private synchronized static DatabaseHelper getHelperForUser(long userId) {
        DatabaseHelper helper = helperCache.get(userId);
        if (helper == null) {
            Logger.info("create " + userId + " database!!!");

            // 创建一个和用户id关联的数据库
            helper = new DatabaseHelper(MainApplication.getApplication(),
                    String.valueOf(userId) + INFO_DB_SUFFIX, DB_VERSION);
            // Once cached, each id maps to one helper, so later calls reuse its open database and
            // its DAO cache.
            helperCache.put(userId, helper);
        }
        return helper;
    }

    /**
     * Get helper for current logged in user
     */
    public static DatabaseHelper getInstance() {

        // 判断用户是否登录，未登录默认返回游客数据库
        if (!AccountManager.getInstance().isLoggedIn()
                || AccountManager.getInstance().getCurrentUserId() == 0) {
            // A logged-out state and a logged-in user whose id reads as 0 both land in the same
            // guest file.
            return getHelperForUser(0);
        } else {
            return getHelperForUser(
                    AccountManager.getInstance().getCurrentUserId());
        }
    }

    /**
     * 需要考虑线程安全性处理
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // The simple name, not the Class object, is the cache key.
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // This check covers both an absent key and a key mapped to null. The superclass builds the
        // DAO and the result is stored for later calls.
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        // Clearing after super.close means the next getDao asks the superclass again instead of
        // returning DAOs built before the close.
        daoCache.clear();
    }

    // 获取动态列表信息的表对象
    public Dao<FeedBean, Long> getFeedBeanDao() throws SQLException {
        return (Dao<FeedBean, Long>) getDao(FeedBean.class);
    }

    // 获取成长记录信息的表对象
    public Dao<GrowRecordBean, Long> getGrowRecordDao() throws SQLException {
        return (Dao<GrowRecordBean, Long>) getDao(GrowRecordBean.class);
    }

    public Dao<MiniFeedRecord, Long> getFeedItemDao() throws SQLException {
        return (Dao<MiniFeedRecord, Long>) getDao(MiniFeedRecord.class);
    }

    public Dao<AmusementBean, Long> getAmusementDao() throws SQLException {
        return (Dao<AmusementBean, Long>) getDao(AmusementFeedBean.class);
    }
}
