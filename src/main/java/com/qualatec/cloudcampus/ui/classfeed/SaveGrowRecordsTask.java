/*
 * Callable that writes each given growth record to the database with createOrUpdate, first setting
 * its userId to the activity's user, and returns null.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.j256.ormlite.dao.Dao;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 批量保存成长记录，记录归到当前页面的用户下
 */
class SaveGrowRecordsTask implements Callable<Void> {

    private final GrowRecordActivity activity;
    private final List<GrowRecordBean> records;

    SaveGrowRecordsTask(GrowRecordActivity activity, List<GrowRecordBean> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public Void call() throws Exception {
        Dao<GrowRecordBean, Long> dao = DatabaseHelper.getInstance().getGrowRecordDao();
        for (GrowRecordBean record : records) {
            // The owner is set on the passed objects themselves, so the caller's list sees the new
            // userId too. An exception from the DAO ends the loop and is thrown to the caller.
            record.userId = activity.userId;
            dao.createOrUpdate(record);
        }
        return null;
    }
}
