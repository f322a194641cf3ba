/*
 * Collects a URL and form fields, then build turns them into a urlencoded POST Request wrapped in
 * a RequestCall. execute enqueues it on OkHttpUtils' shared client, and every outcome, whether
 * failure, non-2xx or body, is posted to the main handler, so StringCallback always runs on the
 * main thread.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST: url, params, then build().execute(callback).
 */
public class PostFormBuilder {
    private String url;
    /**
     * Keeps insertion order for the form; a repeated key keeps its first position and takes the
     * last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        // A null map is ignored; repeated calls merge into the fields already set.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, e.g. {"a": null} gives "a=".
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // url must be set before build, since the Request is created here.
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request; the callback runs on the main thread. */
        public void execute(final StringCallback callback) {
            final OkHttpUtils utils = OkHttpUtils.getInstance();
            OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Runs on okhttp's worker thread; the error is handed to the main thread, with
                    // 0 as the id.
                    utils.getMainHandler().post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx status is reported as an IOException such as "HTTP 404", and
                        // its body is not read.
                        if (!response.isSuccessful()) {
                            final IOException e = new IOException("HTTP " + response.code());
                            utils.getMainHandler().post(() -> callback.onError(call, e, 0));
                            return;
                        }
                        // The body is read fully on the worker thread, so the main thread gets
                        // only the finished String.
                        final String body = response.body() == null ? "" : response.body().string();
                        utils.getMainHandler().post(() -> callback.onResponse(body, 0));
                    } catch (final IOException e) {
                        utils.getMainHandler().post(() -> callback.onError(call, e, 0));
                    } finally {
                        // The finally block closes the response on every path, including the early
                        // return for a non-2xx status, which releases the connection.
                        response.close();
                    }
                }
            });
        }
    }
}
