/*
 * Sends a like, unlike or delete action for a FeedBean through CloudRequestManager and handles the
 * result on the Android main thread. On success it posts an AmusementFeedOperateEvent on the
 * default EventBus. On error it shows the message as a toast, unless the activity is finishing.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.app.Activity;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 把动态的点赞和删除发给服务器，成功后发出AmusementFeedOperateEvent。
 */
public class FeedOperateListenerImpl implements FeedOperateListener {
    /**
     * Used only to check isFinishing before showing an error toast.
     */
    private Activity activity;

    public FeedOperateListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLike(final FeedBean feedBean) {
        // liked is captured before the request, so the action sent and the value written back
        // agree: a liked feed sends Unlike and ends up unliked.
        final boolean liked = feedBean.feed.isLiked;
        post(feedBean, liked ? FeedAction.Unlike : FeedAction.Like, new Action1<PostFeedActionRsp>() {
            @Override
            public void call(PostFeedActionRsp rsp) {
                // The local flag changes only after the server accepts, so a failed request leaves
                // the feed as it was.
                feedBean.feed.setIsLiked(!liked);
                // false marks the event as an update rather than a deletion.
                EventBus.getDefault().post(new AmusementFeedOperateEvent(feedBean, false));
            }
        });
    }

    @Override
    public void onDelete(final FeedBean feedBean) {
        post(feedBean, FeedAction.DeleteFeed, new Action1<PostFeedActionRsp>() {
            @Override
            public void call(PostFeedActionRsp rsp) {
                // true tells subscribers the entry was deleted.
                EventBus.getDefault().post(new AmusementFeedOperateEvent(feedBean, true));
            }
        });
    }

    private void post(FeedBean feedBean, FeedAction action, Action1<PostFeedActionRsp> onSuccess) {
        CloudRequestManager.getInstance().fetchFeedAction(action, feedBean.feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!activity.isFinishing()) {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    }
                });
    }
}
