/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: a message from
 * the cloud side.
 */
package com.haima.hmcp.beans;

public class Message {
    public String payload;

    public Message(String payload) {
        this.payload = payload;
    }
}
