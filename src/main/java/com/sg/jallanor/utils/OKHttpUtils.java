/*
 * Sends form-encoded POST requests through one shared OkHttpClient. post builds the form, rewrites
 * the address with serviceUrl, then enqueues the call. OkHttp runs the call on its own threads,
 * and each outcome is posted through a main-looper Handler, so the listener always runs on the
 * main thread.
 */
package com.sg.jallanor.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sg.pririlio.http.OkHttpResponseListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 表单POST请求，结果回调在主线程
 */
public class OKHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 设置了系统属性service.url时，用它替换地址的协议、主机和端口（路径与参数不变）
     */
    public static String serviceUrl(String url) {
        // When the property is unset or empty, the address comes back unchanged. Otherwise the
        // scheme, host and port come from the property, while the path and query stay from url. A
        // property with no explicit port gives that scheme's default port. A malformed address on
        // either side makes HttpUrl.get throw IllegalArgumentException.
        String service = System.getProperty("service.url");
        if (TextUtils.isEmpty(service)) {
            return url;
        }
        HttpUrl base = HttpUrl.get(service);
        return HttpUrl.get(url).newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build()
                .toString();
    }

    public static void post(String url, Map<String, String> params, OkHttpResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        // A null map sends an empty form body instead of failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(serviceUrl(url)).post(form.build()).build();
        Handler handler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onFail(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read in full and closed inside the try, so its text is kept in a
                // local before posting. A non-2xx status goes to onFail with the code and the body
                // text, and a read error also goes to onFail.
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.isSuccessful()) {
                        handler.post(() -> listener.onSuccess(text));
                    } else {
                        handler.post(() -> listener.onFail("HTTP " + response.code() + " " + text));
                    }
                } catch (IOException e) {
                    handler.post(() -> listener.onFail(e.toString()));
                }
            }
        });
    }
}
