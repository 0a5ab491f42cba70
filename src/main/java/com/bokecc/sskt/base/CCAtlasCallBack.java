package com.bokecc.sskt.base;

/**
 * Generic result callback: onSuccess gets the result, onFailure an error code and message.
 */
public interface CCAtlasCallBack<T> {
    void onSuccess(T t);
    void onFailure(int code, String msg);
}
