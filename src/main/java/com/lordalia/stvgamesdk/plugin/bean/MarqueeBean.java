package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Marquee notices (GET_MARQUEE gives a bare JSON array of {@link MarqueeBeanData}).
 */
public class MarqueeBean {

    /**
     * One notice: its text, when it runs (availableFlag 1 repeated during play, 2 at login, 3 once
     * cusTime minutes after login) and how often it repeats (intervalTime minutes, 0 = once).
     */
    public static class MarqueeBeanData {
        private String content;
        private int availableFlag;
        private int cusTime;
        private int intervalTime;

        public MarqueeBeanData(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public int getAvailableFlag() {
            return availableFlag;
        }

        public int getCusTime() {
            return cusTime;
        }

        public int getIntervalTime() {
            return intervalTime;
        }
    }
}
