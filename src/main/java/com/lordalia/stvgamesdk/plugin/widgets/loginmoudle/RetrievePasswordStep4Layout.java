/*
 * Last step of phone-based recovery: collects the new password twice, validates it, and sends it
 * to the server along with the account, phone and SMS code given to initData. initData must be
 * called after construction, since it stores those values and inflates the content. On success,
 * the MD5 of the password joined to the app name is saved in an account-to-password map that is
 * written to the account file. The flow then calls finish with LoginByYAccountLayout.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.LoginByGuestWindow;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 手机号设置新密码界面
 */
public class RetrievePasswordStep4Layout extends BaseFragmentLayout {

    /**
     * Static, so every instance shares it; before each write, saveToLocal replaces it with the map
     * from LoginByGuestWindow or from the account file, and the 10 is the size passed to
     * LRULinkedHashMap.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    /**
     * 输入新密码
     */
    private EditText etResetPassword;
    /**
     * 确认密码
     */
    private EditText etResetPasswordAgain;
    private Context mContext;


    //渠道平台账号
    private String account;
    // 要提交修改密码的手机号
    private String phone;
    // 短信验证码
    private String smsCode;

    public RetrievePasswordStep4Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetrievePasswordStep4Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context used for toasts and file access; the content is not inflated until
     * initData runs.
     */
    public RetrievePasswordStep4Layout(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * 接受、处理、 设置数据
     */
    public void initData(String account, String phone, String smsCode) {

        this.account = account;
        this.phone = phone;
        this.smsCode = smsCode;

        // A second initData call would add another copy of the layout and rebind the fields to
        // that copy.
        View inflate = View.inflate(getContext(), R.layout.layout_retrieve_password_step_4, null);
        addView(inflate);
        initView(inflate);
    }

    /**
     * 拿到View
     */

    private void initView(View inflate) {

        etResetPassword = (EditText) inflate.findViewById(R.id.et_reset_password);
        etResetPasswordAgain = (EditText) inflate.findViewById(R.id.et_reset_password_again);
        etResetPassword.requestFocus();
        Button confirmReset = (Button) inflate.findViewById(R.id.btu_login_reset);

        ScoreTopBarLayout tvTips = (ScoreTopBarLayout) inflate.findViewById(R.id.tv_login_by_reset_tips);

        tvTips.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPwd();

            }
        });

    }


    private void submitNewPwd() {

        // Final because the response callback hashes it again when building the locally saved
        // value.
        final String pwd = etResetPassword.getText().toString().trim();

        String pwdAgain = etResetPasswordAgain.getText().toString().trim();

        // Checks run in the order empty, legal, matching; for example "abc123" and "abc124" pass
        // the first two and stop at the mismatch toast. Because of trimming, input made only of
        // spaces counts as empty.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }

        if (!Util.isPWDLegal(pwd) || !Util.isPWDLegal(pwdAgain)) {
            ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            return;
        }

        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
            return;
        }

        // Only the MD5 of the password is sent, with Launcher.mAppName and the SMS code from the
        // earlier step.
        Api.setNewPWDByCode(account, phone, Util.md5(pwd), Launcher.mAppName, smsCode, new JsonCallback<RePWDResult>() {

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(RePWDResult rePWDResult) {

                // A null result shows nothing. The flag is compared ignoring case; any other flag
                // shows the server message when both flag and message are non-empty, and a generic
                // server-error toast otherwise.
                if (rePWDResult != null) {

                    if ("success".equalsIgnoreCase(rePWDResult.getFlag())){

                        // The saved value is the MD5 result, an underscore, and the app name
                        // returned by Utils.getAPPName.
                        String localPW = Util.md5(pwd) + "_" + Utils.getAPPName(mContext);

                        saveToLocal(account, localPW);

                        ToastUtil.show(mContext, "设置成功");
                        // Passes LoginByYAccountLayout.class to finish, unlike the back paths,
                        // which call finish with no argument.
                        finish(LoginByYAccountLayout.class);
                    } else if (!TextUtils.isEmpty(rePWDResult.getFlag())
                            && !TextUtils.isEmpty(rePWDResult.getResultMessage())) {
                        ToastUtil.show(mContext, rePWDResult.getResultMessage());
                    } else {
                        ToastUtil.show(mContext, "服务器内部异常");
                    }
                }
            }
        });

    }


    private void saveToLocal(String account, String pwd) {

        // Prefers the map returned by LoginByGuestWindow, so updates go to that object; otherwise
        // the saved map is loaded from the account file.
        if (LoginByGuestWindow.getCtHashMap() != null) {
            ctHashMap = LoginByGuestWindow.getCtHashMap();
        } else {
            ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        }

        // Removing first makes the put a fresh insertion for the account rather than an in-place
        // update of an existing key.
        if (ctHashMap.containsKey(account)) {
            ctHashMap.remove(account);
        }

        ctHashMap.put(account, pwd);
        // The whole map is saved to the account file, not just this entry.
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK closes the screen; other events go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
