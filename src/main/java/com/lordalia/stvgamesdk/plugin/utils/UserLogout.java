package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Observer of UserLogoutObservable: told when the user has logged out.
 */
public interface UserLogout {
    void userLogout();
}
