/*
 * Publishes user content (feeds, homework, class and school notices, topic questions, homework
 * deletion) as a chain of steps run through a main-thread Handler. In the startSend path each step
 * sends the message for the next one: START, CHECK_VALID, validation, one picture upload at a
 * time, GET_CONTENT, then a post step chosen by which SendCallback sub-interface the callback
 * implements, and finally END or ERROR. The callback supplies the content and picture paths and
 * receives the start, end and failure notices. Instance fields (callback, picPaths, uploadedUrls,
 * picIndex, content) carry state between steps. picIndex starts at -1 and is only ever
 * incremented, so an instance serves a single send. sendFeed takes a separate path: it copies the
 * pictures on an IO thread and queues a local FeedTask instead of posting to the server.
 */
package com.qualatec.cloudcampus.manger;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.DelHomeworkRsp;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.NoticeTarget;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.PublishHomeworkRsp;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.qa.PostTopicQuestionRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostSender {
    private static final String TAG = PostSender.class.getSimpleName();
    /**
     * Step codes carried in Message.what. SEND_PIC carries the picture path in obj, and ERROR may
     * carry an error text in obj.
     */
    public static final int STATUS_DONE = 0;
    public static final int ERROR = -1;
    public static final int INVALIDATE = -2;
    public static final int START = 1;
    public static final int CHECK_VALID = 2;
    public static final int VALIDATE_SEND = 3;
    public static final int SEND_PIC = 4;
    public static final int PIC_DONE = 5;
    public static final int GET_CONTENT = 6;
    public static final int POST_FEED = 7;
    public static final int POST_HOMEWORK = 8;
    public static final int POST_DRAFT = 9;
    public static final int END = 10;
    public static final int POST_NOTICE = 11;
    public static final int DEL_HOMEWORK = 12;
    public static final int POST_RECORD = 13;
    public static final int POST_SCHOOL_NOTICE = 14;
    public static final int POST_QUESTION = 15;

    public int sentCount = 0;
    /**
     * Set only by sendFeed; the startSend path reads the fake id from the callback instead.
     */
    private long fakeId;
    private long amusementId;
    /**
     * Bound to the main looper, so every step and every callback notice runs on the main thread,
     * even when the messages are sent from network or AsyncTask threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case START:
                        timber.log.Timber.d("start");
                        checkValidate();
                        break;
                    case CHECK_VALID:
                        timber.log.Timber.d("check validate");
                        validateAndSend();
                        break;
                    case VALIDATE_SEND:
                        // Both VALIDATE_SEND and PIC_DONE go to uploadNextPic: the first call sets
                        // up the picture list and later calls advance it.
                        uploadNextPic();
                        break;
                    case PIC_DONE:
                        uploadNextPic();
                        break;
                    case SEND_PIC:
                        timber.log.Timber.d("sendOnePic");
                        uploadPic((String) msg.obj);
                        break;
                    case GET_CONTENT:
                        timber.log.Timber.d("getContent");
                        dispatchPost();
                        break;
                    case ERROR:
                        timber.log.Timber.d("error");
                        // A non-empty obj becomes the reason passed to OnSendFailed; otherwise the
                        // reason is "failed".
                        if(!StringUtils.isEmpty(msg.obj)){
                            notifyFailed(msg.obj.toString());
                            break;
                        }else {
                            notifyFailed("failed");
                        }
                        break;
                    case INVALIDATE:
                        timber.log.Timber.d("invalidate");
                        notifyFailed("invalidate");
                        break;
                    case POST_FEED:
                        timber.log.Timber.d("postFeed");
                        postFeed();
                        break;
                    case POST_HOMEWORK:
                        postHomework();
                        break;
                    case POST_DRAFT:
                        postDraft();
                        break;
                    case END:
                        timber.log.Timber.d("end");
                        notifyEnd();
                        break;
                    case POST_NOTICE:
                        timber.log.Timber.d("postNoticeFeed");
                        postNoticeFeed();
                        break;
                    case DEL_HOMEWORK:
                        timber.log.Timber.d("delHomework");
                        delHomework();
                        break;
                    case POST_SCHOOL_NOTICE:
                        postSchoolNotice();
                        break;
                    case POST_QUESTION:
                        postQuestion();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private SendCallback callback;
    /**
     * Replaced by sendFeed, or by the first uploadNextPic call when picIndex is still -1.
     */
    private List<String> picPaths;
    private List<String> uploadedUrls;   //已经上传成功的图片url
    private int picIndex = -1;           //已经上传的图片序号
    private LinkText content;

    //检查发送数据前置条件
    public void startSend(SendCallback callback) {
        // The callback must be stored before START is sent, because every later step reads it.
        this.callback = callback;
        handler.sendEmptyMessage(START);
    }

    /**
     *  外部调用的发送 feed 的方法
     */
    public void sendFeed(final PostFeedTask callback){
        // A null callback is ignored and no notice is sent.
        if(callback == null) return;

        this.callback = callback;
        // Unlike startSend, this path validates at once on the calling thread instead of going
        // through the handler.
        if (callback.validateContent()) {
            callback.OnSendStart();
            // 耗时操作放在子线程中
            final FeedTask feed = new FeedTask();
            picPaths = callback.getPicPaths();
            // Paths are copied into the task only when there is at least one, so a null or empty
            // list leaves feed.picPaths as FeedTask created it.
            if(picPaths != null && picPaths.size() > 0){
                feed.picPaths.clear();
                feed.picPaths.addAll(picPaths);
            }
            content = callback.getContent();
            feed.linkText = content;

            fakeId = callback.getFakeId();
            feed.fakeId = fakeId;
            amusementId = callback.getAmusementId();
            feed.amusementId = amusementId;

            feed.classIds = callback.getClassIdList();


            // resolvePicPaths copies files on Schedulers.io(); the task is then stored and
            // OnSendEnd is called on the main thread. The error action is empty, so if copying
            // throws, neither OnSendEnd nor OnSendFailed is called.
            Observable.create(new Observable.OnSubscribe<FeedTask>() {
                @Override
                public void call(Subscriber<? super FeedTask> subscriber) {
                    //重置路径
                    resolvePicPaths(feed);
                    subscriber.onNext(feed);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FeedTask>() {
                        @Override
                        public void call(FeedTask feedTask) {

                            FeedLocalStore.getInstance().addTask(feedTask);
                            callback.OnSendEnd();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

        } else
            notifyFailed("invalidate");
    }

    /**
     * Gathers every picture into FEED_PIC_DIR. A path whose directory (text before the last "/")
     * is already FEED_PIC_DIR is kept as is. Any other file is copied there under its file name
     * with a suffix built from fakeId (fakeId 42 gives the suffix "42"). The copy replaces the
     * path only if the copy succeeds, and an original in TEMP_DIR_PATH is then deleted. Each path
     * must contain "/", otherwise substring(0, -1) throws.
     */
    private void resolvePicPaths(FeedTask feedTask){
        ArrayList<String> newPaths = new ArrayList<>();
        for(String s : feedTask.picPaths){
            if(s.substring(0, s.lastIndexOf("/")).equals(AppConstants.FEED_PIC_DIR)){
                newPaths.add(s);
            }else {
                String newPath = new File(AppConstants.FEED_PIC_DIR, DiskCacheUtil.getFileName(s)).getAbsolutePath();
                newPath = NumberFormatUtil.appendSuffix(newPath, ""+feedTask.fakeId);

                if(DiskCacheUtil.copyFile(new File(s), new File(newPath))) {
                    newPaths.add(newPath);

                    //删除临时目录中的原文件
                    if(s.substring(0, s.lastIndexOf("/")).equals(AppConstants.TEMP_DIR_PATH))
                        DiskCacheUtil.deleteFile(s);
                }else
                    newPaths.add(s);
            }
        }
        // The task's list is replaced with the new one instead of being edited in place.
        feedTask.picPaths = newPaths;
    }

    /**
     * Requires callback to be set; it is always the callback from the most recent startSend or
     * sendFeed.
     */
    private void notifyFailed(String msg) {
        callback.OnSendFailed(msg);
    }

    private void checkValidate() {
        // Adds one more hop through the handler before validation runs in validateAndSend.
        handler.sendEmptyMessage(CHECK_VALID);
    }

    private void notifyEnd() {
        callback.OnSendEnd();
    }

    private void validateAndSend() {
        // OnSendStart is called only after validation passes; a failed validation ends in
        // OnSendFailed("invalidate").
        if (callback.validateContent()) {
            callback.OnSendStart();
            handler.sendEmptyMessage(VALIDATE_SEND);
        } else
            handler.sendEmptyMessage(INVALIDATE);

    }

    /**
     * The first call (picIndex -1) fetches the paths. If they are null, it skips to GET_CONTENT,
     * and uploadedUrls then stays null for the post step. Each call then sends the next path while
     * any remain. With two paths, -1 sends path 0; after success, index 0 sends path 1; after
     * success, index 1 is not below 1, so GET_CONTENT follows. With an empty list, -1 < -1 is
     * false, so GET_CONTENT follows at once.
     */
    private void uploadNextPic() {
        if (picIndex == -1) {
            picPaths = callback.getPicPaths();
            if (picPaths == null) {
                handler.sendEmptyMessage(GET_CONTENT);
                return;
            }
            uploadedUrls = new ArrayList<String>(picPaths.size());
        }
        if (picIndex < picPaths.size() - 1) {
            Message msg = Message.obtain();
            msg.what = SEND_PIC;
            msg.obj = picPaths.get(picIndex + 1);
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(GET_CONTENT);
        }

    }

    private void uploadPic(final String path) {
        // A new AsyncTask is used for each picture, since an AsyncTask instance can only be
        // executed once.
        new UploadPicTask().execute(path);
    }

    private void dispatchPost() {
        // Content is read again just before dispatch, after all pictures have been uploaded.
        content = callback.getContent();

        // The checks run in this order and the first interface that matches wins, so a callback
        // that implements several of them is sent as the earliest one.
        if (callback instanceof PostFeedTask)
            handler.sendEmptyMessage(POST_FEED);
        else if (callback instanceof PostHomeworkTask){
            handler.sendEmptyMessage(POST_HOMEWORK);
        }
        else if (callback instanceof DraftTask){
            handler.sendEmptyMessage(POST_DRAFT);
        }
        else if (callback instanceof PostNoticeTask) {
            // Teachers send a class notice and staff send a school notice; any other role sends no
            // message, and the chain stops here.
            UserRole role = AccountManager.getInstance().getRole();
            if (role.equals(UserRole.Teacher)) {
                handler.sendEmptyMessage(POST_NOTICE);
            } else if (role.equals(UserRole.Staff)) {
                handler.sendEmptyMessage(POST_SCHOOL_NOTICE);
            }
        }else if (callback instanceof DelHomeworkTask){
            handler.sendEmptyMessage(DEL_HOMEWORK);
        }else if (callback instanceof LongIdTask){
            handler.sendEmptyMessage(POST_RECORD);
        }else if(callback instanceof PostQuestionTask){
            handler.sendEmptyMessage(POST_QUESTION);
        }
    }

    private void postFeed() {
        PostFeedTask postFeedTask = (PostFeedTask) callback;

        // Passes the local picPaths rather than uploadedUrls, along with the fake and amusement
        // ids from the callback.
        CloudRequestManager.getInstance().postFeed(new CloudRequestManager.ResultCallback<PostFeedRsp>() {
            @Override
            public void onSuccess(PostFeedRsp data) {
                handler.sendEmptyMessage(END);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // Sent without obj, so the failure reason becomes "failed"; the toast shows the
                // numeric code.
                handler.sendEmptyMessage(ERROR);
                ToastUtils.showError("发送失败，错误码：" + errorCode);
            }
        }, content, picPaths, postFeedTask.getFakeId(), postFeedTask.getAmusementId());
    }

    private void postDraft() {
        DraftTask draftTask = (DraftTask) callback;
    }

    private void postHomework() { //发布作业
        timber.log.Timber.d("postHomework");
        PostHomeworkTask postHomeworkTask = (PostHomeworkTask) callback;
        // Sends the content text, the uploaded picture URLs, the target classes and the check
        // flag.
        CloudRequestManager.getInstance().postHomework(new CloudRequestManager.ResultCallback<PublishHomeworkRsp>() {

            @Override
            public void onSuccess(PublishHomeworkRsp data) {

                // The response is posted on the default EventBus before END, so subscribers get it
                // before OnSendEnd runs.
                org.greenrobot.eventbus.EventBus.getDefault().post(data);

                handler.sendEmptyMessage(END);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // The server's error text travels in obj, so OnSendFailed receives it instead of
                // "failed".
                Message msg = Message.obtain();
                msg.obj = errorMessage;
                msg.what = ERROR;
                handler.sendMessage(msg);
                ToastUtils.showError("发送失败，错误码：" + errorCode);

            }
        }, content.getText(), uploadedUrls, postHomeworkTask.getClassIdList(), postHomeworkTask.hasNeedCheck());
    }

    private void postQuestion(){
        timber.log.Timber.d("postQuestion");
        PostQuestionTask postQuestionTask = (PostQuestionTask)callback;
        // Only the text and the topic id are sent; no pictures are passed.
        CloudRequestManager.getInstance().postTopicQuestion(content.getText(), null, postQuestionTask.getTopicId()).subscribe(new Action1<PostTopicQuestionRsp>() {

            @Override
            public void call(PostTopicQuestionRsp postTopicQuestionRsp) {
                handler.sendEmptyMessage(END);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                handler.sendEmptyMessage(ERROR);
                ToastUtils.showError("发送失败");
            }
        });
    }

    private void delHomework() {
        DelHomeworkTask delHomeworkTask = (DelHomeworkTask) callback;

        // Deletion goes through the same chain as posting, including validation and the picture
        // step, before this request is made.
        CloudRequestManager.getInstance().deleteFeed(new CloudRequestManager.ResultCallback<DelHomeworkRsp>() {
            @Override
            public void onSuccess(DelHomeworkRsp data) {
                handler.sendEmptyMessage(END);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                handler.sendEmptyMessage(ERROR);
            }
        }, delHomeworkTask.getHomeworkId());
    }

    /**
     * 发送班级公告
     */
    private void postNoticeFeed() {
        PostNoticeTask postNoticeFeedTask = (PostNoticeTask) callback;

        // A class notice is sent through postHomeworkReview with the uploaded URLs, the classes,
        // the check flag and the time.
        CloudRequestManager.getInstance().postHomeworkReview(new CloudRequestManager.ResultCallback<PostNoticeFeedRsp>() {
            @Override
            public void onSuccess(PostNoticeFeedRsp data) {

                org.greenrobot.eventbus.EventBus.getDefault().post(data);
                handler.sendEmptyMessage(END);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                Message msg = Message.obtain();
                msg.obj = errorMessage;
                msg.what = ERROR;
                handler.sendMessage(msg);
                ToastUtils.showError("发送失败，错误码：" + errorCode);
            }
        }, content.getText(), uploadedUrls, postNoticeFeedTask.getClassIdList(), postNoticeFeedTask.hasNeedCheck(), postNoticeFeedTask.getTime());
    }

    /**
     * 学校公告
     */
    private void postSchoolNotice() {
        PostNoticeTask postNoticeTask = (PostNoticeTask) callback;

        // Maps the integer from getNoticeType onto NoticeTarget; Thrift's findByValue returns null
        // for a value it does not know.
        NoticeTarget noticeTarget = NoticeTarget.findByValue(postNoticeTask.getNoticeType());

        CloudRequestManager.getInstance().postSchoolNotice(new CloudRequestManager.ResultCallback<PostSchoolNoticeRsp>() {
            @Override
            public void onSuccess(PostSchoolNoticeRsp data) {

                org.greenrobot.eventbus.EventBus.getDefault().post(data);
                handler.sendEmptyMessage(END);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                Message msg = Message.obtain();
                msg.obj = errorMessage;
                msg.what = ERROR;
                handler.sendMessage(msg);

                // For the staff-notice error code the server's message is shown as is; any other
                // code shows a generic text with the code.
                if(errorCode == ResultCode.RetCode_Staff_Notice_Err.getValue())
                    ToastUtils.show(errorMessage);
                else
                    ToastUtils.showError("发送失败，错误码：" + errorCode);
            }
        },content.getText(),postNoticeTask.hasNeedCheck(),noticeTarget,uploadedUrls,postNoticeTask.getPersonIdList(),postNoticeTask.getClassIdList(),postNoticeTask.getTime());
    }

    /**
     * The background thread only starts the upload: doInBackground returns "" as soon as the
     * callback is registered, and progress continues from the UploadManager callback.
     */
    class UploadPicTask extends AsyncTask<String, Object, String> {

        @Override
        protected String doInBackground(String... params) {
            return uploadPicture(params);
        }

        protected String uploadPicture(String... params) {
            UploadManager.getInstance().uploadImage(new UploadManager.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    // picIndex advances only on success, so PIC_DONE moves uploadNextPic on to the
                    // next path.
                    picIndex++;
                    uploadedUrls.add(url);
                    timber.log.Timber.d("send pic onSuccess");
                    handler.sendEmptyMessage(PIC_DONE);
                }

                @Override
                public void onFailure(ClientException clientException, ServiceException serviceException) {
                    timber.log.Timber.d("send pic onFailure");
                    // A failed picture sends ERROR without obj, so the send ends with "failed" and
                    // the remaining pictures are not uploaded.
                    handler.sendEmptyMessage(ERROR);
                }
            }, params[0]);
            return "";
        }
    }

    /**
     * 发送 feed 的callback
     */
    public interface PostFeedTask extends SendCallback {

        long getFakeId();
        long getAmusementId();
        /**
         * Read only by sendFeed, which stores the ids on the FeedTask.
         */
        ArrayList<Long> getClassIdList();
    }

    /**
     * 公告的callback
     */
    public interface PostNoticeTask extends SendCallback {

        boolean hasNeedCheck();

        List<Long> getClassIdList();

        List<Long> getPersonIdList();

        /**
         * Converted to a NoticeTarget in postSchoolNotice.
         */
        int getNoticeType();

        /**
         * Sent with both class notices and school notices.
         */
        long getTime();
    }

    /**
     * 发布作业的callback
     */
    public interface PostHomeworkTask extends SendCallback {

        boolean hasNeedCheck();

        List<Long> getClassIdList();
    }

    public interface DraftTask extends SendCallback {

    }

    public interface DelHomeworkTask extends SendCallback {
        Long getHomeworkId();
    }

    public interface LongIdTask extends SendCallback {
        Long getRecordId();
    }

    public interface PostQuestionTask extends SendCallback{
        long getFakeId();
        long getTopicId();
    }

    public interface SendCallback {
        void OnSendStart();

        void OnSendFailed(String reason);

        void OnSendEnd();

        /**
         * Checked before OnSendStart; false ends the send with OnSendFailed("invalidate").
         */
        boolean validateContent();

        /**
         * Null means no pictures; in the startSend path an empty list also skips straight to
         * posting.
         */
        List<String> getPicPaths();

        LinkText getContent();

    }
}
