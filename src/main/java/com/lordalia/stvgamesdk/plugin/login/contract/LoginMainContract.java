package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * The login chooser and its presenter. The chooser gets nothing back from the presenter: each
 * choice opens its own window.
 */
public interface LoginMainContract {

    interface View {
    }
}
