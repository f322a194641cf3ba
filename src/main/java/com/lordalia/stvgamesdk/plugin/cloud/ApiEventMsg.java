package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.Map;

/**
 * One event between the cloud instance and the stream client, sent as JSON: the event name
 * ("login", "logout", "syncFile", "loginResult", ...) and its values.
 */
public class ApiEventMsg {
    private String event;
    private Map<String, Object> value;

    public ApiEventMsg() {
    }

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
