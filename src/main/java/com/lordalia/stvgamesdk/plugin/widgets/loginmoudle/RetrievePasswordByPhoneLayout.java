/*
 * Runs the step of the password reset flow that checks a bound phone by SMS. setNumber stores the
 * account and phone and builds the view. The countdown button requests a code through
 * Api.sendMessage, and the confirm button checks the entered code with Api.checkSmsCode. On a
 * success flag, RetrievePasswordStep4Layout opens with the account, phone and code; the back key
 * or the top bar action closes this layout. setNumber must be called before any click handling,
 * because it creates getVerify and etVerifyCode, which the handlers read.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordByPhoneLayout extends BaseFragmentLayout implements View.OnClickListener {
    private final static String TAG = RetrievePasswordByPhoneLayout.class.getSimpleName();
    private Context mContext;
    private CountDownButton getVerify;//获取验证码
    private EditText etVerifyCode;
    private String account;
    private String phone;

    /**
     * Only this constructor sets mContext, which the toasts and the DensityUtil.isPhone check in
     * the callbacks use.
     */
    public RetrievePasswordByPhoneLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Both fields are stored before inflating because initView reads phone. Each call inflates and
     * adds another copy of the layout.
     */
    public void setNumber(String account, String phone){
        this.account = account;
        this.phone = phone;
        View view = View.inflate(getContext(), R.layout.layout_retrieve_password_by_phone, null);
        initView(view);
        addView(view);
    }

    private void initView(View view){
        // StringUtils.getStarString3 derives the displayed number from phone with the arguments 3
        // and 4; the result goes into the tip text below.
        String maskedPhone = StringUtils.getStarString3(phone,3,4);
        ScoreTopBarLayout tv_login_by_phone_tips = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);
        TextView tv_retrieve_password_by_phone_tips = (TextView) view.findViewById(R.id.tv_retrieve_password_by_phone_tips);
        Button button = (Button) view.findViewById(R.id.btu_ok);
        getVerify = (CountDownButton) view.findViewById(R.id.tv_retrieve_password_get_verify_code);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        // Passes 60*1000 = 60000 to CountDownButton.init; getPhCode calls start once a code has
        // been sent.
        getVerify.init(60*1000);
        getVerify.setOnClickListener(this);
        button.setOnClickListener(this);
        tv_retrieve_password_by_phone_tips.setText(String.format("您的账号已绑定：%s，点击获取验证码",maskedPhone));

        // Sets an empty title; the top bar action closes this layout.
        tv_login_by_phone_tips.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public RetrievePasswordByPhoneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetrievePasswordByPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id, because this one listener serves both the confirm button and
        // the countdown button.
        int id = v.getId();
        if (id == R.id.btu_ok) {
            checkSMSCode();
        } else if (id == R.id.tv_retrieve_password_get_verify_code) {
            getPhCode();
        }
    }

    private void getPhCode() {
        // Returns silently when account is null or empty. Otherwise the request sends phone with
        // the purpose "reset".
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {

            public void onResponse(SendMessage response) {
                if (response != null) {
                    // Any non-null response counts as sent. Focus moves to the code field only
                    // when DensityUtil.isPhone returns false, and then the countdown starts. A
                    // null response shows a failure toast instead.
                    if(!DensityUtil.isPhone(mContext))
                        etVerifyCode.requestFocus();
                    getVerify.start();
                } else {
                    ToastUtil.show(mContext, "验证码获取失败");
                }
            }

            @Override
            public void onError(Exception error) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + error.getMessage());
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }
        });
    }

    private void checkSMSCode() {
        // The text is trimmed, so a code made only of spaces counts as empty and is rejected
        // before any request is sent.
        final String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }
        // Sends phone, Launcher.mAppName, the code and the same "reset" purpose that was used when
        // the code was requested.
        Api.checkSmsCode(phone, Launcher.mAppName, verifyCode, "reset", new JsonCallback<BaseResult>() {

            @Override
            public void onError(Exception error) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult response) {
                if (response != null) {
                    String flag = response.getFlag();
                    // A flag of "success" or "200", ignoring case, counts as a valid code. Any
                    // other flag shows an error toast, and a null response does nothing.
                    if (flag.equalsIgnoreCase("success")||flag.equalsIgnoreCase("200")) {
                        // The verified code is passed to the next step together with the account
                        // and phone, and show displays that layout.
                        RetrievePasswordStep4Layout layout = new RetrievePasswordStep4Layout(mContext);
                        layout.initData(account,phone,verifyCode);
                        show(layout);
                    } else {
                        ToastUtil.show(mContext, "验证码错误");
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on ACTION_DOWN and consumed, which closes the layout. The matching
        // ACTION_UP and all other keys go to the default dispatch.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
