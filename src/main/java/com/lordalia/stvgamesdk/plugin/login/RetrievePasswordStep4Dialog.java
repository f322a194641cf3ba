/*
 * Validates the two inputs locally, then sends only the MD5 of the password. It uses either the
 * SMS endpoint or the protect-question endpoint, chosen by whether initData gave a pToken. On a
 * success flag, done() writes the same hash into the saved account file, sets a preference flag,
 * broadcasts ACTION_CLOSE_PAGE and dismisses the dialog.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Last step of password recovery: the new password, twice. It is set with the checked SMS code of
 * the bound phone, or with the token of the answered protect questions. On success the remembered
 * password is updated, the next start asks for a login again, and the other recovery steps close.
 */
public class RetrievePasswordStep4Dialog extends BaseDialog {
    public static final String ACTION_CLOSE_PAGE = "com.lordalia.close.page";
    private EditText etPassword;
    private EditText etPasswordAgain;
    private String account;
    private String phone;
    /**
     * Filled from the third argument of the SMS initData even though that parameter is named
     * token.
     */
    private String smsCode;
    /**
     * Stays null on the SMS path, and submit uses that null to choose the endpoint.
     */
    private String pToken;

    public RetrievePasswordStep4Dialog(Context context) {
        super(context);
    }

    /** By the SMS code sent to the bound phone. */
    public void initData(String account, String phone, String token) {
        this.account = account;
        this.phone = phone;
        this.smsCode = token;
    }

    /** By the token of the protect questions (isFind: recovery rather than a change). */
    public void initData(String xyAccount, String pToken, boolean isFind) {
        this.account = xyAccount;
        this.pToken = pToken;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_retrieve_password_step_4;
    }

    @Override
    public void initView(View view) {
        etPassword = view.findViewById(R.id.et_reset_password);
        etPasswordAgain = view.findViewById(R.id.et_reset_password_again);
        ((ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_reset_tips)).setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btu_login_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        etPassword.requestFocus();
    }

    private void submit() {
        // Both inputs are trimmed, so whitespace-only input counts as empty.
        String pwd = etPassword.getText().toString().trim();
        String pwdAgain = etPasswordAgain.getText().toString().trim();
        // Checks run in order: empty, then format, then match. Only the first failure is shown.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "请输入6-16位数字或字母");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
            return;
        }
        // The hash is computed once and used both for the request and for the locally saved entry,
        // so the two stay identical.
        final String md5 = Util.md5(pwd);
        JsonCallback<RePWDResult> callback = new JsonCallback<RePWDResult>() {
            @Override
            public void onResponse(RePWDResult result) {
                // The loading view is hidden on every outcome before the result is handled.
                hideLoadingView();
                // The flag is compared case-insensitively. Any other flag shows the server
                // message, or a fixed fallback text when that message is empty.
                if ("success".equalsIgnoreCase(result.getFlag())) {
                    done(md5);
                } else {
                    ToastUtil.show(mContext, TextUtils.isEmpty(result.getResultMessage()) ? "服务器内部异常" : result.getResultMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
        };
        showLoadingView();
        // A null pToken means initData was called with the SMS code, so the SMS endpoint is used.
        // Otherwise the protect-question endpoint gets the account, token and hash.
        if (pToken == null) {
            Api.setNewPWDByCode(account, phone, md5, Launcher.mAppName, smsCode, callback);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", account);
            params.put("pToken", pToken);
            params.put("password", md5);
            Api.request(ApiConstant.SET_NEW_PWD_BYPROTECT, params, callback);
        }
    }

    private void done(String md5) {
        LRULinkedHashMap<String, String> accounts = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        // When no account file is stored yet, a new empty map is created so the entry can still be
        // saved.
        if (accounts == null) {
            accounts = new LRULinkedHashMap<>(10);
        }
        // Removing first makes the put below a fresh insertion of the key rather than an in-place
        // update.
        accounts.remove(account);
        // The stored value is the password hash, an underscore, then the app name.
        accounts.put(account, md5 + "_" + Utils.getAPPName(mContext));
        FileUtil.saveObjectToFile(mContext, accounts, FileUtil.ACCOUNT_FILE_NAME);
        PreferenceUitl.getInstance(mContext).saveBoolean("isresetedped", true);
        ToastUtil.show(mContext, "设置成功");
        // The broadcast goes out before this dialog closes itself.
        mContext.sendBroadcast(new Intent(ACTION_CLOSE_PAGE));
        dismiss();
    }
}
