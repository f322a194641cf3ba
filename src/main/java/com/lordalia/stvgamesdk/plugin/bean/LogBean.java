package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One entry of the debug log window: an HTTP exchange (url and the logged lines) or an info panel.
 */
public class LogBean {
    private String title;
    private String url;
    private String content;
    private StringBuffer sb;

    public LogBean() {
    }

    public LogBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }

    public void appendLog(String log) {
        sb.append(log);
    }
}
