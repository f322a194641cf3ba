package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of sending an SMS code (a non-null answer means sent).
 */
public class SendMessage {
}
