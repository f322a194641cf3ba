package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * gec.json of the downloaded game resources: their version, the game engine (0 cocos, 1 js,
 * 2 unity) and the resource files.
 */
public class GecBean {
    private int version;
    private int engine;
    private List<ResFilesEntity> resFiles;

    public int getVersion() {
        return version;
    }

    public int getEngine() {
        return engine;
    }

    public List<ResFilesEntity> getResFiles() {
        return resFiles;
    }

    /** A resource file: its name and its path under the resource folder. */
    public static class ResFilesEntity {
        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
