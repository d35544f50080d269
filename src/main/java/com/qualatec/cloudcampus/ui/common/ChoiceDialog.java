package com.qualatec.cloudcampus.ui.common;

import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.LinkText;

import org.apache.thrift.TBase;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 旧版页面的发送和删除：发布动态、作业、通知，删除通知和作业，结果回调给页面
 */
public class ChoiceDialog {

    /** 发布动态的页面 */
    public interface SendListener {
        long getAmusementId();

        boolean canSend();

        FeedContent getFeedContent();

        void onSendStart();

        void onSendSuccess();

        void onSendFailed(String requestId);

        long getCreateTime();

        List<String> getImagePaths();
    }

    /** 发布和删除的共同回调 */
    public interface PublishCallback {
        boolean hasContent();

        List<String> getPictures();

        FeedContent buildFeedData();

        void showLoadingDialog();

        void onPublishSuccess();

        void onRequestError(String error);
    }

    /** 发布作业的页面 */
    public interface HomeworkPublishCallback extends PublishCallback {
        List<Long> getClassIds();

        /** 是否为班级作业 */
        boolean isChecked();
    }

    /** 发布通知的页面 */
    public interface NoticePublishCallback extends PublishCallback {
        List<Long> getClassIds();
    }

    /** 删除通知的页面 */
    public interface DeleteCallback extends PublishCallback {
        Long getFeedId();
    }

    /** 删除作业的页面 */
    public interface ChoiceDialogListener {
        boolean hasTarget();

        List<String> getAttachments();

        FeedContent getFeedContent();

        void onStartDelete();

        void onDeleteSuccess();

        void onDeleteFailed(String msg);

        Long getTargetId();
    }

    private static String textOf(FeedContent content) {
        return content != null && content.link != null ? content.link.getText() : "";
    }

    /**
     * 发布动态
     */
    public void show(final SendListener listener) {
        if (!listener.canSend()) {
            return;
        }
        listener.onSendStart();
        FeedContent content = listener.getFeedContent();
        final LinkText link = content != null && content.link != null ? content.link : new LinkText();
        final CloudRequestManager.ResultCallback<TBase> result = new CloudRequestManager.ResultCallback<TBase>() {
            @Override
            public void onSuccess(TBase object) {
                listener.onSendSuccess();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                listener.onSendFailed(String.valueOf(listener.getCreateTime()));
            }
        };
        // 图片先上传，动态带上服务器给的地址
        UploadManager.getInstance().uploadImageList(listener.getImagePaths()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> urls) {
                        CloudRequestManager.getInstance().postFeed(result, link, urls,
                                AppSession.getInstance().getUserId(), listener.getAmusementId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        result.onFailure(throwable.getMessage(), 0);
                    }
                });
    }

    /**
     * 删除作业
     */
    public void show(final ChoiceDialogListener listener) {
        if (!listener.hasTarget()) {
            return;
        }
        listener.onStartDelete();
        CloudRequestManager.getInstance().deleteFeed(new CloudRequestManager.ResultCallback<TBase>() {
            @Override
            public void onSuccess(TBase object) {
                listener.onDeleteSuccess();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                listener.onDeleteFailed(reason);
            }
        }, listener.getTargetId());
    }

    /**
     * 发布作业
     */
    public void publishHomework(final HomeworkPublishCallback callback) {
        if (!callback.hasContent()) {
            return;
        }
        callback.showLoadingDialog();
        CloudRequestManager.getInstance().postHomework(resultOf(callback), textOf(callback.buildFeedData()),
                callback.getPictures(), callback.getClassIds(), callback.isChecked());
    }

    /**
     * 发布通知
     */
    public void publishNotice(final NoticePublishCallback callback) {
        if (!callback.hasContent()) {
            return;
        }
        callback.showLoadingDialog();
        List<Long> classIds = callback.getClassIds();
        CloudRequestManager.getInstance().postHomeworkReview(resultOf(callback), textOf(callback.buildFeedData()),
                callback.getPictures(), classIds, classIds != null && classIds.size() > 1, 0);
    }

    /**
     * 删除通知
     */
    public void deleteFeed(final DeleteCallback callback) {
        if (!callback.hasContent()) {
            return;
        }
        callback.showLoadingDialog();
        CloudRequestManager.getInstance().setReadState(resultOf(callback), callback.getFeedId(), false);
    }

    private static CloudRequestManager.ResultCallback<TBase> resultOf(final PublishCallback callback) {
        return new CloudRequestManager.ResultCallback<TBase>() {
            @Override
            public void onSuccess(TBase object) {
                callback.onPublishSuccess();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                callback.onRequestError(reason);
            }
        };
    }
}
