/*
 * First step of password recovery: asks for a platform account or bound phone number, checks it
 * locally, then asks the server whether it exists and, on a success flag, opens the step-2 screen.
 * Only the one-argument constructor stores the context and inflates the content, so the screen has
 * to be created through it. The trimmed input is kept in the account field between the click and
 * the asynchronous response, which reads it back when building step 2.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入平台账号界面
 */

public class RetrievePasswordStep1Layout extends BaseFragmentLayout implements View.OnClickListener {

    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;
    private Context mContext;
    private String account;

    /**
     * Returned as-is by onInterceptTouchEvent in both branches; nothing shown sets it true, so
     * touches are passed on to the child views.
     */
    private boolean isIntercept = false;
    private List<Integer> viewIds = new ArrayList<>();


    public RetrievePasswordStep1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetrievePasswordStep1Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetrievePasswordStep1Layout(Context context) {
        this(context, null);
        mContext = context;
        View inflate = View.inflate(getContext(), R.layout.layout_retrieve_password, null);
        addView(inflate);
        initView(inflate);
    }

    private void initView(View inflate) {
        ScoreTopBarLayout tvTips = (ScoreTopBarLayout) inflate.findViewById(R.id.tv_retrieve_password_tips);
        // The top bar's back action closes this screen, the same way the hardware back key does in
        // dispatchKeyEvent.
        tvTips.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etRetrievePasswordAccount = (EditText) inflate.findViewById(R.id.et_retrieve_account);
        // The hint joins a fixed phone-number prefix with the account wording returned by
        // SubjectManager.
        etRetrievePasswordAccount.setHint("请输入绑定手机号或" + SubjectManager.getInstance().getAccountDesc());
        etRetrievePasswordAccount.requestFocus();
        btuRetrievePasswordNext = (Button) inflate.findViewById(R.id.btu_retrieve_password_next);

        viewIds.add(tvTips.getId());
        viewIds.add(btuRetrievePasswordNext.getId());
        viewIds.add(etRetrievePasswordAccount.getId());

        btuRetrievePasswordNext.setOnClickListener(this);
        etRetrievePasswordAccount.requestFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isIntercept) {
            return isIntercept;
        }
        return isIntercept;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btu_retrieve_password_next: {
                confirmAccount();
            }
            break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the screen is shown, focus moves to the tv_normal_focus view found among this
        // layout's children, replacing the focus the account field took in initView.
        findViewById(R.id.tv_normal_focus).requestFocus();
    }

    private void confirmAccount() {
        // Trimmed so surrounding spaces affect neither the legality check nor the request; for
        // example, " abc " becomes "abc".
        account = etRetrievePasswordAccount.getText().toString().trim();
        // Empty or illegal input shows the same "account does not exist" toast as a server miss,
        // and no request is sent.
        if (TextUtils.isEmpty(account) || !Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, "账号不存在");
            return;
        }

        Api.isXYAccountExist(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(XYBindInfo xyBindInfo) {
                // A null result is ignored with no message; only a flag exactly equal to "success"
                // (case-sensitive) moves on, and any other flag shows the not-found toast.
                if (xyBindInfo != null) {
                    if (xyBindInfo.getFlag().equals("success")) {

                        // isIsExist is passed on as whether the account has a bound phone, which
                        // step 2 uses to decide whether the phone option is shown.
                        boolean isBindPhone = xyBindInfo.isIsExist();
                        RetrievePasswordStep2Layout mRetrievePasswordStep2Layout = new RetrievePasswordStep2Layout(mContext);
                        // 设置账号是否绑定手机号
                        mRetrievePasswordStep2Layout.setRetrievePasswordByPhone(isBindPhone, account, xyBindInfo.getPhone());
                        show(mRetrievePasswordStep2Layout);
                    } else {
                        ToastUtil.show(mContext, "账号不存在");
                    }
                }

            }
        });


    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is consumed to close the screen; its key-up and every other
        // key go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
