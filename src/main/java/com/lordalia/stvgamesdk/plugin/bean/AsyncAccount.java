package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.Serializable;

/**
 * An account synced from the phone, cached under {@link #CACHE_KEY} until the user logs out or
 * switches account.
 */
public class AsyncAccount implements Serializable {
    public static final String CACHE_KEY = "async_account_cache";

    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).remove(CACHE_KEY);
    }
}
