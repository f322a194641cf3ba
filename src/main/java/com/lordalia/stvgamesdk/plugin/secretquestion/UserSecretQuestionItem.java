package com.lordalia.stvgamesdk.plugin.secretquestion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One of the three rows of UserSecretQuestionDialog: a question (picked from a popup list while
 * setting, fixed otherwise) and its answer box. A pick is announced on RxBus so the other rows leave
 * that question out of their lists.
 */
public class UserSecretQuestionItem extends PercentLinearLayout {
    private final TextView tvIndex;
    private final PercentLinearLayout layoutSelect;
    private final TextView tvSelect;
    private final EditText etAnswer;
    private int position;
    private int type;
    private List<QuestionBean> questionData = new ArrayList<>();
    private final Map<Integer, String> otherSelected = new HashMap<>();
    private QuestionBean questionBean;
    private SwitchSecretQuestionPopup popup;
    private UserSecretQuestionItem nextDown, nextUp;

    public UserSecretQuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_secret_question_item, this);
        tvIndex = (TextView) findViewById(R.id.tv_question_index);
        layoutSelect = (PercentLinearLayout) findViewById(R.id.ll_select);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        // Unique ids, so the D-pad links between the three rows point at the right row.
        layoutSelect.setId(View.generateViewId());
        etAnswer.setId(View.generateViewId());
        layoutSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /** Number of the row, 1-3. */
    public void setTxtQuestion(int n) {
        position = n;
        tvIndex.setText("问题" + n);
    }

    /** The dialog type; only UserSecretQuestionDialog.TYPE_SET lets the question be picked. */
    public void setType(int dialogType) {
        type = dialogType;
        boolean pick = type == UserSecretQuestionDialog.TYPE_SET;
        layoutSelect.setFocusable(pick);
        layoutSelect.setClickable(pick);
        if (pick && questionBean == null) {
            tvSelect.setText("请选择问题");
        }
        etAnswer.setText("");
        linkFocus();
    }

    public void editNextDownView(UserSecretQuestionItem next) {
        nextDown = next;
        linkFocus();
    }

    public void editNextUpView(UserSecretQuestionItem prev) {
        nextUp = prev;
        linkFocus();
    }

    private void linkFocus() {
        boolean pick = type == UserSecretQuestionDialog.TYPE_SET;
        if (nextDown != null) {
            etAnswer.setNextFocusDownId(pick ? nextDown.layoutSelect.getId() : nextDown.etAnswer.getId());
        }
        if (nextUp != null) {
            View up = pick ? layoutSelect : etAnswer;
            up.setNextFocusUpId(nextUp.etAnswer.getId());
        }
    }

    public void requestlayoutFocus() {
        layoutSelect.requestFocus();
    }

    public void requestEditLayoutFocus() {
        etAnswer.requestFocus();
    }

    /** The questions to pick from. */
    public void setQuestionData(List<QuestionBean> data) {
        questionData = data;
    }

    /** A fixed question (check or repeat), shown without a list. */
    public void setQuestionInfo(QuestionBean bean) {
        questionBean = bean;
        tvSelect.setText(bean.getQuestion());
    }

    /** Question chosen and answer typed; tells the user what is missing. */
    public boolean isOk() {
        if (questionBean == null) {
            ToastUtil.show(getContext(), "请选择问题" + position);
            return false;
        }
        if (TextUtils.isEmpty(answer())) {
            ToastUtil.show(getContext(), "请输入问题" + position + "的答案");
            return false;
        }
        return true;
    }

    /** A copy of the question with the typed answer. */
    public QuestionBean getQuestionBean() {
        QuestionBean bean = new QuestionBean();
        bean.setqId(questionBean.getqId());
        bean.setQuestion(questionBean.getQuestion());
        bean.setAnswer(answer());
        return bean;
    }

    /** Repeat step: the typed answer must equal the one given before. */
    public boolean checkAnswer() {
        if (questionBean != null && answer().equals(questionBean.getAnswer())) {
            return true;
        }
        ToastUtil.show(getContext(), "问题" + position + "的答案与设置时不一致");
        return false;
    }

    /** Another row picked question id; it is left out of this row's list. */
    public void setOtherSelectId(int position, String id) {
        if (position != this.position) {
            otherSelected.put(position, id);
        }
    }

    /** Closes an open question list; true if one was open. */
    public boolean isShowPopupAndDismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    private String answer() {
        return etAnswer.getText().toString().trim();
    }

    private void showPopup() {
        final List<QuestionBean> choices = new ArrayList<>();
        for (QuestionBean q : questionData) {
            if (!otherSelected.containsValue(q.getqId())) {
                choices.add(q);
            }
        }
        popup = new SwitchSecretQuestionPopup(getContext())
                .setPopWidth(layoutSelect.getWidth())
                .setData(choices)
                .setOnItemClickListener(new SecretQuestionAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(QuestionBean bean, int index) {
                        questionBean = bean;
                        tvSelect.setText(bean.getQuestion());
                        popup.dismiss();
                        etAnswer.requestFocus();
                        RxBus.getDefault().post(new EventQuestion(position, bean.getqId()));
                    }
                });
        popup.showAsDropDown(layoutSelect);
        popup.selectPosition(0);
    }
}
