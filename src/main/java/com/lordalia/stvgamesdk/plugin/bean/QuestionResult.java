package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The answer to one questionnaire question, as submitted.
 */
public class QuestionResult {
    private int questionId;
    private String result;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
