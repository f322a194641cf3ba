/*
 * Callbacks an account login window gives its presenter: fill the account and password boxes, show
 * or hide the account switch, and show the login result.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * Account login window and its presenter.
 */
public interface LoginAccountContract {

    interface View {
        void loginSuccess();

        void loginFailed(String msg);

        void setAccount(String account);

        void setPassword(String password);

        void goneChangeAccountView();

        void showChangeAccountView();

        boolean loginInfoNull();

        String getUsername();
    }
}
