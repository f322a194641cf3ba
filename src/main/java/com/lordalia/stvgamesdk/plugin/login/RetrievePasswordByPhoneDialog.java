/*
 * Sends and checks an SMS verification code on the phone bound to an account, as part of password
 * recovery. setNumber must be called before show, because the show listener masks the phone for
 * the tip and both presenter calls send the account and phone. The code button asks
 * RetrievePhonePresenter for a code, and getVerifySuccess starts the button's countdown. The OK
 * button sends the typed code, and checkSmsSuccess opens RetrievePasswordStep4Dialog with the
 * account, phone and returned token; errors arrive in onError. The close-page receiver is
 * registered on show and unregistered on dismiss.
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RetrievePhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordByPhoneDialog extends
        BaseMvpDialog<RetrievePhoneContract.View, RetrievePhonePresenter> implements RetrievePhoneContract.View,View.OnClickListener{

    private static final String TAG = "RetrievePasswordByPhoneLayout";
    private TextView tvTips;
    private CountDownButton getVerify;
    private EditText etVerifyCode;
    private String account;
    private String phone;
    private CloseBroadcast closeBroadcast;
    /**
     * The constructor's context, stored after super returns. It is used for the receiver, toasts,
     * the phone check and the next dialog.
     */
    private Context mContext;
    public RetrievePasswordByPhoneDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public int getLayout() {
        // Orientation is read from Launcher.activity, not from this dialog's context.
        if(DeviceState.getOrientation(Launcher.activity)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_retrieve_password_by_phone_portrait;
        }
        return R.layout.layout_retrieve_password_by_phone;
    }

    @Override
    protected RetrievePhonePresenter createPresenter() {
        return new RetrievePhonePresenter(this);
    }

    public void setNumber(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    @Override
    public void initView(View rootView) {

        ScoreTopBarLayout layout = rootView.findViewById(R.id.tv_login_by_phone_tips);
        tvTips = rootView.findViewById(R.id.tv_retrieve_password_by_phone_tips);
        Button btu = rootView.findViewById(R.id.btu_ok);
        getVerify = rootView.findViewById(R.id.tv_retrieve_password_get_verify_code);
        etVerifyCode = rootView.findViewById(R.id.et_verify_code);
        // 60 * 1000 = 60000 ms of countdown. The countdown starts only in getVerifySuccess, not
        // when the button is tapped.
        getVerify.init(60 * 1000);
        getVerify.setOnClickListener(this);
        btu.setOnClickListener(this);
        // A single receiver instance serves both listeners, so the one unregistered on dismiss
        // matches the one registered on show.
        closeBroadcast = new CloseBroadcast();
        layout.setTitleAndAction("",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs when the dialog is shown, so it uses the account and phone set by setNumber
                // at any point before show. The masked phone is inserted into the tip text.
                String phoneTemp = StringUtils.getStarString3(phone,3,4);
                tvTips.setText(String.format("您的账号已绑定：%s，点击获取验证码",phoneTemp));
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

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The code request uses the account and phone from setNumber; no loading view is shown for
        // it.
        if (viewId == R.id.tv_retrieve_password_get_verify_code) {
            //请求获取验证码
            presenter.getVerifyCode(account, phone);
        } else if (viewId == R.id.btu_ok) {
            //校验验证码
            checkSMSCode();
        }
    }

    //校验验证码
    private void checkSMSCode() {
        // The loading view stays up until checkSmsSuccess or onError hides it.
        showLoadingView();
        String code = etVerifyCode.getText().toString().trim();
        presenter.checkSmsCode(phone, account, code);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getVerifySuccess() {
        hideLoadingView();
        // On non-phone devices the focus moves to the code field. On every device the button's
        // countdown then starts.
        if (!DensityUtil.isPhone(mContext)) {
            etVerifyCode.requestFocus();
        }
        getVerify.start();
    }

    @Override
    public void onError(String info) {
        hideLoadingView();
        ToastUtil.show(mContext, info);
    }

    @Override
    public void checkSmsSuccess(String token) {
        hideLoadingView();
        // The token from the code check is handed to step 4 together with the account and phone.
        // This dialog stays open underneath.
        RetrievePasswordStep4Dialog retrievePasswordStep4Layout = new RetrievePasswordStep4Dialog(mContext);
        retrievePasswordStep4Layout.initData(account,phone,token);
        retrievePasswordStep4Layout.show();
    }

    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored. The filter registered on show lets only the
            // close-page action reach this receiver.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }
}
