/*
 * One shared instance wraps named SharedPreferences files. Every write opens the file with
 * MODE_PRIVATE through sp and ends in commit; every read uses the caller's multiProcess flag.
 * spName chooses the file, so the same key in two names means two separate values.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.util.Set;

/**
 * Named SharedPreferences files of the application. A commit with commitNow writes synchronously
 * and returns the result; otherwise it is applied in the background and answers true. Reads with
 * multiProcess open the file in multi-process mode.
 */
public class SpUtil {
    /**
     * The class holds no state, so this instance only groups the methods; the helpers behind it
     * are static.
     */
    private static final SpUtil INS = new SpUtil();

    public static SpUtil getIns() {
        return INS;
    }

    /**
     * The file is looked up on every call. MODE_MULTI_PROCESS makes Android reload the file from
     * disk when another process has changed it; the flag is only honoured on reads here.
     */
    private static SharedPreferences sp(String spName, boolean multiProcess) {
        return BaseApplication.getApplication().getSharedPreferences(spName,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private static boolean commit(SharedPreferences.Editor editor, boolean commitNow) {
        if (commitNow) {
            return editor.commit();
        }
        // apply writes to memory at once and to disk later, so the true returned below says only
        // that the change was queued, not that it reached disk.
        editor.apply();
        return true;
    }

    /**
     * Each commit method opens one editor with a single put, so a change of several keys needs
     * several calls, each committed on its own.
     */
    public boolean commitString(String key, String value, boolean commitNow, String spName) {
        return commit(sp(spName, false).edit().putString(key, value), commitNow);
    }

    public boolean commitInt(String key, int value, boolean commitNow, String spName) {
        return commit(sp(spName, false).edit().putInt(key, value), commitNow);
    }

    public boolean commitLong(String key, long value, boolean commitNow, String spName) {
        return commit(sp(spName, false).edit().putLong(key, value), commitNow);
    }

    public boolean commitBoolean(String key, boolean value, boolean commitNow, String spName) {
        return commit(sp(spName, false).edit().putBoolean(key, value), commitNow);
    }

    public boolean commitFloat(String key, float value, boolean commitNow, String spName) {
        return commit(sp(spName, false).edit().putFloat(key, value), commitNow);
    }

    public boolean commitStringSet(String key, Set<String> values, boolean commitNow, String spName) {
        // The set is stored as given; the value on disk reflects the set's contents at the moment
        // of the put.
        return commit(sp(spName, false).edit().putStringSet(key, values), commitNow);
    }

    /**
     * Each getter returns defValue when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public String getString(String key, String defValue, boolean multiProcess, String spName) {
        return sp(spName, multiProcess).getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues, boolean multiProcess, String spName) {
        // The set SharedPreferences returns must not be modified by the caller; copy it before
        // changing it.
        return sp(spName, multiProcess).getStringSet(key, defValues);
    }

    public int getInt(String key, int defValue, boolean multiProcess, String spName) {
        return sp(spName, multiProcess).getInt(key, defValue);
    }

    public long getLong(String key, long defValue, boolean multiProcess, String spName) {
        return sp(spName, multiProcess).getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue, boolean multiProcess, String spName) {
        return sp(spName, multiProcess).getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue, boolean multiProcess, String spName) {
        return sp(spName, multiProcess).getFloat(key, defValue);
    }
}
