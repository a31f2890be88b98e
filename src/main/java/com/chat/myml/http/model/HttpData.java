/*
 * Common wrapper for server replies, holding the status code, message and typed payload; it has no
 * setters, so only parsing fills it.
 */
package com.chat.myml.http.model;

/**
 *    desc   : 统一接口数据结构
 */
public class HttpData<T> {

    /** 返回码，1 为成功 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
