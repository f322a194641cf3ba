/*
 * Shows a survey question answered by typing, usually a phone number, with an SMS verification row
 * when the question type is 4. The verify button checks and formats the number, then asks
 * Api.getVerifyCode for a code tied to the question id; a successful reply starts the button's
 * five-minute countdown. getResult packs the typed number, plus the code for type 4, into a
 * QuestionResult, or returns null after a toast when a required field is empty. setQuestion must
 * run first, since getVerify and getResult both read mQuestion.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class InputQuestion extends BaseQuestion {

    private TextView tv_input_title;
    private EditText etVerify;
    private EditText et_input;
    private CountDownButton btuVerify;
    private Context mContext;
    private PercentLinearLayout verifyLayout;
    private PercentLinearLayout input_root;

    public InputQuestion(Context context) {
        this(context, null);
    }

    public InputQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_input_question, this);
        tv_input_title = findViewById(R.id.tv_input_title);
        et_input = findViewById(R.id.et_input);
        input_root = findViewById(R.id.input_root);
        // Minimum sizes go through DisplayHelper.getSizeByMinWidth instead of being used as raw
        // pixels.
        et_input.setMinWidth(DisplayHelper.getInstance(context).getSizeByMinWidth(230));
        et_input.setMinHeight(DisplayHelper.getInstance(context).getSizeByMinWidth(40));
        verifyLayout = findViewById(R.id.phone_number_verify_layout);
        etVerify = findViewById(R.id.ed_verify_code);
        etVerify.setMinWidth(DisplayHelper.getInstance(context).getSizeByMinWidth(200));
        etVerify.setMinHeight(DisplayHelper.getInstance(context).getSizeByMinWidth(40));
        btuVerify = findViewById(R.id.btu_get_verify_code);
        // 5 * 60 * 1000 ms gives a five-minute countdown, which only starts once the server
        // accepts the request.
        btuVerify.init(5 * 60 * 1000);
        btuVerify.setBackgroundDrawable(SelectorUtil.getBgSelector(getContext()));
        btuVerify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerify();
            }
        });
    }

    private void getVerify() {
        // The trimmed number must not be empty and is run through formatPhoneNum before the
        // legality check, so the formatted form is what gets checked and sent.
        String number = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.number_is_null));
            return;
        }
        number = PhoneFormatCheckUtils.formatPhoneNum(number);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.number_format_err));
            return;
        }
        Api.getVerifyCode(mQuestion.getId() + "", number, "question", new Api.ApiCallback() {
            @Override
            public void onResponse(Object o) {
                // The reply is parsed as a JSON string. Only code 200 together with status 1
                // counts as success; any other pair shows data.message from the reply.
                String result = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    int status = jsonObject.getInt("status");
                    if (code == 200 && status == 1) {
                        btuVerify.start();
                        // This is called on the question view itself, not on the countdown button.
                        setClickable(false);
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String message = data.getString("message");
                        ToastUtil.show(getContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.show(getContext(), "获取验证码失败，请检查网络");
            }
        });
    }

    @Override
    public QuestionResult getResult() {
        // Reads the raw trimmed number, not the formatted form used when the code was requested.
        String number = et_input.getText().toString().trim();
        String verify = etVerify.getText().toString().trim();
        QuestionResult questionResult = new QuestionResult();
        questionResult.setQuestionId(mQuestion.getId());
        // Type 4 needs both fields and joins them with an underscore, e.g. number 12345 and code
        // 6789 give "12345_6789"; other types send the number alone. A null return means a toast
        // has already told the user what is missing.
        if (mQuestion.getQuesType() == 4) {
            if (TextUtils.isEmpty(number) || TextUtils.isEmpty(verify)) {
                ToastUtil.show(mContext, "手机号或者验证码不可为空");
                return null;
            }
            questionResult.setResult(number + "_" + verify);
        } else {
            if (TextUtils.isEmpty(number)) {
                ToastUtil.show(mContext, "手机号不可为空");
                return null;
            }
            questionResult.setResult(number);
        }
        return questionResult;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_input_title.setText(question.getQuestionDesc());
        // uiLayout 0 puts title and input side by side, and it is the only case where a type 4
        // question shows its verification row. Any other value stacks them and adds a scaled top
        // margin of 16 above the input.
        if (question.getUiLayout() == 0) {
            input_root.setOrientation(LinearLayout.HORIZONTAL);
            if (question.getQuesType() == 4) {
                verifyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            input_root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_input.getLayoutParams();
            layoutParams.topMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(16);
        }
    }
}
