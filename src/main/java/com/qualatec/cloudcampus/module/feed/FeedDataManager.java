/*
 * Keeps the local feed tables in step with the outcome of posting a feed, reacting to events from
 * the EventBus. A lazily created singleton registers itself with the bus and handles two kinds of
 * event. On PostFeedEvent it swaps placeholder rows, keyed by the task's fakeId, for the server's
 * Feed on success, or flags them for retry on failure or error. On TimeEvent it deletes either
 * every placeholder row or the rows with one given id. After a change, listeners hear of it
 * through a ClearCacheEvent, or an AmusementEvent for amusement feeds; SQL failures are only
 * printed.
 */
package com.qualatec.cloudcampus.module.feed;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.event.AmusementEvent;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.event.PostFeedEvent;
import com.qualatec.cloudcampus.event.TimeEvent;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.core.Logger;

public class FeedDataManager {

    private static final String TAG = FeedDataManager.class.getSimpleName();

    /**
     * Registration happens in the constructor, so every instance subscribes itself; the
     * isRegistered check keeps the same object from being registered twice.
     */
    private FeedDataManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static FeedDataManager instance = null;

    /**
     * Double-checked lazy creation; building the instance is what subscribes it, so events posted
     * before the first getInstance call are not seen by this class.
     */
    public static FeedDataManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new FeedDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Code 1 means success, 2 failure and 3 error; any other code is ignored. On success, the
     * task's amusementId picks the tables: 0 means an ordinary feed, whose FeedBean and
     * GrowRecordBean placeholders are replaced, while any other value means an amusement feed,
     * whose placeholder is only removed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PostFeedEvent postFeedEvent) {
        Logger.debug("get postfeed result:" + postFeedEvent);
        int code = postFeedEvent.code;
        if (code == 1) {
            Logger.debug("send feed success");
            PostFeedRsp rsp = postFeedEvent.response;
            if (rsp == null) {
                return;
            }
            String fakeId = rsp.fakeId;
            Feed feed = rsp.feed;
            // Without a server Feed there is nothing to write, so the placeholders are left as
            // they are and no ClearCacheEvent is posted.
            if (feed == null) return;
            FeedTask cjFeedTask = postFeedEvent.task;
            if (cjFeedTask.amusementId == 0) {
                updateFeedBean(fakeId, feed);
                updateGrowRecord(fakeId, feed);
            } else {
                updateAmusementFeed(fakeId);
            }
            notifyFeedChanged();
        } else if (code == 2) {
            Logger.debug("发送feed失败");
            onSendFailed(postFeedEvent.task);
        } else if (code == 3) {
            Logger.debug("发送feed错误");
            onSendError(postFeedEvent.task);
        }
    }

    /**
     * With useDefault set, every row flagged isFake is deleted from the feed and grow-record
     * tables, but from the amusement table only when its feedType is also 0. Otherwise
     * timeEvent.time is used as an id: FeedBean rows whose feedId equals it, and the amusement and
     * grow-record rows with it as primary key, are removed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TimeEvent timeEvent) {
        Logger.debug("onEventBackgroundThread: " + timeEvent.time);
        try {
            if (timeEvent.useDefault) {
                DeleteBuilder<FeedBean, ?> studentDao = DatabaseHelper.getInstance().getDao(FeedBean.class).deleteBuilder();
                studentDao.where().eq("isFake", true);
                studentDao.delete();
                DeleteBuilder<GrowRecordBean, ?> growRecordDao = DatabaseHelper.getInstance().getDao(GrowRecordBean.class).deleteBuilder();
                growRecordDao.where().eq("isFake", true);
                growRecordDao.delete();
                DeleteBuilder<AmusementFeedBean, ?> allFeedDao = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).deleteBuilder();
                allFeedDao.where().eq("isFake", true).and().eq("feedType", 0);
                allFeedDao.delete();
            } else {
                DeleteBuilder<FeedBean, ?> studentDao = DatabaseHelper.getInstance().getDao(FeedBean.class).deleteBuilder();
                studentDao.where().eq("feedId", timeEvent.time);
                studentDao.delete();
                DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).deleteById(timeEvent.time);
                DatabaseHelper.getInstance().getDao(GrowRecordBean.class).deleteById(timeEvent.time);
            }
            // Posted after either branch, unless an SQLException has already ended the handler.
            EventBus.getDefault().post(new ClearCacheEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void notifyFeedChanged() {
        EventBus.getDefault().post(new ClearCacheEvent());
    }

    /**
     * Each FeedBean whose feedId equals fakeId and which still holds a fakeFeed is replaced by a
     * row built from the server Feed. The new row keeps the old id, fakeFeed and isSchool and is
     * marked not fake. The old row is deleted first, then the new one written. An exception ends
     * the loop, so rows handled before it stay replaced.
     */
    private void updateFeedBean(String fakeId, Feed feed) {
        try {
            Dao<FeedBean, String> dao = DatabaseHelper.getInstance().getDao(FeedBean.class);
            List<FeedBean> foundFeeds = dao.queryForEq("feedId", fakeId);
            if (StringUtils.isNotEmpty(foundFeeds)) {
                Logger.debug("update feedBean effectNum : " + foundFeeds.size());
                for (FeedBean feedBean : foundFeeds) {
                    if (feedBean != null && feedBean.fakeFeed != null) {
                        FeedBean tmp = FeedBean.makeFeed(feed);
                        tmp.id = feedBean.id;
                        tmp.isFake = false;
                        tmp.fakeFeed = feedBean.fakeFeed;
                        tmp.isSchool = feedBean.isSchool;
                        dao.delete(feedBean);
                        dao.createOrUpdate(tmp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new grow record is built from the server Feed before the lookup. fakeFeed is copied
     * over, and isFake cleared, only when the placeholder found by fakeId has a fakeFeed. The
     * placeholder delete and the createOrUpdate run in either case.
     */
    private void updateGrowRecord(String fakeId, Feed feed) {
        try {
            GrowRecordBean growRecordBean = GrowRecordBean.makeGrowFeed(feed);
            Dao<GrowRecordBean, String> growRecordDao = DatabaseHelper.getInstance().getDao(GrowRecordBean.class);
            GrowRecordBean growRecord = growRecordDao.queryForId(fakeId);
            if (growRecord != null && growRecord.fakeFeed != null) {
                growRecordBean.isFake = false;
                growRecordBean.fakeFeed = growRecord.fakeFeed;
            }
            int effectNum = growRecordDao.delete(growRecord);
            Logger.debug("update growRecordDb effectNum : " + effectNum);
            growRecordDao.createOrUpdate(growRecordBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * For amusement feeds the placeholder found by fakeId is deleted only if it still has a
     * fakeFeed; no replacement row is written here.
     */
    private void updateAmusementFeed(String fakeId) {
        try {
            Dao<AmusementFeedBean, String> amusementFeedDao = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class);
            AmusementFeedBean amusementFeed = amusementFeedDao.queryForId(fakeId);
            if (amusementFeed != null && amusementFeed.fakeFeed != null) {
                int effectNum = amusementFeedDao.delete(amusementFeed);
                Logger.debug("update amusementFeedBean effectNum : " + effectNum);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure and error end the same way: both mark the task for retry, and a null task is
     * ignored.
     */
    private void onSendFailed(FeedTask task) {
        if (task != null) {
            Logger.debug("发送feed失败");
            markRetryState(task);
        }
    }

    private void onSendError(FeedTask task) {
        if (task != null) {
            Logger.debug("发送feed错误");
            markRetryState(task);
        }
    }

    /**
     * Sets fakeFeed.needRetry on the task's placeholders and skips rows already flagged, so a
     * repeated failure writes nothing new. For ordinary feeds (amusementId 0), every matching
     * FeedBean is updated. A ClearCacheEvent follows whenever at least one match exists, even if
     * none changed. For amusement feeds, the single row with the fakeId as key is updated and an
     * AmusementEvent carrying it is posted.
     */
    private void markRetryState(FeedTask task) {
        try {
            if (task.amusementId == 0) {
                Dao<FeedBean, String> dao = DatabaseHelper.getInstance().getDao(FeedBean.class);
                List<FeedBean> foundFeeds = dao.queryForEq("feedId", task.fakeId);
                if (StringUtils.isNotEmpty(foundFeeds)) {
                    for (FeedBean bean : foundFeeds) {
                        if (StringUtils.isNotEmpty(bean) && StringUtils.isNotEmpty(bean.fakeFeed) && !bean.fakeFeed.needRetry) {
                            Logger.debug("modifyFeedRetryState of feedBean");
                            bean.fakeFeed.needRetry = true;
                            dao.createOrUpdate(bean);
                        }
                    }

                    notifyFeedChanged();
                }
            } else {
                Dao<AmusementFeedBean, Long> dao = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class);
                AmusementFeedBean bean = dao.queryForId(task.fakeId);
                // Returns without writing when the row or its fakeFeed is absent, or when it is
                // already marked for retry.
                if (!StringUtils.isNotEmpty(bean) || !StringUtils.isNotEmpty(bean.fakeFeed) || bean.fakeFeed.needRetry) {
                    return;
                }
                Logger.debug("modifyFeedRetryState of amusement feed");
                bean.fakeFeed.needRetry = true;
                dao.createOrUpdate(bean);
                EventBus.getDefault().post(new AmusementEvent(bean));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
