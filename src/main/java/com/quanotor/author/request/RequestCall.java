/*
 * Wraps one HTTP request built by a RequestFactory and turns it into an OkHttp Call. prepareCall
 * builds the Request from the callback, chooses the shared client or a derived one with custom
 * timeouts, and stores both request and call; enqueue runs prepareCall, notifies the callback,
 * then hands this object to HttpClientProvider for dispatch.
 */
package com.quanotor.author.request;

import com.quanotor.author.http.HttpClientProvider;
import com.quanotor.author.http.callback.RequestCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

  private RequestFactory requestFactory;
  private long writeTimeout;
  private long readTimeout;
  private long connectTimeout;
  private OkHttpClient client;
  private Call call;
  private Request request;

  public RequestCall(RequestFactory requestFactory) {
    this.requestFactory = requestFactory;
  }

  private Request buildRequest(RequestCallback requestCallback) {
    return requestFactory.create(requestCallback);
  }


  public Call getCall() {
    return call;
  }

  public Call prepareCall(
      RequestCallback requestCallback) {
    request = buildRequest(requestCallback);

    OkHttpClient okHttpClient;
    //readTimeOut writeTimeOut connectTimeOut
    if (this.readTimeout > 0 || this.writeTimeout > 0 || this.connectTimeout > 0) {
      readTimeout = readTimeout > 0 ? readTimeout : 10 * 1000;
      writeTimeout = writeTimeout > 0 ? writeTimeout : 10 * 1000;
      connectTimeout = connectTimeout > 0 ? connectTimeout : 10 * 1000;

      client = HttpClientProvider.getInstance()
          .getClient()
          .newBuilder()
          .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
          .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
          .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
          .build();
      okHttpClient = client;
    } else {
      okHttpClient = HttpClientProvider.getInstance()
          .getClient();
    }

    // Request and call are replaced on every prepareCall, so getCall returns the latest one.
    call = okHttpClient.newCall(request);
    return call;
  }


  public RequestFactory getRequestFactory() {
    return requestFactory;
  }

  public void enqueue(RequestCallback requestCallback){
    prepareCall(requestCallback);
    if (requestCallback!=null){
      // onStart receives the request built by prepareCall just above, so that call must come
      // first.
      requestCallback.onStart(request,getRequestFactory().getCallConfig());
    }
    HttpClientProvider.getInstance().dispatch(this,requestCallback);

  }

}
