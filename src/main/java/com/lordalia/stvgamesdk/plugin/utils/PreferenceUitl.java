/*
 * Wraps one SharedPreferences file, opened in private mode, behind a shared instance. Every save
 * is applied asynchronously, and every read goes to the same file. getInstance rebuilds the
 * instance only when none exists yet or when a caller passes a context whose application context
 * differs from the stored one. Otherwise keys written by one class are read by another through the
 * same object.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's one preferences file. Whatever Context is given, the same file of the application is
 * used, because keys are written and read across classes (and some by the host).
 */
public class PreferenceUitl {
    public static final String PREFS_NAME = "stv_plugin_prefs";

    private static PreferenceUitl instance;

    private final Context context;
    private final SharedPreferences sp;

    protected PreferenceUitl(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context rather than an Activity stops the shared instance from
        // holding on to a finished Activity; the given context is used only when it has no
        // application context.
        this.context = app != null ? app : context;
        this.sp = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUitl getInstance(Context context) {
        // A null context reuses whatever instance exists. Comparing against appOf(context) keeps
        // the instance when callers pass different Activities of the same app.
        if (instance == null || (context != null && instance.context != appOf(context))) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    static Context appOf(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public Context getContext() {
        return context;
    }

    public void saveBoolean(String key, boolean value) {
        // apply writes to disk in the background, so a read right after it still sees the value
        // from memory.
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Ignores this instance and reads through getInstance(context), which may also replace the
     * shared instance.
     */
    public String getString(Context context, String key, String def) {
        return getInstance(context).getString(key, def);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean hasKey(String key) {
        return sp.contains(key);
    }
}
