/*
 * Holds the OSS endpoint, bucket, folder and key values, all read from Contexts.getBean() once
 * when the class is first initialised. It also hands out one shared OSSClient built from those
 * values. getInstance creates the client on its first call and returns that same object
 * afterwards, so later changes to the bean's values have no effect on it.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

public class OSSConfig {
    // 设置endpoint
    public static final String endpoint = Contexts.getBean().getEndpoint();
    // 设置OSSPATH
    public static final String OSSPATH = Contexts.getBean().getHost();
    // 设置bucket名字
    public static final String testBucket = Contexts.getBean().getBucket();
    private final String DIR_NAME = "oss";
    // 要上传的object，如果oss中存在同名object，则新上传object会覆盖原有object
    private final String FILE_NAME = "caifang.m4a";
    // 设置accessKeyId，accessKeySecret
    private static final String testAccessKeyId = Contexts.getBean().getAccessId();
    private static final String testAccessKeySecret = Contexts.getBean().getAccessKey();
    // 设置secretToken
    private final String testSecretToken = "eyJleHBphoT7yC6rGxqoVcTfEh0nMU7xWRNiECvtREq2VV7nPEjaOklzC22yXIi5pS7jbiD2V9vlX69shOHcuO8kBX4lzLbtzbMnW1DvEIGoRME7KZH8MtIoAC7aAyYueMFilPAxp7v0jBQyJhRfGEctEMVvWDT1SOtpKRMcTX9=";

    /**
     * The trailing slash lets object names be appended directly, so a dir of "notes" gives
     * "notes/".
     */
    public static final String ossnoteFolder = Contexts.getBean().getDir() + "/";

    // 要上传的object，如果oss中存在同名object，则新上传object会覆盖原有object
    public static final String uploadVideoObject = "androidTest/0816video.mp4";
    public static final String uploadVoiceObject = "0816voice.amr";

    // 要下载的object
    public static final String downloadVideoObject = "androidTest/0816video.mp4";
    public static final String downloadVoiceObject = "0816voice.amr";

    private static OSS oss;

    public static OSS getInstance(Context context) {
        Log.d("111111uploadData", "testAccessKeyId-----" + testAccessKeyId);
        Log.d("111111uploadData", "endpoint----" + endpoint);
        Log.d("111111uploadData", "testBucket----" + testBucket);

        // The client is built only while oss is still null, so only the Context passed on that
        // first call is used to create it.
        if (oss == null) {
            OSSCredentialProvider credentialProvider;
            // The STS security token argument is an empty string, and the key pair comes from the
            // static fields read at class initialisation.
            credentialProvider = new OSSStsTokenCredentialProvider(testAccessKeyId, testAccessKeySecret, "");

            // Both timeouts are 30 * 1000 = 30000 ms.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentRequest(9); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            OSSLog.enableLog(); // 开启OSS日志

            //初始化
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
            return oss;
        } else {
            return oss;
        }
    }

    private String getHttp() {
        String http = "https://";
        if (!TextUtils.isEmpty(endpoint)) {
            if (endpoint.contains("https://")) {
                http = "https://";
            } else if (endpoint.contains("http://")) {
                http = "http://";
            }
        }
        return http;
    }

}
