package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * A refusal from the server: the envelope's code (other than 200) and its message.
 */
public class ResultException extends Exception {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
