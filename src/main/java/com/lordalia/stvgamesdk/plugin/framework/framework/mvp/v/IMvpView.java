package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v;

/**
 * A view of the async-presenter MVP: an activity or dialog that owns presenters.
 */
public interface IMvpView {
    void showStateSwitcher(int stateSwitcher);
}
