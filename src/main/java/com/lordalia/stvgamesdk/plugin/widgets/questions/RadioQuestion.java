/*
 * Shows a single-choice survey question as an OptionView grid laid out the same way as the
 * multiple-choice view. Each option view built by setQuestion is kept in optionViews. A selection
 * callback makes that view the current choice and deselects the others through resetOther.
 * getResult reports the id of the current choice, or null before anything has been picked.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.bean.SoListBean;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class RadioQuestion extends BaseQuestion {

    private TextView tv_question;
    private LinearLayout options;
    private Context mContext;
    private int column = 2;
    /**
     * Holds the views for the current question's options; it is cleared at the start of
     * setQuestion and refilled as the grid is built, so resetOther only walks this question's
     * options.
     */
    private List<OptionView> optionViews = new ArrayList<>();
    /**
     * The last option reported by a selection callback; it stays null until the first one.
     */
    private OptionView selectedOpt = null;

    public RadioQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_radio_question,this);
        options = findViewById(R.id.options);
        tv_question = findViewById(R.id.tv_question);
    }
    public RadioQuestion(Context context) {
        this(context, null);
    }
    /**
     * curr becomes the choice whatever flag the callback carried, and every other view is set
     * unselected.
     */
    private void resetOther(OptionView curr){
        selectedOpt = curr;
        for(OptionView optionView : optionViews){
            if(optionView != curr){
                optionView.setSelected(false);
            }
        }
    }
    @Override
    public QuestionResult getResult() {
        if(selectedOpt == null){
           return null;
        }
        QuestionResult questionResult = new QuestionResult();
        questionResult.setQuestionId(mQuestion.getId());
        // The result is the chosen option's id as held in its SoListBean.
        questionResult.setResult(selectedOpt.getOption().getId());
        return questionResult;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_question.setText(question.getQuestionDesc());

        optionViews.clear();
        List<SoListBean> soList = question.getSoList();
        adapterQuestionLayout(question,soList);
        // Columns are uiLayout capped at the option count, and rows are the ceiling of options
        // over columns. For example, 3 options with uiLayout 2 give 2 rows, the second holding one
        // option at full width.
        int column = question.getUiLayout();
        if(column > soList.size()){
            column = soList.size();
        }
        int count = soList.size() / column;
        if(soList.size() % column != 0){
            count ++;
        }
        for(int r =0; r < count;r++){
            LinearLayout rl = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(24);
            rl.setLayoutParams(layoutParams);
            for(int c = 0; c < column; c ++){
                int index = r * column + c;
                if(index > soList.size() - 1){
                    break;
                }
                OptionView optionView = new OptionView(mContext);
                optionView.setFocusable(true);
                optionView.setClickable(true);
                optionView.setOption(soList.get(index));
                optionViews.add(optionView);
                optionView.setOnSelectedListener(new OptionView.OnSelectedListener() {
                    @Override
                    public void onSelected(OptionView v, boolean selected) {
                        resetOther(v);
                    }
                });

                layoutParams = new LinearLayout.LayoutParams(-1,-2);
                layoutParams.weight = 1f;
                optionView.setLayoutParams(layoutParams);
                rl.addView(optionView);
            }
            options.addView(rl);
        }
    }
    /**
     * Appends one empty SoListBean when the option count leaves a remainder of 2 against uiLayout;
     * for example, 2 options with uiLayout 4 become 3. A single option with uiLayout above 1
     * returns early.
     */
    private void adapterQuestionLayout(Question question,List<SoListBean> list){
        int uiLayout = question.getUiLayout();
        int count = list.size();
        if(count <= uiLayout && count % uiLayout == 1){
            return;
        }
        if(count % uiLayout == 2){
            list.add(new SoListBean());
        }
    }

}
