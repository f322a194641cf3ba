/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: the keys of the
 * status JSON ({"status": int, "data": String}).
 */
package com.haima.hmcp.utils;

public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";
}
