package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * Tells the registered windows that the signed-in user's centre info was fetched anew.
 */
public class UserInfoChangeObservable extends Observable<UserInfoChangeObservable.UserInfoChange> {
    private static final UserInfoChangeObservable INSTANCE = new UserInfoChangeObservable();

    /** Observer of the user info. */
    public interface UserInfoChange {
        void onUserInfoChanged(UCUserInfo info);
    }

    public static UserInfoChangeObservable getInstance() {
        return INSTANCE;
    }

    public void notifyChanged(UCUserInfo info) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUserInfoChanged(info);
            }
        }
    }
}
