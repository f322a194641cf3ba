package com.lordalia.stvgamesdk.plugin.framework.manager.download;

/**
 * Why a download failed; travels in messages as its int code.
 */
public enum DownloadStatus {
    UNKNOWN_ERROR(0),
    NETWORK_ERROR(1),
    SERVER_ERROR(2),
    STORAGE_ERROR(3);

    private final int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The status of an error code; unknown codes give UNKNOWN_ERROR. */
    public static DownloadStatus valueOf(int errorCode) {
        for (DownloadStatus status : values()) {
            if (status.code == errorCode) {
                return status;
            }
        }
        return UNKNOWN_ERROR;
    }
}
