package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * State of a download as the downloader records it.
 */
public enum Status {
    RUNNING, COMPLETED, FAILED, UNKNOWN
}
