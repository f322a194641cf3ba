/*
 * Declares the pay gateway's requests; each takes its request fields as a string map and answers
 * through a TaskCallback typed to String.
 */
package com.lordalia.paylib.net;

import java.util.Map;

/**
 * Requests of the pay gateway.
 */
public interface IApi {
    /**
     * On success the callback receives the response body as a raw String, so each caller parses it
     * itself.
     */
    void getPayConfigs(Map<String, String> params, TaskCallback<String> callback);

    void createPreOrder(Map<String, String> params, TaskCallback<String> callback);

    void queryOrderResult(Map<String, String> params, TaskCallback<String> callback);

    void leshiAuthTv(Map<String, String> params, TaskCallback<String> callback);

    void leshiAuthPhone(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetPrepayOrder(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetToken(Map<String, String> params, TaskCallback<String> callback);

    void xmwGetUserInfo(Map<String, String> params, TaskCallback<String> callback);

    void postOrderInfo(Map<String, String> params, TaskCallback<String> callback);
}
