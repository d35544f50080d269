/*
 * Keeps one OSS client bound to the current server address. init rebuilds the client only when
 * none exists yet or the trimmed address differs from the one it was built from. getOssClient
 * calls init first, so every use picks up an address switch. getObjectUrl relies on endpoint
 * having been set by that call.
 */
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

    /**
     * Both fields change together inside the synchronized init, and endpoint records the address
     * the current client was built from.
     */
    private OSS ossClient;
    private String endpoint;

    public static OssClientHolder getInstance() {
        return instance;
    }

    public synchronized void init() {
        // Trailing slashes are stripped, so an address ending in ":8080/" and the same address
        // ending in ":8080" compare equal and do not trigger a rebuild.
        String current = NetConfig.getCurrentUrl().replaceAll("/+$", "");
        if (ossClient == null || !current.equals(endpoint)) {
            // 访问密钥随部署下发（资源 oss_access_key_id / oss_access_key_secret），源码中不保存
            Context context = MainApplication.getContext();
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret));
            // 服务器地址是IP时，请求的Host头由这里给出
            ClientConfiguration configuration = new ClientConfiguration();
            Uri server = Uri.parse(current);
            configuration.setIpWithHeader(server.getEncodedAuthority());
            // SDK 对IP地址的endpoint拼出 "http://ip:port//objectKey"（丢了bucket，多一个斜杠），服务器按路径无法受理；
            // 经由同一服务器以代理方式发出，请求行带完整地址，文件服务按对象名收下
            configuration.setProxyHost(server.getHost());
            configuration.setProxyPort(server.getPort() != -1 ? server.getPort() : 80);
            configuration.setHttpDnsEnable(false);
            ossClient = new OSSClient(context, current, credentialProvider, configuration);
            endpoint = current;
        }
    }

    public OSS getOssClient() {
        // Runs init on every access, so a changed server address rebuilds the client before it is
        // returned.
        init();
        return ossClient;
    }

    /**
     * 公共读对象的访问地址；SDK 拼地址时丢掉端口，这里补回服务器地址的 host:port
     */
    public String getObjectUrl(String bucketName, String objectKey) {
        String url = getOssClient().presignPublicObjectURL(bucketName, objectKey);
        // Keeps the SDK URL's scheme, path and query but swaps its authority for the stored
        // endpoint's host and port.
        return Uri.parse(url).buildUpon().encodedAuthority(Uri.parse(endpoint).getEncodedAuthority()).build().toString();
    }
}
