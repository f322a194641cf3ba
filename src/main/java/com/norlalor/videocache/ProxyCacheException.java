/*
 * Every constructor appends the same fixed library version suffix to the message. The cause-only
 * constructor uses a placeholder message instead of the cause's text.
 */
package com.norlalor.videocache;

/**
 * {@link Exception} that occurs in proxy cache work.
 */
public class ProxyCacheException extends Exception {

    private static final String LIBRARY_VERSION = ". Version: 2.8.7";

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + LIBRARY_VERSION, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + LIBRARY_VERSION, cause);
    }
}
