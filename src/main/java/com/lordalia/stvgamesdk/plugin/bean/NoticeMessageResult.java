package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Unread system messages (1 or more shows the red point).
 */
public class NoticeMessageResult {
    public int haveUnRead;
}
