package com.quanotor.author.http;

import com.quanotor.author.http.callback.RequestCallback;
import com.quanotor.author.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/* Stand-in for the JD Pay author SDK's HttpClientProvider: the shared OkHttp client, and sending a prepared call. */
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Sends the call; without a callback the answer is closed unread. */
    public void dispatch(RequestCall requestCall, RequestCallback callback) {
        if (callback != null) {
            requestCall.getCall().enqueue(callback);
            return;
        }
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
