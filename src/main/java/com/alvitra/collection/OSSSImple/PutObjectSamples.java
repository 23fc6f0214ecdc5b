/*
 * Wraps a single asynchronous upload to OSS. The constructor stores the client, bucket, object key
 * and local file path. asyncPutObjectFromLocalFile builds a PutObjectRequest from those fields,
 * starts the client's asynchronous put with the caller's callback, and returns the running task.
 */
package com.alvitra.collection.OSSSImple;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 上传一个本地文件到 OSS（异步）。回调在子线程，调用方自己切回主线程。
 */
public class PutObjectSamples {
    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    /**
     * @param client         OSSConfig.getInstance(context)
     * @param testBucket     OSSConfig.testBucket
     * @param testObject     上传后的 object key，如 OSSConfig.ossnoteFolder + 文件名
     * @param uploadFilePath 本地文件路径
     */
    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 从本地文件异步上传
     */
    public OSSAsyncTask<PutObjectResult> asyncPutObjectFromLocalFile(OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Each call builds a new request from the same stored fields, so calling it twice uploads
        // the same file to the same key twice.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        return oss.asyncPutObject(put, callback);
    }
}
