package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The rules of exchanging points for Y coins.
 */
public class ExchangeBean {
    private List<Rule> ruleList;

    public List<Rule> getRuleList() {
        return ruleList;
    }

    /** One exchange: its id, title, points cost and Y coins given. */
    public static class Rule {
        private String id;
        private String title;
        private int integral;
        private int yCoin;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIntegral() {
            return integral;
        }

        public int getyCoin() {
            return yCoin;
        }
    }
}
