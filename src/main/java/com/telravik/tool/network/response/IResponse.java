/*
 * Callback for NetworkManager requests: onSuccess gets the parsed result, and onFailure gets an
 * error code and a message.
 */
package com.telravik.tool.network.response;

/**
 * 请求回调，在主线程回调。
 */
public interface IResponse<T> {

    void onSuccess(T data);

    void onFailure(String code, String message);
}
