package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of the visitor checks, taken whole: code (201 visitor, 200 not; 200 bound), exists 1 when a name is taken, message.
 */
public class AccountBindBean {
    private int code;
    private int exists;
    private String message;

    public int getCode() {
        return code;
    }

    public int getExists() {
        return exists;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AccountBindBean{code=" + code + ", exists=" + exists + ", message='" + message + "'}";
    }
}
