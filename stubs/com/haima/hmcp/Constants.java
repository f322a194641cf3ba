/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: its constants.
 */
package com.haima.hmcp;

public class Constants {
    public static boolean IS_DEBUG = false;
}
