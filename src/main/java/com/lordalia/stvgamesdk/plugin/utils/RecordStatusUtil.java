/*
 * Keeps four independent session flags in an eagerly created singleton, in memory only, so they
 * reset when the process restarts. It also probes whether the QQ SDK classes are present.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Flags of the current session: guest sign-in, normal sign-in, cleared account cache.
 */
public class RecordStatusUtil {
    private static final RecordStatusUtil INSTANCE = new RecordStatusUtil();

    private boolean visitorStatus;
    private boolean normal;
    private boolean deleteCache;
    private boolean visitor;

    public static RecordStatusUtil getInstance() {
        return INSTANCE;
    }

    public boolean getVisitorStatus() {
        return visitorStatus;
    }

    public void setVisitorStatus(boolean visitorStatus) {
        this.visitorStatus = visitorStatus;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isDeleteCache() {
        return deleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /** Whether the QQ SDK is in this build. */
    public boolean isExistQQSdk() {
        try {
            // Loading the class by name avoids a compile-time link to the QQ SDK. Catching
            // Throwable covers NoClassDefFoundError and linkage errors as well as
            // ClassNotFoundException.
            Class.forName("com.tencent.tauth.Tencent");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
