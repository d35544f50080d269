/*
 * Keeps one patch file for the running app version in a local cache directory, fetched from an
 * object storage bucket. downloadLatest first calls fetchLatestKey, which lists the bucket
 * synchronously under a prefix built from the version code and picks the last key. It returns
 * empty when there is nothing new. downloadLatest then downloads that object asynchronously,
 * clearing the directory before writing so it holds at most the new file. getPatchFile finds the
 * stored file, remembers it, and returns null unless its name contains the current version code.
 */
package com.qualatec.cloudcampus.manger;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.AppForeground;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.oss.OssClientHolder;
import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * 补丁下载器
 */
public class PatchDownloader {
    private static final String TAG = PatchDownloader.class.getSimpleName();

    /**
     * Debug and release builds keep patches in separate directories, named debugPatch and Patch.
     */
    private static final File patchDir = DiskCacheUtil.getCacheDir(AppConfig.isDebug(BaseApplication.get()) ? "debugPatch" : "Patch");
    private File patchFile;

    private PatchDownloader() {
    }

    private static PatchDownloader instance = null;

    public static PatchDownloader getInstance() {
        if (instance == null) {
            instance = new PatchDownloader();
        }
        return instance;
    }

    private OSSAsyncTask downloadTask;


    public void downloadLatest() {
        String objectKey = fetchLatestKey();
        Timber.d("downLoadFile=" + objectKey);
        // An empty key, returned when there is no new patch or the listing failed, skips the
        // download.
        if (StringUtils.isNotEmpty(objectKey)) {
            GetObjectRequest getObject = new GetObjectRequest("example-bucket", objectKey);
            OssClientHolder.getInstance().getOssClient().asyncGetObject(getObject, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    Timber.d("onSuccess");
                    // Clearing first leaves the new patch as the only file, which getPatchFile
                    // relies on when it takes the last listed entry.
                    DiskCacheUtil.clearDir(patchDir);
                    FileOutputStream fileOutputStream = null;
                    // This local variable shadows the field, so the field is not set here.
                    // clearDir has already removed the old file, so getPatchFile later drops the
                    // stale reference and finds the new file in the directory.
                    File patchFile = null;
                    InputStream inputStream = null;
                    try {
                        inputStream = result.getObjectContent();
                        // The file name is the part of the key after the first slash; for example,
                        // a key 42/p.jar is saved as p.jar.
                        patchFile = new File(patchDir, objectKey.split("/")[1]);
                        fileOutputStream = new FileOutputStream(patchFile);

                        int i = 0;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks; read returns -1 at the end of the stream.
                        while ((i = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, i);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file is deleted, so the size check below does not report it.
                        if (patchFile != null) patchFile.delete();
                    } finally {
                        try {
                            if (fileOutputStream != null) fileOutputStream.close();

                            if (inputStream != null) inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    // onPatchAdded is called only for a file that exists and is non-empty.
                    if (patchFile.exists() && patchFile.length() > 0) {
                        onPatchAdded();
                    }

                    Timber.d("asyncGetObjectSample download success.");
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    Timber.d("onFailure");
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Timber.e("ErrorCode=" + serviceException.getErrorCode());
                        Timber.e("RequestId=" + serviceException.getRequestId());
                        Timber.e("HostId=" + serviceException.getHostId());
                        Timber.e("RawMessage=" + serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    public void onPatchAdded() {

        Timber.d("addPatch =" + getPatchFile().getAbsolutePath());
    }

    public File getPatchFile() {

        // Forgets a remembered file that has since been deleted, for example by clearDir.
        if (StringUtils.isNotNull(patchFile) && !patchFile.exists()) {
            patchFile = null;
        }
        if (hasPatch() && StringUtils.isNull(patchFile)) {
            assert patchDir != null;
            File[] files = patchDir.listFiles();
            // listFiles gives no guaranteed order, so this relies on the directory normally
            // holding a single file.
            patchFile = files[files.length - 1];

            //当前code和文件名不一致时 不使用该补丁文件
            if (!patchFile.getName().contains(AppForeground.getVersionCode(BaseApplication.get()) + "")) {
                // Matching is a substring test: with version code 42, p42.jar is kept and p41.jar
                // is dropped.
                patchFile = null;
            }
        }
        return patchFile;
    }

    private boolean hasPatch() {
        // True only when the directory can be listed and holds at least one entry.
        return patchDir != null && patchDir.list() != null && patchDir.list().length > 0;
    }

    private String fetchLatestKey() {

        ListObjectsRequest listObjects = new ListObjectsRequest("example-bucket");
        String updateUrl = AppConfig.isDebug(BaseApplication.get()) ? "debug/" : "/";
        // With version code 42 the prefix is 42debug/ in debug builds and 42/ otherwise.
        listObjects.setPrefix(AppForeground.getVersionCode(MainApplication.getContext()) + updateUrl);
        try {
            Timber.d("whetherDownload =" + AppForeground.getVersionCode(MainApplication.getContext()) + updateUrl);
            // This call blocks the calling thread until the listing returns.
            ListObjectsResult listObjectsResult = OssClientHolder.getInstance().getOssClient().listObjects(listObjects);
            // At least two objects must sit under the prefix. The last summary in the listing is
            // taken as the latest.
            if (listObjectsResult.getObjectSummaries().size() > 1) {

                String key = listObjectsResult.getObjectSummaries().
                        get(listObjectsResult.getObjectSummaries().size() - 1).getKey();

                File patchFile = getPatchFile();
                // Returns empty when the latest key's file name matches the stored patch, so the
                // same patch is not downloaded again.
                if (StringUtils.isNotNull(patchFile) && key.split("/")[1].equals(patchFile.getName())) {
                    return "";
                }
                return key;
            }else{
                //删除之前的Patch
                DiskCacheUtil.clearDir(patchDir);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            Timber.e("ErrorCode=" + e.getErrorCode());
            Timber.e("RequestId=" + e.getRequestId());
            Timber.e("HostId=" + e.getHostId());
            Timber.e("RawMessage=" + e.getRawMessage());
        }
        return "";
    }

}
