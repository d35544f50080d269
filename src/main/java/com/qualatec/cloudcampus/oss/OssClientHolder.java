package com.qualatec.cloudcampus.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.NetConfig;

/**
 * 阿里云OSS客户端，应用启动时初始化，上传图片与下载补丁共用。
 * 文件服务与业务服务器同址：endpoint 取自应用保存的服务器地址，地址切换后重建客户端
 */
public class OssClientHolder {

    private static final OssClientHolder instance = new OssClientHolder();

    private OSS ossClient;
    private String endpoint;

    public static OssClientHolder getInstance() {
        return instance;
    }

    public synchronized void init() {
        String current = NetConfig.getCurrentUrl().replaceAll("/+$", "");
        if (ossClient == null || !current.equals(endpoint)) {
            // 访问密钥随部署下发（资源 oss_access_key_id / oss_access_key_secret），源码中不保存
            Context context = MainApplication.getContext();
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret));
            // 服务器地址是IP时，请求的Host头由这里给出
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setIpWithHeader(Uri.parse(current).getEncodedAuthority());
            configuration.setHttpDnsEnable(false);
            ossClient = new OSSClient(context, current, credentialProvider, configuration);
            endpoint = current;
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
