/*
 * A single shared observable. notifyChanged calls userLogout on every registered observer, from
 * last to first, while holding the list's lock, so an observer may unregister itself during the
 * call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

/**
 * Tells the registered windows that the user has logged out.
 */
public class UserLogoutObservable extends Observable<UserLogout> {
    private static final UserLogoutObservable INSTANCE = new UserLogoutObservable();

    public static UserLogoutObservable getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).userLogout();
            }
        }
    }
}
