/*
 * Uploads a local file to an OSS bucket under a given object name, either asynchronously with a
 * completion callback or synchronously. Both paths get the client from OssClientHolder, which
 * first rebuilds it if the server address has changed.
 */
package com.qualatec.cloudcampus.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 上传本地文件到OSS
 */
public class OssClient {

    /**
     * 异步上传，结果通过callback返回
     */
    public static OSSAsyncTask asyncUpload(String bucketName, String objectName, String filePath,
            OSSCompletedCallback callback) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectName, filePath);
        // Returns the SDK task handle at once, and the outcome is delivered to the callback.
        return OssClientHolder.getInstance().getOssClient().asyncPutObject(request, callback);
    }

    /**
     * 同步上传，须在工作线程调用；失败时抛出RuntimeException
     */
    public static PutObjectResult upload(String bucketName, String objectName, String filePath) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectName, filePath);
        try {
            return OssClientHolder.getInstance().getOssClient().putObject(request);
        } catch (ClientException | ServiceException e) {
            // Checked SDK errors are rethrown unchecked, with the object name in the message and
            // the original error as the cause.
            throw new RuntimeException("upload " + objectName + " failed", e);
        }
    }
}
