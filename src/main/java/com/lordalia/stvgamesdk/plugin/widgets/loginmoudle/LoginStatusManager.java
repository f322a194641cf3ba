package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

/**
 * Where the login pages report their result: the window that shows them sets itself here.
 */
public class LoginStatusManager {
    private static final LoginStatusManager INSTANCE = new LoginStatusManager();
    private LoginStatus loginStatus;

    public static LoginStatusManager getInstance() {
        return INSTANCE;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    /** The current receiver, or null. */
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }
}
