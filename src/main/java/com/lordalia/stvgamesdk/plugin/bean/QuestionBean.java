package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A protect question (id and text) and the answer the user typed for it.
 */
public class QuestionBean {
    private String qId;
    private String question;
    private String answer;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
