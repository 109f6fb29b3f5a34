/*
 * Receives either decoded data or an error text from getResponse.
 */
package com.brirobex.loadingad.network;

/**
 * 网络请求结果回调，在主线程执行
 */
public interface NetworkCallback<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
