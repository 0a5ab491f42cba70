package com.quanotor.author.http.callback;

import okhttp3.Callback;
import okhttp3.Request;

/* Stand-in for the JD Pay author SDK's RequestCallback: told when a request starts, then OkHttp's answer. */
public interface RequestCallback extends Callback {
    void onStart(Request request, Object callConfig);
}
