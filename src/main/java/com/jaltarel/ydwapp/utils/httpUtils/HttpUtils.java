package com.jaltarel.ydwapp.utils.httpUtils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：Retrofit + Gson，经 CommonInterceptor 带上 token
 */
public class HttpUtils {

    private static ApiManager apiManager;
    /**
     * The base URL the current apiManager was built for.
     */
    private static String builtFor;

    /**
     * The server's base URL, a setting (system property "ydwapp.baseUrl") that points at this
     * machine unless set otherwise. It ends with "/", since ApiManager has relative paths too.
     */
    public static String getBaseUrl() {
        return System.getProperty("ydwapp.baseUrl", "http://localhost:8080/");
    }

    /**
     * Built once, and anew whenever the base URL setting has changed since.
     */
    public static synchronized ApiManager getApiManager() {
        String baseUrl = getBaseUrl();
        if (apiManager == null || !baseUrl.equals(builtFor)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonInterceptor())
                    .build();
            apiManager = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiManager.class);
            builtFor = baseUrl;
        }
        return apiManager;
    }

    /**
     * A map or a bean as a JSON request body.
     */
    public static RequestBody getBody(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }
}
