package com.sg.pririlio.http;

/**
 * 网络请求回调，在主线程执行
 */
public interface OkHttpResponseListener {

    /**
     * @param body 响应内容
     */
    void onSuccess(String body);

    /**
     * The failure path; it runs on the main thread like onSuccess.
     */
    void onFail(String errMsg);
}
