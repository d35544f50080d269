/*
 * Uploads avatars, images and audio files to object storage buckets and hands back the object URL,
 * either through UploadCallback or as RxJava Observables. Single uploads go through uploadFile,
 * which starts an asynchronous upload, resolves the object URL on status 200 and deletes the local
 * file once a result arrives. Image paths are first recompressed into a temp file with an "_s"
 * suffix, and that copy is what gets uploaded and deleted. uploadImageList instead uploads each
 * image inside a map on the io scheduler and collects the URLs in input order.
 */
package com.qualatec.cloudcampus.manger;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.crashlytics.android.Crashlytics;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.oss.OssClient;
import com.qualatec.cloudcampus.oss.OssClientHolder;
import com.qualatec.cloudcampus.utils.BitmapUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

import logging.core.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadManager
{
    private static final String TAG = UploadManager.class.getSimpleName();
    private static UploadManager instance = null;

    /**
     * Holds the last asynchronous upload started; each uploadFile call overwrites it.
     */
    private OSSAsyncTask uploadTask;

    private UploadManager(){

    }

    public static UploadManager getInstance()
    {
        if (instance == null)
        {
            synchronized (UploadManager.class)
            {
                if (instance == null)
                    instance = new UploadManager();
            }
        }
        return instance;
    }

    /**
     * An exception while starting the upload is only logged, and neither callback method is called
     * in that case.
     */
    private void uploadFile(final String bucketName, final String objectName, final String filePath, final UploadCallback callback)
    {
        try
        {
            uploadTask = OssClient.asyncUpload(bucketName, objectName, filePath, new OSSCompletedCallback()
            {
                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException)
                {
                    PutObjectRequest putObjectRequest = (PutObjectRequest) request;
                    String bucketName = putObjectRequest.getBucketName();
                    Log.d(TAG, "upload failure in upload method");

                    // On failure, only an upload to the avatar bucket deletes its local file;
                    // files for the other buckets are left on disk.
                    if ("talkwebsz-avatar".equals(bucketName))
                    {
                        Logger.debug("upload failure && ic_delete temp pics in upload method");
                        DiskCacheUtil.deleteFile(putObjectRequest.getUploadFilePath());
                    }
                    callback.onFailure(clientException, serviceException);
                }

                @Override
                public void onSuccess(OSSRequest request, OSSResult result)
                {
                    PutObjectRequest putObjectRequest = (PutObjectRequest) request;
                    String bucketName = putObjectRequest.getBucketName();
                    PutObjectResult putObjectResult = (PutObjectResult) result;

                    // Only status 200 counts as success; any other code is reported as a
                    // ClientException with a null service exception.
                    if (putObjectResult.getStatusCode() == 200)
                    {
                        Logger.debug("upload success in upload method");
                        String bitmapUrl = OssClientHolder.getInstance().getObjectUrl(bucketName, putObjectRequest.getObjectKey());
                        callback.onSuccess(bitmapUrl);
                    }
                    else
                    {
                        callback.onFailure(new ClientException("retCode is not 200"), null);
                    }
                    // These deletions run after every response that reaches onSuccess, whatever
                    // the status, and remove both the uploaded file and its "_s"-suffixed sibling.
                    DiskCacheUtil.deleteFile(filePath);
                    DiskCacheUtil.deleteFile(NumberFormatUtil.suffixedPath(filePath, "_s"));
                }
            });

        }
        catch (Exception e)
        {
            Logger.debug("exception");
            e.printStackTrace();
        }
    }

    public void uploadAvatar(UploadCallback callback, String path)
    {
        Logger.debug("uploadAvatar");
        File src = new File(path);
        if (src.exists() && src.length() > 0)
        {
            Bitmap bitmap = BitmapUtil.decodeFile(path);
            if (bitmap != null)
            {
                // The avatar is recompressed as PNG over the source file itself, so the path
                // passed to uploadFile is the caller's own file, deleted on completion.
                BitmapUtil.compressToFile(bitmap, src, Bitmap.CompressFormat.PNG, 300);
                if (src.length() > 0)
                {
                    uploadFile("talkwebsz-avatar", "avatar_" + UUID.randomUUID().toString() + ".png", path, callback);
                    return;
                }
            }
            // This is reached when decoding returned null or the compressed file is empty; the
            // callback gets two nulls and the user sees a toast.
            callback.onFailure(null, null);
            Logger.debug("analysis bitmap is empty or compress failed");
            ToastUtils.show("图片解析失败,请重新选择并上传!");
        }
        else
        {
            ToastUtils.show("源图片读取失败,请重新选择并上传!");
            callback.onFailure(null, null);
        }
    }

    public void uploadImage(UploadCallback callback, String path)
    {
        Logger.debug("uploadImage");
        File file = new File(path);
        if (file.exists() && file.length() > 0)
        {
            String fileName = DiskCacheUtil.getFileName(path);
            String smallFileName = NumberFormatUtil.appendSuffix(fileName, "_s");
            // The temp copy is named after the source file with "_s" appended and sits in the temp
            // cache directory, so the source file is never the one deleted after upload.
            File small = new File(DiskCacheUtil.getCacheDir("temp"), smallFileName);
            String imageName = "image_" + UUID.randomUUID().toString() + ".jpg";
            // Compression is tried twice. If both attempts fail, a copy of the original file is
            // uploaded uncompressed, so the upload's clean-up leaves the original in place.
            if (compressImageToFile(path, small))
            {
                Logger.error("compress success one time");
                uploadFile("talkwebsz-img", imageName, small.getPath(), callback);
            }
            else if (compressImageToFile(path, small))
            {
                Logger.error("compress success second time");
                uploadFile("talkwebsz-img", imageName, small.getPath(), callback);
            }
            else
            {
                DiskCacheUtil.copyFile(file, small);
                uploadFile("talkwebsz-img", imageName, small.getPath(), callback);
            }
        }
        else
        {
            ToastUtils.show("源图片读取失败,请重新选择并上传!");
            callback.onFailure(null, null);
        }
    }

    /**
     * Returns true only when the source decodes and the destination is non-empty after
     * compression; a failed decode is also logged to Crashlytics.
     */
    private boolean compressImageToFile(String path, File dest)
    {
        boolean success = false;
        Bitmap bitmap = BitmapUtil.decodeFile(path);
        if (bitmap != null)
        {
            BitmapUtil.compressToFile(bitmap, dest, Bitmap.CompressFormat.JPEG, 300);
            if (dest.length() > 0)
            {
                success = true;
            }
            else
            {
                Logger.debug("compress image failed");
            }
        }
        else
        {
            Crashlytics.log("analysis bitmap is empty when upload image");
            Logger.debug("analysis bitmap is empty");
        }
        return success;
    }

    public Observable<String> getUploadImageObservable(String imagePath) {
        Logger.debug("getUploadImageObservable");
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Each subscription starts a new upload through uploadImage, and the URL is
                // emitted once followed by completion.
                UploadManager.getInstance().uploadImage(new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Logger.debug("upload image success:" + url);
                        subscriber.onNext(url);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServiceException serviceException) {
                        Logger.debug("upload image failed");
                        // Local failures pass two null exceptions, so a generic ClientException is
                        // created to give onError a non-null throwable.
                        subscriber.onError(clientException != null ? clientException
                                : serviceException != null ? serviceException : new ClientException("upload image failed"));
                    }
                }, imagePath);
            }
        });
    }

    public Observable<String> uploadAudioObservable(final String filePath) {
        return Observable.create(new Observable.OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                // Audio objects get a "record/" prefix and a random name, and the URL is
                // percent-decoded before it is emitted.
                String audioName = "record/" + "audio_" + UUID.randomUUID().toString() + ".amr";
                uploadFile("talkwebsz-resource", audioName, filePath, new UploadCallback()
                {
                    @Override
                    public void onSuccess(String url)
                    {
                        Logger.debug("upload file success:" + url);
                        subscriber.onNext(decodeUrl(url));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServiceException serviceException)
                    {
                        Logger.debug("upload file failed");
                        subscriber.onError(clientException != null ? clientException
                                : serviceException != null ? serviceException : new ClientException("upload file failed"));
                    }
                });
            }
        });
    }

    private String decodeUrl(String originUrl)
    {
        // Returns an empty string when decoding fails, so the emitted URL is "" rather than an
        // error.
        String decodeUrl = "";
        try
        {
            decodeUrl = URLDecoder.decode(originUrl, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return decodeUrl;
    }

    public Observable<List<String>> uploadImageList(List<String> imagePaths) {
        return Observable
                .from(imagePaths)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        Logger.debug("upload image list");
                        String fileName = DiskCacheUtil.getFileName(s);
                        String smallFileName = NumberFormatUtil.appendSuffix(fileName, "_s");
                        File small = new File(DiskCacheUtil.getCacheDir("temp"), smallFileName);
                        Bitmap bitmap = BitmapUtil.decodeFile(s);
                        if (bitmap != null) {
                            String smallImagePath = BitmapUtil.compressToFile(bitmap, small, Bitmap.CompressFormat.JPEG, 300);
                            // An empty compressed file shows a toast and aborts the whole batch
                            // with an exception.
                            if (small.length() <= 0) {
                                ToastUtils.show("图片上传失败，请重试");
                                throw new RuntimeException("图片压缩失败");
                            }
                            String imageName = "image_" + UUID.randomUUID().toString() + ".jpg";
                            OssClient.upload("talkwebsz-img", imageName, smallImagePath);
                            // The compressed file and its "_s"-suffixed sibling are removed once
                            // the upload call returns, keeping the temp directory from growing.
                            DiskCacheUtil.deleteFile(smallImagePath);
                            DiskCacheUtil.deleteFile(NumberFormatUtil.suffixedPath(smallImagePath, "_s"));
                            return OssClientHolder.getInstance().getObjectUrl("talkwebsz-img", imageName);
                        }
                        else
                        {
                            throw new RuntimeException("图片解析失败");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList();
    }

    private void cancelUpload(){
        // Cancels only the most recently started asynchronous upload held in uploadTask.
        uploadTask.cancel();
    }

    /**
     * Receives the result of one upload; onFailure may get both arguments null when the failure
     * happened locally before any request was sent.
     */
    public interface UploadCallback
    {
        void onSuccess(String url);

        void onFailure(ClientException clientException, ServiceException serviceException);
    }
}
