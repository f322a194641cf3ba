package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Result of a login page or window.
 */
public interface LoginStatus {
    void onComplete(boolean success);
}
