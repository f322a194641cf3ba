/*
 * Second step of password recovery: it offers up to three recovery rows (by phone, by manual
 * support, by security question) and opens the matching next dialog when one is clicked. The
 * caller must call setRetrievePasswordByPhone and setProtectSet before show(), because the show
 * listener reads those flags to hide rows and chain D-pad focus between the visible ones. Focus
 * changes swap each row's background and hide or restore its divider line. A close receiver is
 * registered on show and removed on dismiss, so other screens can close this step by broadcast.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 输入用户名后选择找回方式
 */
public class RetrievePasswordStep2Dialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private PercentRelativeLayout rlRetrievePasswordByNumberParentLayout;// 手机找回密码大布局
    private PercentRelativeLayout rlRetrievePasswordByPersonParentLayout;// 人工找回密码大布局
    private PercentRelativeLayout questionLayout;// 使用密保问题验证找回密码大布局
    private String account;//找回密码的用户
    private boolean retrievePasswordByPhone;//是否是通过手机号找回密码
    private boolean isProtectSet;//是否设置了密保问题
    private View line1;
    private View line2;
    private View line3;
    private static final String TAG = "RetrievePasswordStep2Layout";
    /**
     * Phone number handed, with the account, to the phone recovery dialog.
     */
    private String phone;

    /**
     * Package-private, so only login code in this package creates this step.
     */
    RetrievePasswordStep2Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait uses its own layout; any other orientation falls back to the landscape layout.
        int orientation = DeviceState.getOrientation(mContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_step_2_portrait;
        } else {
            return R.layout.layout_retrieve_password_step_2;
        }
    }

    /**
     * Must run before show(), since onShow reads the flag and onClick passes account and phone on;
     * if it is never called they stay null and false.
     */
    void setRetrievePasswordByPhone(boolean retrievePasswordByPhone, String account, String phone) {
        this.retrievePasswordByPhone = retrievePasswordByPhone;
        this.account = account;
        this.phone = phone;
    }

    /**
     * When false, the question row is hidden and gets no click listener.
     */
    public void setProtectSet(boolean protect) {
        this.isProtectSet = protect;
    }


    @Override
    public void initView(View rootView) {
        // Empty title; the action dismisses only this step and leaves any earlier dialog open.
        ScoreTopBarLayout tv_retrieve_password_tips = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_retrieve_password_tips);
        tv_retrieve_password_tips.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RetrievePasswordStep2Dialog.this.dismiss();
            }
        });
        // The bar's id matches no case in onClick, so clicks on the bar itself do nothing there.
        tv_retrieve_password_tips.setOnClickListener(this);
        rlRetrievePasswordByNumberParentLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        rlRetrievePasswordByPersonParentLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_retrieve_password_by_person_parent_layout);
        questionLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_retrieve_password_by_question_parent_layout);
        final PercentRelativeLayout rlRootLayout = (PercentRelativeLayout) rootView.findViewById(R.id.rl_parent_root);
        line1 = rootView.findViewById(R.id.register_password_step_2_line1);
        line2 = rootView.findViewById(R.id.register_password_step_2_line2);
        line3 = rootView.findViewById(R.id.register_password_step_2_line3);
        // Set here so onFocusChange can style the rows as soon as focus lands on them.
        rlRetrievePasswordByNumberParentLayout.setOnFocusChangeListener(this);
        rlRetrievePasswordByPersonParentLayout.setOnFocusChangeListener(this);
        questionLayout.setOnFocusChangeListener(this);
        // Registered in onShow and unregistered in onDismiss, so the receiver lives exactly as
        // long as the dialog is shown. A "com.lordalia.close.page" broadcast closes this step from
        // elsewhere.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);
                // Without phone recovery the number row is gone and the person row's down-focus
                // points at itself, so D-pad down stays put; with phone recovery, down moves from
                // the person row to the number row.
                if (!retrievePasswordByPhone) {
                    rlRetrievePasswordByNumberParentLayout.setVisibility(View.GONE);
                    rlRetrievePasswordByPersonParentLayout.setNextFocusDownId(rlRetrievePasswordByPersonParentLayout.getId());
                } else {
                    rlRetrievePasswordByPersonParentLayout.setNextFocusDownId(rlRetrievePasswordByNumberParentLayout.getId());
                }
                // Row click listeners are attached only once the dialog is shown.
                rlRetrievePasswordByNumberParentLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                rlRetrievePasswordByPersonParentLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                // This local boolean shadows the phone-number field inside this callback.
                boolean phone = DensityUtil.isPhone(getContext());
                if (phone) {//手机：焦点放在根布局
                    rlRootLayout.setFocusable(true);
                    rlRootLayout.setFocusableInTouchMode(true);
                    rlRootLayout.requestFocus();
                } else {
                    // On non-phone devices both rows can take focus in touch mode, and the person
                    // row starts focused, which onFocusChange then highlights.
                    rlRetrievePasswordByNumberParentLayout.setFocusableInTouchMode(true);
                    rlRetrievePasswordByPersonParentLayout.setFocusableInTouchMode(true);
                    rlRetrievePasswordByPersonParentLayout.requestFocus();
                }

                questionLayout.setVisibility(isProtectSet ? View.VISIBLE : View.GONE);
                if (isProtectSet) {
                    questionLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                    // The question row is chained below whichever row is visible above it.
                    // Example: protect set and not by phone, so person.down becomes question,
                    // replacing the self-link set above, and question.up becomes person.
                    if (retrievePasswordByPhone) {
                        questionLayout.setNextFocusUpId(rlRetrievePasswordByNumberParentLayout.getId());
                        rlRetrievePasswordByNumberParentLayout.setNextFocusDownId(questionLayout.getId());
                    } else {
                        Log.e("------", "找回密码");
                        questionLayout.setNextFocusUpId(rlRetrievePasswordByPersonParentLayout.getId());
                        rlRetrievePasswordByPersonParentLayout.setNextFocusDownId(questionLayout.getId());
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each choice opens the next dialog on top without dismissing this one; the back key or
        // the close broadcast removes it.
        switch (v.getId()) {
            case R.id.rl_retrieve_password_by_number_parent_layout:
                RetrievePasswordByPhoneDialog retrievePasswordByPhoneDialog = new RetrievePasswordByPhoneDialog(mContext);
                retrievePasswordByPhoneDialog.setNumber(account, phone);
                retrievePasswordByPhoneDialog.show();
                break;
            case R.id.rl_retrieve_password_by_person_parent_layout:
                new RetrievePasswordStep3Dialog(mContext).show();
                break;
            case R.id.rl_retrieve_password_by_question_parent_layout:
                // 处理使用密保问题找回密码
                new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHECK_FIND, account).show();
                break;
        }
    }

    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null or empty action is ignored.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // Matches when the action is a trailing part of the fixed string, which includes the
            // exact action the filter registers.
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                RetrievePasswordStep2Dialog.this.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on key-down dismisses and consumes the event; every other key goes to BaseDialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // A row that gains focus is highlighted and its divider hidden; any loss of focus resets
        // all three rows. Example: moving from person to number, the person row's loss arrives
        // first and resets everything, then the number row's gain highlights it and hides line1.
        if (v.getId() == R.id.rl_retrieve_password_by_number_parent_layout && hasFocus) {
            rlRetrievePasswordByNumberParentLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line1.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_person_parent_layout && hasFocus) {
            rlRetrievePasswordByPersonParentLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_question_parent_layout && hasFocus) {
            questionLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line3.setVisibility(View.GONE);
        } else {
            // Loss of focus on any row, or gain on an unmatched view, clears every highlight and
            // shows every divider.
            rlRetrievePasswordByPersonParentLayout.setBackgroundResource(android.R.color.transparent);
            rlRetrievePasswordByNumberParentLayout.setBackgroundResource(android.R.color.transparent);
            questionLayout.setBackgroundResource(android.R.color.transparent);
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

        }
    }
}
