/*
 * Process-wide singleton for feeds that are still being posted, kept in two maps keyed by the
 * local fakeId. tasks holds the FeedTask data and subscriptions holds the running request for each
 * task. addTask stores the task, uploads its pictures on the io scheduler, posts the feed with the
 * uploaded urls, and announces the result on the main thread as a PostFeedEvent. Success removes
 * the task, while failure keeps it so that a repost overload can send it again. delete() cancels
 * the running request and drops the task.
 */
package com.qualatec.cloudcampus.module.feed.store;

import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.cloudcampus.event.FeedPostedEvent;
import com.qualatec.cloudcampus.event.PostFeedEvent;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.module.feed.FeedDataManager;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 还没有发到服务器的动态，按本地id（fakeId）保存。addTask先上传图片再发动态，
 * 结果以PostFeedEvent发出（1成功、2失败），失败的任务留在这里等待重发。
 */
public class FeedLocalStore {
    /**
     * Created lazily; getInstance is synchronized so only one instance is made.
     */
    private static FeedLocalStore instance;

    /**
     * Access is guarded by this object's lock, because callers may run on any thread.
     */
    private final Map<Long, FeedTask> tasks = new LinkedHashMap<>();

    private final Map<Long, Subscription> subscriptions = new LinkedHashMap<>();

    /** 发送结果由FeedDataManager写回本地缓存，与本地任务同时启动 */
    private FeedLocalStore() {
        FeedDataManager.getInstance();
    }

    public static synchronized FeedLocalStore getInstance() {
        if (instance == null) {
            instance = new FeedLocalStore();
        }
        return instance;
    }

    /** 保存并开始发送 */
    public void addTask(final FeedTask task) {
        synchronized (this) {
            // A task with the same fakeId replaces the earlier one, which is how a repost reuses
            // its slot.
            tasks.put(task.fakeId, task);
        }
        // With no pictures, an empty url list is emitted at once, so the post step still runs.
        Observable<List<String>> urls = task.picPaths.isEmpty()
                ? Observable.just((List<String>) new ArrayList<String>())
                : UploadManager.getInstance().uploadImageList(task.picPaths);
        Subscription subscription = urls.subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<String>, Observable<PostFeedRsp>>() {
                    @Override
                    public Observable<PostFeedRsp> call(List<String> uploaded) {
                        // The urls are replaced rather than appended, so a retried task does not
                        // send duplicates.
                        task.urls.clear();
                        task.urls.addAll(uploaded);
                        return CloudRequestManager.getInstance().postFeedWithAudience(task.linkText, task.urls,
                                task.fakeId, task.amusementId, 0, null, task.classIds);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostFeedRsp>() {
                    @Override
                    public void call(PostFeedRsp rsp) {
                        // The task is removed only on success; the failure branch leaves it in
                        // tasks for repost.
                        remove(task.fakeId);
                        EventBus.getDefault().post(new PostFeedEvent(FeedTask.STATUS_FINISH, rsp, task));
                        // A feed tied to an activity (non-zero amusementId) also posts
                        // FeedPostedEvent.
                        if (task.amusementId != 0) {
                            EventBus.getDefault().post(new FeedPostedEvent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new PostFeedEvent(FeedTask.STATUS_FAILED, null, task));
                    }
                });
        synchronized (this) {
            // Stored after subscribe(), under the same fakeId as the task, so delete() can cancel
            // it; a repost overwrites the entry.
            subscriptions.put(task.fakeId, subscription);
        }
    }

    public synchronized FeedTask getTask(long localId) {
        return tasks.get(localId);
    }

    /** 发送成功后去掉本地任务 */
    public synchronized void remove(long localId) {
        tasks.remove(localId);
    }

    /** 用户删除了还没发出的动态 */
    public void delete(long localId) {
        Subscription subscription;
        synchronized (this) {
            // The subscription is taken out under the lock but cancelled outside it.
            subscription = subscriptions.remove(localId);
        }
        if (subscription != null) {
            // Unsubscribing stops the upload or post and keeps its success or failure event from
            // being posted.
            subscription.unsubscribe();
        }
        remove(localId);
    }

    public void deleteFeed(long fakeId) {
        delete(fakeId);
    }

    /** 重发一个任务 */
    public void repost(FeedTask task) {
        if (task != null) {
            addTask(task);
        }
    }

    /** 按本地id重发；已不在本地的任务不再发送 */
    public void repost(long localId) {
        // An id with no stored task (already sent or deleted) is ignored by repost(FeedTask).
        repost(getTask(localId));
    }

    /** 重发活动作品：有本地任务时用它，否则用作品的内容重建 */
    public void repost(AmusementFeedBean bean) {
        FeedContent fakeFeed = bean.fakeFeed;
        if (fakeFeed == null) {
            return;
        }
        FeedTask task = getTask(fakeFeed.localId);
        if (task == null) {
            // When no task is stored, the saved request is reused if there is one; otherwise a new
            // task is filled from the local feed's id, activity id and text.
            task = fakeFeed.feedRequest != null ? fakeFeed.feedRequest : new FeedTask();
            task.fakeId = fakeFeed.localId;
            task.amusementId = bean.amusementId;
            task.linkText = fakeFeed.link;
            // Picture paths are copied only when the task has none, so a reused request keeps its
            // own list.
            if (fakeFeed.imageUrls != null && task.picPaths.isEmpty()) {
                task.picPaths.addAll(fakeFeed.imageUrls);
            }
        }
        addTask(task);
    }

    /** 退出登录或切换用户时清空 */
    public synchronized void clear() {
        // Only the task map is emptied; the subscriptions map is not touched here.
        tasks.clear();
    }

    /** 启动时清理：上次进程中未发完的任务不再保留 */
    public void clearCache() {
        clear();
    }
}
