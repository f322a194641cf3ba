package com.lordalia.stvgamesdk.plugin.business;

/**
 * An event the host raises in the plugin (login, logout, pay), with its JSON data.
 */
public abstract class ObservableEvent {
    private String data;

    public abstract void run();

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
