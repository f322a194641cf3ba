package com.lordalia.stvgamesdk.plugin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One questionnaire question. quesType: 1 single choice, 2 multiple choice, 3 text input, 4 phone
 * number with SMS code. uiLayout: options per row for choices; for inputs 0 = title and box in one
 * row.
 */
public class Question {
    public static final int TYPE_RADIO = 1;
    public static final int TYPE_MULTIPLE = 2;

    private int id;
    private int quesType;
    private int uiLayout;
    private String questionDesc;
    private List<SoListBean> soList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getQuesType() {
        return quesType;
    }

    public int getUiLayout() {
        return uiLayout;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public List<SoListBean> getSoList() {
        return soList;
    }
}
