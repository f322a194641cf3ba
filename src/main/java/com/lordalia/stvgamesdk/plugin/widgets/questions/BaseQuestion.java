package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;

/**
 * One question of a questionnaire, laid out top to bottom; subclasses inflate their form into it.
 */
public abstract class BaseQuestion extends LinearLayout {
    protected Question mQuestion;

    public BaseQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setQuestion(Question question) {
        mQuestion = question;
    }

    /** The answer, or null while unanswered. */
    public abstract QuestionResult getResult();
}
