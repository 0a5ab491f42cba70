package com.quanotor.author.request;

import com.quanotor.author.http.callback.RequestCallback;

import okhttp3.Request;

/* Stand-in for the JD Pay author SDK's RequestFactory: makes the OkHttp request of one call, and its settings. */
public interface RequestFactory {
    Request create(RequestCallback callback);

    /** The settings the request was made with, handed to RequestCallback.onStart. */
    Object getCallConfig();
}
