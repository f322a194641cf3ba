/*
 * Holds the ids and texts of a user's three protect questions, where each qNId goes with the
 * questionN of the same number. The class only exposes getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The three protect questions a user has set.
 */
public class UserSecretQuestion {
    private String q1Id;
    private String q2Id;
    private String q3Id;
    private String question1;
    private String question2;
    private String question3;

    public String getQ1Id() {
        return q1Id;
    }

    public String getQ2Id() {
        return q2Id;
    }

    public String getQ3Id() {
        return q3Id;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getQuestion3() {
        return question3;
    }
}
