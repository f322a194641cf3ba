package com.lordalia.paylib.net;

/**
 * Result of an ApiTask: the body on success, the server's message on a refusal, or an error code
 * (1001 other exception, 1002 IO, 1003 HTTP status or protocol, 1005 bad result).
 */
public interface TaskCallback<T> {
    void onSuccess(T body);

    void onFail(String msg);

    void onError(int code);
}
