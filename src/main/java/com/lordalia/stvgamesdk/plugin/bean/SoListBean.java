package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One option of a questionnaire question. An empty one (no id) only fills a grid cell.
 */
public class SoListBean {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
