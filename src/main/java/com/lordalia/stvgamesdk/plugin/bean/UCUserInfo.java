/*
 * Keeps the user centre's profile of the signed-in user as one Gson JSON string under a single
 * preference key. saveCache writes the object, or removes the key when given null, and
 * getUcUserInfo reads it back, so a reader gets whatever the last save stored. The fields have no
 * setters here; getUcUserInfo fills them through Gson from the cached JSON.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The signed-in user as the user centre knows them (nick name, head picture, Y coins, phone, bind
 * state), cached as JSON in pref "uc_cache_user_info".
 */
public class UCUserInfo {
    private static final String CACHE_KEY = "uc_cache_user_info";

    private String nickName;
    private String headPortrait;
    private double yCoin;
    private String phone;
    private int registerTimeInterval;
    private int isReceiveGiftBag;
    private boolean bind;

    public static UCUserInfo getUcUserInfo(Context context) {
        String json = PreferenceUitl.getInstance(context).getString(CACHE_KEY, null);
        // Returns null both when nothing is cached and when the stored string is empty. Gson
        // matches JSON keys to field names, so renaming a field loses that value from existing
        // caches.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UCUserInfo.class);
    }

    /** Caches the user, or clears the cache when info is null. */
    public static void saveCache(Context context, UCUserInfo info) {
        // Removing the key, rather than saving an empty value, makes the next getUcUserInfo return
        // null instead of a stale user.
        if (info == null) {
            PreferenceUitl.getInstance(context).remove(CACHE_KEY);
        } else {
            PreferenceUitl.getInstance(context).saveString(CACHE_KEY, new Gson().toJson(info));
        }
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public double getyCoin() {
        return yCoin;
    }

    public String getPhone() {
        return phone;
    }

    public int getRegisterTimeInterval() {
        return registerTimeInterval;
    }

    public int getIsReceiveGiftBag() {
        return isReceiveGiftBag;
    }

    public boolean isBind() {
        return bind;
    }

    @Override
    public String toString() {
        return "UCUserInfo{nickName='" + nickName + "', headPortrait='" + headPortrait + "', yCoin=" + yCoin
                + ", phone='" + phone + "', registerTimeInterval=" + registerTimeInterval
                + ", isReceiveGiftBag=" + isReceiveGiftBag + ", bind=" + bind + '}';
    }
}
