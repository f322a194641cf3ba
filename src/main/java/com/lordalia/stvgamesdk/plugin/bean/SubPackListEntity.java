package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A resource sub-pack: the resource files it holds, how many the full set has and its size in MB.
 */
public class SubPackListEntity {
    private List<String> resLists;
    private int resNum;
    private long downloadedSize;

    public List<String> getResLists() {
        return resLists;
    }

    public int getResNum() {
        return resNum;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }
}
