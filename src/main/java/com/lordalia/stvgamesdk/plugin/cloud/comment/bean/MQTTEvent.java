package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * An event pushed to this device over MQTT; run gets the message payload.
 */
public abstract class MQTTEvent {
    public abstract void run(String payload);
}
