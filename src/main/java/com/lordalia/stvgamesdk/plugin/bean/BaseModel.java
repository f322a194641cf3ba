package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The whole envelope {code, status, message, data} of the newer endpoints, where the caller checks
 * code (200) and status (1) itself.
 */
public class BaseModel<T> {
    private int code;
    private int status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
