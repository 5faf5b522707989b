/*
 * Uploads local audio files to a fixed OSS bucket using temporary STS credentials and reports the
 * result on the main thread. init must be called with the credentials before upload. upload sends
 * the file asynchronously and, on success, gives the listener a public URL for the stored object.
 */
package com.sg.jallanor.ali;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sg.jallanor.utils.OKHttpUtils;

/**
 * 阿里云OSS上传：用临时(STS)凭证把音频文件传到存储空间，结果回到主线程
 */
public class AliOss {

    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String BUCKET = "sgmy-audio";

    /**
     * One shared instance is created when the class loads, and each call to init replaces its
     * client.
     */
    private static final AliOss INSTANCE = new AliOss();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs, so calling upload before init throws a NullPointerException.
     */
    private OSS mOss;

    public static AliOss getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String accessKeyId, String accessKeySecret, String securityToken) {
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts with retries turned off, so a failure reaches
        // onFail after a single attempt.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(0);
        // The application context is passed so the client does not keep a reference to the calling
        // activity.
        mOss = new OSSClient(context.getApplicationContext(), OKHttpUtils.serviceUrl(ENDPOINT),
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), conf);
    }

    public void upload(final String objectName, String localPath, final OnResultListener listener) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectName, localPath);
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 存储对象的地址（IP地址的endpoint为 /bucket/object 路径形式）
                String url = mOss.presignPublicObjectURL(BUCKET, objectName);
                // Posting to mHandler runs the listener on the main thread, whatever thread the
                // OSS callback arrived on.
                mHandler.post(() -> listener.onSuccess(url, result));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The exceptions are not passed on, so the listener learns only that the upload
                // failed.
                mHandler.post(listener::onFail);
            }
        });
    }

    public interface OnResultListener {
        void onSuccess(String url, PutObjectResult result);

        void onFail();
    }
}
