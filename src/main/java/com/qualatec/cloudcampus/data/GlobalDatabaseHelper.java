/*
 * Opens the one shared account.db file and holds account-level tables: login info, account info,
 * reports and recent crash records. getInstance lazily builds the single helper on the application
 * context. onCreate creates the account tables and then the login table. onUpgrade keeps saved
 * credentials across a version change: it renames the old table aside, rebuilds every table,
 * copies chosen columns into the new LoginInfoBean table, then drops the renamed copy. getDao
 * caches DAOs by simple class name until close clears them.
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
import com.qualatec.cloudcampus.data.bean.AccountInfoBean;
import com.qualatec.cloudcampus.data.bean.LoginInfoBean;
import com.qualatec.cloudcampus.data.bean.ReportDBBean;
import com.qualatec.cloudcampus.module.debug.RecentCrashBean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also
 * usually provides the DAOs used by the other classes.
 */
public class GlobalDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = GlobalDatabaseHelper.class.getSimpleName();

    private static final String DB_NAME = "account.db";
    /**
     * Raising this above the version stored in account.db makes the next open run onUpgrade. The
     * branch taken there depends on whether the stored version is at least 87.
     */
    private static final int DB_VERSION = 109;

    private Map<String, Dao> daoCache = new HashMap<>();

    /**
     * Set once by getInstance and then returned to every caller.
     */
    private static GlobalDatabaseHelper instance = null;

    private static Class[] loginInfoTables = new Class[] { LoginInfoBean.class };
    /**
     * Split from loginInfoTables so create and upgrade can handle the credential table as its own
     * group.
     */
    private static Class[] accountTables = new Class[] { AccountInfoBean.class, ReportDBBean.class, RecentCrashBean.class };
    /**
     * Constructor.
     */
    private GlobalDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The outer null check skips the lock once the helper exists. The inner check stops two
     * threads that both saw null from each building a helper.
     */
    public static GlobalDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (GlobalDatabaseHelper.class) {
                if (instance == null) {
                    instance = new GlobalDatabaseHelper(MainApplication.getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Account tables are created before the login table. A SQLException stops the
            // remaining creates and is only printed.
            for (Class table : accountTables) {
                TableUtils.createTable(connectionSource, table);
            }
            for (Class table : loginInfoTables) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            Logger.debug("onUpgrade from " + oldVersion + " to " + newVersion);
            // A stored version of 87 or 108 takes this branch and copies five LoginInfoBean
            // columns. A stored version of 86 or lower takes the else branch, which reads
            // credentials from the old AccountInfoBean table instead.
            if (oldVersion >= 87) {
                // rename the login table, recreate all tables and copy the data back
                Logger.debug("alert _temp_LoginInfoBean table");
                // The rename must come before the drops: dropTable targets the LoginInfoBean name,
                // so the renamed rows survive it.
                sqLiteDatabase.execSQL("alter table LoginInfoBean rename to _temp_LoginInfoBean");

                Logger.debug("drop all table and create new table");

                for (Class table : accountTables) {
                    TableUtils.dropTable(connectionSource, table, true);
                }
                for (Class table : loginInfoTables) {
                    TableUtils.dropTable(connectionSource, table, true);
                }
                // The new LoginInfoBean table has to exist before the insert below can copy rows
                // into it.
                onCreate(sqLiteDatabase, connectionSource);

                Logger.debug("insert _temp_LoginInfoBean table data");
                // Only these five columns are carried over; any other column in the new table
                // takes SQLite's default, or NULL if it has none.
                sqLiteDatabase.execSQL("insert into LoginInfoBean(accountName, avatorUrl, time, token, refreshToken) select accountName, avatorUrl, time, token, refreshToken from _temp_LoginInfoBean");

                Logger.debug("drop _temp_LoginInfoBean table");
                // Dropping the copy means a later upgrade can rename into the same temp name
                // again; SQLite rejects a rename onto an existing table.
                sqLiteDatabase.execSQL("drop table _temp_LoginInfoBean");

            } else {
                Logger.debug("alert _temp_AccountInfoBean table");
                // In this older schema the credentials live in AccountInfoBean, which is in
                // accountTables and would be dropped, so it is moved aside first.
                sqLiteDatabase.execSQL("alter table AccountInfoBean rename to _temp_AccountInfoBean");

                Logger.debug("drop all table and create new table");

                for (Class table : accountTables) {
                    TableUtils.dropTable(connectionSource, table, true);
                }
                for (Class table : loginInfoTables) {
                    TableUtils.dropTable(connectionSource, table, true);
                }
                onCreate(sqLiteDatabase, connectionSource);

                Logger.debug("insert _temp_AccountInfoBean table data");
                // Only accountName, token and refreshToken move into the new LoginInfoBean;
                // avatorUrl and time are left to their defaults.
                sqLiteDatabase.execSQL("insert into LoginInfoBean(accountName, token, refreshToken) select accountName, token, refreshToken from _temp_AccountInfoBean");

                Logger.debug("drop _temp_AccountInfoBean table");
                sqLiteDatabase.execSQL("drop table _temp_AccountInfoBean");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Database Access Object (DAO) for the given class. It will create it or just
     * give the cached value.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // This check handles both an absent key and a null entry. The superclass builds the DAO,
        // and it is stored for later calls on this helper.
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
        // Emptying the cache after closing makes later getDao calls build new DAOs through the
        // superclass.
        daoCache.clear();
    }

    public Dao<AccountInfoBean, Long> getAccountInfoDao() throws SQLException {
        return (Dao<AccountInfoBean, Long>) getDao(AccountInfoBean.class);
    }
}
