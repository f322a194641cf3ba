/*
 * Stand-in for the host SDK bridge (com.lordalia.ysdk.bridge): the type under which the host keeps
 * the plug-in object that Launcher.launch returns.
 */
package com.lordalia.ysdk.bridge;

public interface PluginInterface {
}
