/*
 * Shows a questionnaire as a column of answer widgets and submits the answers. The constructor
 * builds one widget per question into llQuestions and keeps them, in order, in questionViews.
 * submit walks that list and stops at the first unanswered question; otherwise it posts all
 * answers as one JSON array. A successful submission replaces this window with QuestionGiftWindow
 * and passes on the yCoin amount set through setYCoin, so setYCoin should be called before the
 * user submits.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.questions.BaseQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.InputQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.MultipleQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.RadioQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user questionnaire: one question widget per question (single / multiple choice, input).
 * Submit sends every answer (SUBMIT_QUESTIONNAIRE); accepted answers open the reward window.
 */
public class QuestionnaireWindow extends BaseDialog {
    /**
     * Source of the question list, and of the questionnaire id sent on submit and passed to the
     * gift window.
     */
    private final Questionnaire questionnaire;
    /**
     * Widgets in the same order as the question list; submit uses the position here as the
     * question number in its prompt.
     */
    private final List<BaseQuestion> questionViews = new ArrayList<>();
    private TextView tvDesc;
    private LinearLayout llQuestions;
    private Button btnSubmit;
    /**
     * Reward amount shown in tvDesc and handed to QuestionGiftWindow; it stays 0 if setYCoin is
     * never called.
     */
    private int yCoin;

    public QuestionnaireWindow(Context context, Questionnaire questionnaire) {
        super(context);
        this.questionnaire = questionnaire;
        // addQuestions fills llQuestions and reads mContext, so both must already be set by the
        // time super(context) returns.
        addQuestions();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_questionnaire;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("调查问卷", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        llQuestions = (LinearLayout) view.findViewById(R.id.ll_questions);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
        // Writes to tvDesc, so it only works after initView has run.
        tvDesc.setText("完成问卷可领取 " + yCoin + " " + SubjectManager.getInstance().getPayDesc());
    }

    private void addQuestions() {
        // A questionnaire with no list gets no widgets; submit then finds nothing to check and
        // posts an empty answer array.
        if (questionnaire.getQuestionList() == null) {
            return;
        }
        int gap = DisplayHelper.getInstance(mContext).getSizeByMinWidth(30);
        for (Question question : questionnaire.getQuestionList()) {
            BaseQuestion view;
            // Any type that is neither radio nor multiple falls through to a free-text input
            // widget.
            if (question.getQuesType() == Question.TYPE_RADIO) {
                view = new RadioQuestion(mContext);
            } else if (question.getQuesType() == Question.TYPE_MULTIPLE) {
                view = new MultipleQuestion(mContext);
            } else {
                view = new InputQuestion(mContext);
            }
            view.setQuestion(question);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the bottom margin is set, so every widget, the last one included, is followed
            // by the same gap.
            lp.bottomMargin = gap;
            llQuestions.addView(view, lp);
            questionViews.add(view);
        }
    }

    private void submit() {
        List<QuestionResult> results = new ArrayList<>();
        for (int i = 0; i < questionViews.size(); i++) {
            // A null result means the question is not answered; at i = 2, for example, the toast
            // asks for question 3 and nothing is sent.
            QuestionResult result = questionViews.get(i).getResult();
            if (result == null) {
                ToastUtil.show(mContext, "请完成第" + (i + 1) + "题");
                return;
            }
            results.add(result);
        }
        // Disabled before the request so repeated presses cannot submit twice; onError turns it
        // back on, while success closes the window instead.
        btnSubmit.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("questionnaireId", questionnaire.getsQuestionnaireId());
        params.put("userTk", InitInfo.getUserTk(mContext));
        // The answers go as one JSON string, in the same order as the widgets.
        params.put("answers", new Gson().toJson(results));
        Api.request(ApiConstant.SUBMIT_QUESTIONNAIRE, params, new JsonCallback<String>() {
            @Override
            public void onResponse(String s) {
                // The gift window is built and shown before this one is dismissed, and it gets the
                // same questionnaire id.
                QuestionGiftWindow gift = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
                gift.setYCoin(yCoin);
                gift.show();
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                btnSubmit.setEnabled(true);
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
