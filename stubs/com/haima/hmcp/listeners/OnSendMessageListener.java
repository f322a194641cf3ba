/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves.
 */
package com.haima.hmcp.listeners;

public interface OnSendMessageListener {
    void result(boolean success, String msg);
}
