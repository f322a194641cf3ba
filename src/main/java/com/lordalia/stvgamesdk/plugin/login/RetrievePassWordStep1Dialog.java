/*
 * Drives step 1 of password recovery. confirmAccount sends the trimmed account to
 * RetrievePasswordPresenter. confirmAccountSuccess then opens RetrievePasswordStep2Dialog, passing
 * the existence flag, bound phone and protect-set flag from the XYBindInfo result. A failure hides
 * the loading view and toasts the message. Because the close-page receiver is registered in the
 * show listener and unregistered in the dismiss listener, the two calls stay paired for each
 * showing.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RetrievePasswordPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * First step of password recovery. It takes an account or bound phone number, asks the presenter
 * whether it exists, then opens step 2. While shown, it closes on the "com.lordalia.close.page"
 * broadcast.
 */
public class RetrievePassWordStep1Dialog extends
        BaseMvpDialog<RetrievePasswordContract.View, RetrievePasswordPresenter>
        implements RetrievePasswordContract.View {

    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;

    public RetrievePassWordStep1Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter(this);
    }

    @Override
    public int getLayout() {
        // Portrait orientation picks the portrait layout; any other orientation uses the default
        // layout.
        if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_retrieve_password_portrait;
        }
        return R.layout.layout_retrieve_password;
    }

    @Override
    public void initView(View rootView) {
        ScoreTopBarLayout ttvRetrievePasswordTips = rootView.findViewById(R.id.tv_retrieve_password_tips);
        // The top bar gets an empty title, and its action simply dismisses this dialog.
        ttvRetrievePasswordTips.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        etRetrievePasswordAccount = rootView.findViewById(R.id.et_retrieve_account);
        etRetrievePasswordAccount.setHint("请输入绑定手机号或"+SubjectManager.getInstance().getAccountDesc());
        etRetrievePasswordAccount.requestFocus();

        btuRetrievePasswordNext = rootView.findViewById(R.id.btu_retrieve_password_next);
        btuRetrievePasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAccount();
            }
        });
        etRetrievePasswordAccount.requestFocus();
        // A single receiver instance is captured by both listeners, so the object unregistered on
        // dismiss is the same one registered on show.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
    }

    private void confirmAccount() {
        // The account is not checked here, so an empty string is still sent to the presenter. The
        // loading view then waits for confirmAccountSuccess or confirmAccountFailed.
        String account = etRetrievePasswordAccount.getText().toString().trim();
        showLoadingView();
        presenter.confirmAccount(account);
    }

    @Override
    public void confirmAccountSuccess(XYBindInfo xyBindInfo) {
        hideLoadingView();
        // This dialog is not dismissed here, so it stays open underneath step 2.
        boolean isExist = xyBindInfo.isIsExist();
        // The account is read again from the field when the response arrives, not captured when
        // the request was sent.
        String account = etRetrievePasswordAccount.getText().toString().trim();
        RetrievePasswordStep2Dialog retrievePassWordStep2Dialog = new RetrievePasswordStep2Dialog(mContext);
        retrievePassWordStep2Dialog.setRetrievePasswordByPhone(isExist, account, xyBindInfo.getPhone());
        retrievePassWordStep2Dialog.setProtectSet(xyBindInfo.isProtectSet());
        retrievePassWordStep2Dialog.show();
    }

    @Override
    public void confirmAccountFailed(String info) {
        hideLoadingView();
        ToastUtil.show(mContext, info);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key dismisses the dialog and is then still passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored before the string comparison.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }
}
