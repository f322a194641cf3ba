/*
 * Collects a real name and an ID card number, checks both locally, then sends them to
 * CERTIFICATION_REAL_NAME together with the saved user token and the account name given through
 * setUserName. On success it records the real-name state in CertificationHelper before calling
 * ok(). Every close without a certification goes through onBackPressed, so the caller hears
 * cancel() for each one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name certification form (name and ID card number) for the anti-addiction rules. An accepted
 * certification calls ok(); closing the form without one calls cancel().
 */
public class CertificationDialog extends BaseDialog {
    private EditText etName;
    private EditText etIdCard;
    private TextView tvUser;
    private CertificationDialogCallback callback;
    private String userName;

    /**
     * setCancelable(false) stops an outside touch from closing the form. The BACK key still
     * reaches the overridden onBackPressed, so closing by BACK also reports cancel().
     */
    public CertificationDialog(Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
        setCancelable(false);
    }

    public interface CertificationDialogCallback {
        void cancel();

        void ok();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_certification;
    }

    @Override
    public void initView(View view) {
        etName = view.findViewById(R.id.et_real_name);
        etIdCard = view.findViewById(R.id.et_id_card);
        tvUser = view.findViewById(R.id.tv_cert_user);
        view.findViewById(R.id.btn_cert_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(R.id.btn_cert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etName.requestFocus();
    }

    /**
     * Needs initView to have run, because it writes tvUser. The same name is sent as userName on
     * submit; if this method is never called, that parameter is null. An empty name clears the
     * label.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        tvUser.setText(TextUtils.isEmpty(userName) ? "" : "当前账号：" + userName);
    }

    /**
     * Validation stops at the first bad field, shows a toast and sends nothing. The ID check
     * accepts seventeen digits followed by a digit or X/x. A trailing lower-case x is sent
     * upper-cased, and 17 or 19 characters fail.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (name.length() < 2) {
            ToastUtil.show(mContext, "请输入真实姓名");
            return;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            ToastUtil.show(mContext, "请输入正确的身份证号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(mContext));
        params.put("userName", userName);
        params.put("realName", name);
        params.put("idCard", idCard.toUpperCase());
        // Both callbacks hide the loading view before doing anything else, so it never stays up
        // after a reply.
        showLoadingView();
        Api.request(ApiConstant.CERTIFICATION_REAL_NAME, params, new JsonCallback<String>() {
            @Override
            public void onResponse(String data) {
                hideLoadingView();
                ToastUtil.show(mContext, "实名认证成功");
                // The state is stored before dismiss() and ok(), so the caller's ok handler
                // already sees the user as certified.
                CertificationHelper.getInstance().setRealNameState(true);
                dismiss();
                callback.ok();
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "认证失败，请稍后重试" : e.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
        callback.cancel();
    }
}
