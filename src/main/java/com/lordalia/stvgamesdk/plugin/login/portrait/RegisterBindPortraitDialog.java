/*
 * Lets a visitor bind a named account, with a password typed twice, after accepting the user
 * agreement. Leaving the username field asks the server whether the name is taken and stores the
 * answer in isUserNameExists. A bind click checks that flag, the agreement box and the network
 * before handing the inputs to the presenter. The presenter answers through bindSuccess or
 * bindFailed, which both hide the loading view shown at submit. A code-200 result records the
 * account login type and privacy consent, then notifies the listener.
 */
package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

/**
 * 类描述：游客注册
 */
public class RegisterBindPortraitDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private Button btuLoginYAccount;
    /**
     * Holds the answer of the latest completed username check. Errors reset it to false, so a
     * failed check does not block binding.
     */
    private boolean isUserNameExists = false;
    private TextView tv_company_name;
    private CheckBox cb_agree_agreement;
    private ScoreTopBarLayout ivBack;
    /**
     * Notified only after a code-200 bind; may be null.
     */
    private LoginTvDialog.LoginCompleteListener listener;

    public RegisterBindPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        btuLoginYAccount = view.findViewById(R.id.btu_register_y_account);
        // The register layout is reused for binding: the button is relabeled, the login link is
        // hidden and the top bar is retitled.
        btuLoginYAccount.setText("绑定");
        TextView tvYAccountLogin = view.findViewById(R.id.tv_y_account_login);
        TextView tvPrivacy = view.findViewById(R.id.tv_privacy);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy),
                SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        tvYAccountLogin.setVisibility(View.GONE);
        ivBack = view.findViewById(R.id.tv_register_y_account_tips);
        ivBack.setTitle(SubjectManager.getInstance().getAccountDesc() + "绑定");
        // Clicking the top-bar action closes this dialog.
        ivBack.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        // The check runs on focus loss rather than on each keystroke, so one request is sent each
        // time the user leaves the field, even when it is empty.
        etYAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    userNameVerification();
                }
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到隐私政策
                UserPrivacyDialog dialog = new UserPrivacyDialog(getContext());
                dialog.show();
            }
        });
        // 用户协议跳转
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAgreementDialog dialog = new UserAgreementDialog(getContext());
                dialog.show();
            }
        });
        checkUserSelectedPrivacy(view.getContext());

    }

    /**
     * 读取sp是否 同意隐私政策
     * @param context
     */
    private void checkUserSelectedPrivacy(Context context){
        // Ticks the box in advance if consent was stored earlier; bindSuccess stores it as true.
        boolean isChecked = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy",false);
        cb_agree_agreement.setChecked(isChecked);
    }

    private void userNameVerification() {
        // The response arrives asynchronously, so a bind click made before it returns uses the
        // previous value of isUserNameExists.
        if (etYAccountNumber != null && etYAccountNumber.getText() != null) {
            Api.getVisitorUserNameVerification(String.valueOf(etYAccountNumber.getText()), new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception e) {
                    LOG.i("gxl", "onError: " + e.getMessage());
                    isUserNameExists = false;
                }

                @Override
                public void onResponse(AccountBindBean accountBindBean) {
                    LOG.i("gxl", "onResponse: Verification userName is exists " + accountBindBean.toString());
                    // Only getExists() equal to 1 counts as taken; any other value clears the
                    // flag.
                    if (accountBindBean.getExists() == 1) {
                        ToastUtil.show(mContext, "用户名已存在");
                        isUserNameExists = true;
                    } else {
                        isUserNameExists = false;
                    }

                }
            });
        }

    }


    @Override
    public void onInputContentError(String desc) {

    }

    @Override
    public void onInputContentSuccess(String desc) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btu_register_y_account:
                // Binding requires the agreement box; if it is unchecked, only a toast is shown.
                if (cb_agree_agreement.isChecked()) {
                    doRegister();
                } else {
                    ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                }
                break;

            default:
                break;
        }
    }

    private void doRegister() {
        // Checks run in this order: network first, then the cached username result. No content
        // checks happen here; the trimmed values go straight to presenter.bind with null as the
        // fourth argument.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }
        String userName = etYAccountNumber.getText().toString().trim();
        String psw = etYAccountPassword.getText().toString().trim();
        String passAgain = etYAccountPasswordAgain.getText().toString().trim();
        // The loading view shown here is hidden in bindSuccess or bindFailed.
        showLoadingView();
        presenter.bind(userName, psw, passAgain, null);
    }

    @Override
    public void registerSuccess(String userName, String pwd) {

    }

    @Override
    public void registerFailed(String message) {

    }

    @Override
    public void bindSuccess(AccountBindBean accountBindBean) {
        // A non-200 code only logs the message, keeps the dialog open and hides the loading view.
        if (accountBindBean.getCode() == 200) {
            ToastUtil.show(mContext, "绑定成功");
            //保存当前账号为普通账号类型
            PreferenceUitl.getInstance(mContext).saveInt("loginType", 6);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
            if (listener != null) {
                listener.onComplete();
            }
            dismiss();
        }else {
            LOG.i("gxl", "bindSuccess: " + accountBindBean.getMessage());
        }
        hideLoadingView();
    }

    @Override
    public void bindFailed(String message) {
        ToastUtil.show(mContext, message);
        LOG.i("gxl", "bindSuccess: " + message);
        hideLoadingView();
    }

    /**
     * Handles Back on key down by dismissing and returning true; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //点击返回键返回上一层
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The explicit dismiss closes the dialog whether or not super does.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account_portrait;
    }

}
