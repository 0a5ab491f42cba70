package com.bokecc.sskt.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Stand-in for the CC classroom SDK's OKHttpUtil: sends a request with OkHttp (GET with a query, or POST with
 * a form) and reports the body, or the failure, to the listener on the main thread.
 */
public final class OKHttpUtil {
    private static OkHttpClient client;
    private static Handler mainHandler;

    private OKHttpUtil() {
    }

    public static void init() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void accessNetwork(Context context, OKHttpOptions options, final OKHttpStatusListener listener) {
        Request request;
        if (options.method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            if (options.params != null) {
                for (Map.Entry<String, Object> entry : options.params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            request = new Request.Builder().url(options.url).post(form.build()).build();
        } else {
            HttpUrl.Builder url = HttpUrl.get(options.url).newBuilder();
            if (options.params != null) {
                for (Map.Entry<String, Object> entry : options.params.entrySet()) {
                    url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            request = new Request.Builder().url(url.build()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            listener.onSuccessed(body);
                        } else {
                            listener.onFailed(code, body);
                        }
                    }
                });
            }
        });
    }
}
