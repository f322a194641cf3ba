package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The user questionnaire: flag "1" reward due, "2" answered, else its questions; Y coins offered.
 */
public class Questionnaire {
    private String flag;
    private String message;
    private int yCount;
    private String sQuestionnaireId;
    private List<Question> questionList;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public int getYCount() {
        return yCount;
    }

    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }
}
