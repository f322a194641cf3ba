/*
 * Event subclass whose run handler does nothing with the string it receives.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 申请队列号返回
 * */
public class CloudQueueNumber extends MQTTEvent{
    @Override
    public void run(String paramString) {
    }
}
