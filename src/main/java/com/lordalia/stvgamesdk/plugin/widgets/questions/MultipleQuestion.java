/*
 * Shows a multiple-choice survey question as a grid of OptionView items and collects the ids of
 * every ticked option. setQuestion builds rows of at most uiLayout options. Each option's listener
 * adds its id to selectedMap when ticked and removes it when unticked. getResult joins the ids
 * left in selectedMap into one string, or returns null when nothing is ticked.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipleQuestion extends BaseQuestion {

    private TextView tv_question;
    private LinearLayout options;
    /**
     * Keyed by option id with the id also as value, so ticking the same option twice keeps a
     * single entry.
     */
    private Map<String,String> selectedMap = new HashMap<>();
    private Context mContext;

    public MultipleQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_radio_question,this);
        options = findViewById(R.id.options);
        tv_question = findViewById(R.id.tv_question);
    }
    public MultipleQuestion(Context context) {
        this(context, null);
    }

    @Override
    public QuestionResult getResult() {
        // Each id is followed by "=", then the trailing "=" is dropped. For example, ticked ids 3
        // and 7 give "3=7" or "7=3", since HashMap order is not fixed.
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = selectedMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            String name = next.getKey();
            String id = next.getValue();
            buffer.append(name);
            buffer.append("=");
        }
        if (buffer.length() > 0){
            // 删除最后一个等号
            buffer.deleteCharAt(buffer.length() -1);
            QuestionResult questionResult = new QuestionResult();
            questionResult.setQuestionId(mQuestion.getId());
            questionResult.setResult(buffer.toString());
            return questionResult;
        }
        // Null here means no option is ticked.
        return null;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_question.setText(question.getQuestionDesc());
        // The question's own list is padded in place by adapterQuestionLayout before the grid size
        // is worked out.
        List<SoListBean> soList = question.getSoList();
        adapterQuestionLayout(question,soList);
        // Columns are uiLayout capped at the option count, and rows are the ceiling of options
        // over columns. For example, 5 options with uiLayout 2 give 2 columns and 3 rows, the last
        // row holding one option.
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
            // The break stops filling once the list runs out, so a short last row has fewer
            // children; with weight 1, the children of a row share its width equally.
            for(int c = 0; c < column; c ++){
                int index = r * column + c;
                if(index > soList.size() - 1){
                    break;
                }
                OptionView optionView = new OptionView(mContext);
                optionView.setFocusable(true);
                optionView.setClickable(true);
                optionView.setOption(soList.get(index));
                optionView.setOnSelectedListener(new OptionView.OnSelectedListener() {
                    @Override
                    public void onSelected(OptionView v, boolean selected) {
                        SoListBean optionInfo = v.getOption();
                        String optionId = optionInfo.getId();
                        if(selected){
                            selectedMap.put(optionId,optionId);
                        }else {
                            selectedMap.remove(optionId);
                        }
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
     * When the option count leaves a remainder of 2 against uiLayout, one empty SoListBean is
     * appended as an extra slot. For example, 5 options with uiLayout 3 become 6, giving two rows
     * of 3. A single option with uiLayout above 1 returns early.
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
