/*
 * Response envelope: isSuccess holds only when code equals CODE_SUCCESS (0), and msg is what
 * getResponse reports on failure.
 */
package com.brirobex.loadingad.network;

/**
 * 接口返回的 JSON 外层，code 为 0 时 data 为结果
 */
public class Result<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;

    private String msg;

    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
