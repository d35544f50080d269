package com.qualatec.cloudcampus.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.qualatec.cloudcampus.MainApplication;

/**
 * 阿里云OSS客户端，应用启动时初始化，上传图片与下载补丁共用
 */
public class OssClientHolder {

    private static final String ENDPOINT = "http://oss-cn-shenzhen.aliyuncs.com";
    // 访问密钥随部署下发，源码中不保存
    private static final String ACCESS_KEY_ID = "";
    private static final String ACCESS_KEY_SECRET = "";

    private static final OssClientHolder instance = new OssClientHolder();

    private OSS ossClient;

    public static OssClientHolder getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (ossClient == null) {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
            ossClient = new OSSClient(MainApplication.getContext(), ENDPOINT, credentialProvider);
        }
    }

    public OSS getOssClient() {
        init();
        return ossClient;
    }

    /**
     * 公共读对象的访问地址
     */
    public String getObjectUrl(String bucketName, String objectKey) {
        return getOssClient().presignPublicObjectURL(bucketName, objectKey);
    }
}
