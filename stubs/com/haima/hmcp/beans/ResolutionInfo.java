/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: one resolution.
 */
package com.haima.hmcp.beans;

public class ResolutionInfo {
    public final String name;

    public ResolutionInfo(String name) {
        this.name = name;
    }
}
