/*
 * Shows an account registration form inside a dialog. It checks the typed account and passwords on
 * the device, then sends the account with an MD5 hash of the password to Api.xyRegister. The
 * loading view of the BaseDialog given to the constructor covers the request, so the form is meant
 * to be built through that constructor. On a "success" flag it tells the OnRegisterCompleted
 * listener, posts any typed invitation code for the new account through a second request whose
 * outcome is only logged, and closes the page with finish().
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.RegisterResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

public class YAccountRegisterLayout extends BaseFragmentLayout implements View.OnClickListener {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private CheckBox cb_agree_agreement;
    private TextView tv_company_name;
    /**
     * Set only by the BaseDialog constructor; doRegister uses it to show the loading view before
     * the request and hide it in every callback.
     */
    private BaseDialog dialog;
    private Context mContext;
    /**
     * May stay null, in which case a successful registration only shows a toast and closes the
     * page.
     */
    private OnRegisterCompleted registerCompleted;
    private EditText et_invitation_code;

    public YAccountRegisterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the registration layout and binds every field through initView; the BaseDialog
     * constructor goes through this one before keeping its dialog.
     */
    public YAccountRegisterLayout(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(getContext(), R.layout.layout_register_y_account, null);
        addView(view);
        initView(view);
    }

    public YAccountRegisterLayout(Context context, BaseDialog baseDialog, boolean removeOldFragment) {
        // The form is built first, then the dialog whose loading view doRegister drives is stored.
        this(context);
        dialog = baseDialog;
    }

    public YAccountRegisterLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initView(View view) {
        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        et_invitation_code = view.findViewById(R.id.et_invitation_code); // 邀请码
        tv_company_name = view.findViewById(R.id.tv_company_name);
        // The privacy line is a resource format string with the current subject name filled in.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy),SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);

        Button btuRegisterYAccount = view.findViewById(R.id.btu_register_y_account);
        TextView tvYAccountLogin = view.findViewById(R.id.tv_y_account_login);
        tvYAccountLogin.setOnClickListener(this);
        ScoreTopBarLayout title = view.findViewById(R.id.tv_register_y_account_tips);
        // The title bar gets an empty title, and its action closes the page the same way the login
        // link does.
        title.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btuRegisterYAccount.setOnClickListener(this);
        // Puts the cursor in the account field so typing starts there.
        etYAccountNumber.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_register_y_account) {
            // Registration only starts when the agreement box is ticked; otherwise a toast asks
            // the user to agree first.
            if (cb_agree_agreement.isChecked())
                doRegister();
            else
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
        } else if (id == R.id.tv_y_account_login) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is handled here: it clears any loading view left by
        // a pending request and closes the page, and returning true keeps the dialog from also
        // handling it. Every other key, and the back key's up event, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dialog != null)
                dialog.hideLoadingView();
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops:
     * network, empty account, empty passwords, account format via Util.isAccountLegal, password
     * format via Util.isPWDLegal, then equal entries. Inputs are trimmed first, so a password made
     * only of spaces counts as empty.
     */
    private void doRegister() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        final String account = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        String passwordAgain = etYAccountPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, " 请输入6-20位数字或字母");
            return;
        }
        if (!Util.isPWDLegal(password) && !Util.isPWDLegal(passwordAgain)) {
            ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            return;
        }
        if (!passwordAgain.equals(password)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入");
            return;
        }
        // From here on the loading view is shown, and each callback path hides it before doing
        // anything else.
        dialog.showLoadingView();
        // Only the MD5 hash is sent, and this same hash, not the plain password, is later handed
        // to the listener.
        final String pwdmd5 = Util.md5(password);
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        // The init info's VMacNum is joined to an empty string so that it is sent as text.
        Api.xyRegister(Launcher.mAppName, account, pwdmd5, initInfo.getVMacNum() + "", new Api.ApiCallback<RegisterResult>() {
            @Override
            public void onError(Exception e) {
                dialog.hideLoadingView();
                e.printStackTrace();
                ToastUtil.show(mContext, "未知错误");
            }

            @Override
            public void onResponse(RegisterResult result) {
                dialog.hideLoadingView();
                // A response without a flag hides the loading view and ends with no message,
                // leaving the form open.
                if(result.getFlag() == null) {
                    return;
                }
                // Each flag maps to a fixed toast: "1004" and "1007" both mean the account exists,
                // and "1006" and "1009" both show a failure. A flag not listed here shows nothing
                // and leaves the form open.
                switch (result.getFlag()) {
                    case "success":
                        ToastUtil.show(mContext, "注册成功");
                        if (registerCompleted != null)
                            registerCompleted.onRegisterCompleted(account, pwdmd5);
                        // Runs before finish() while the invitation field is still on this form;
                        // the account passed on comes from the server result, not from the typed
                        // text.
                        doAddInvitationCode(result.getXyAccount()); // 注册成功后调用添加邀请码
                        finish();
                        break;
                    case "1001":
                        ToastUtil.show(mContext, "参数错误");
                        break;
                    case "1004":
                    case "1007":
                        ToastUtil.show(mContext, "账号已存在，请重新输入");
                        break;
                    case "1005":
                        ToastUtil.show(mContext, "应用名称错误");
                        break;
                    case "1006":
                    case "1009":
                        ToastUtil.show(mContext, "注册失败");
                        break;
                    case "1008":
                        ToastUtil.show(mContext, "未知错误");
                }
            }
        });
    }
       // 注册账号成功后，再调用新增邀请码的接口
    private void doAddInvitationCode(String xyAccount) {

        final String tag = "AccountRegister";
        // A record is only sent when a code was typed. Both outcomes of that request are only
        // logged, so the user never sees whether the code was accepted.
        String userInvitationCode = et_invitation_code.getText().toString().trim();
            if (!TextUtils.isEmpty(userInvitationCode)) {
                Map<String, String> params = new HashMap<>();
                params.put("xyAccount", xyAccount);
                params.put("userInvitationCode", userInvitationCode);
                Api.addUserInvitationRecord(params, new JsonCallback<AddInvitationCode>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(tag, "添加邀请码未知错误");
                    }

                    @Override
                    public void onResponse(AddInvitationCode addInvitationCode) {
                        Log.i(tag, "添加邀请码");
                    }
                });

            } else {
                Log.i(tag, "邀请码未填写");
            }
        }

    /**
     * The listener gets the typed account and the MD5 hash of the password, and only after a
     * "success" flag.
     */
    public void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    public interface OnRegisterCompleted {
        void onRegisterCompleted(String account, String pwd);
    }
}
