package com.lordalia.stvgamesdk.plugin.net.okhttp.callback;

import okhttp3.Call;

/**
 * The answer of a request as text, on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
