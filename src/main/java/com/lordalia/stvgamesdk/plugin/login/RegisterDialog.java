/*
 * Runs the account registration dialog. It collects the account, password, confirmation and
 * invitation code, passes them to RegisterPresenter, and gets the outcome back through
 * registerSuccess or registerFailed. On non-phone devices the constructor starts presenter polling
 * keyed by the uuid field. When remote input is enabled, a QR code built from that same uuid is
 * shown, and text sent from another device arrives in onInputContentSuccess. Each exit path stops
 * polling: the top-bar action, the login link, the back key and a successful registration. The
 * login link and the back key also fire the static back-pressed callback.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.UUID;

public class RegisterDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter>
        implements RegisterContract.View, View.OnClickListener {

    private EditText etYAccountNumber, etYAccountPassword, etYAccountPasswordAgain, etInvitationCode;
    private CheckBox cb_agree_agreement;
    /**
     * Set through setRegisterCompleted and may stay null; in that case a successful registration
     * only toasts, saves the agreement flag and closes.
     */
    private OnRegisterCompleted registerCompleted;
    private TextView tv_company_name;

    private ImageView mQRIv;    //二维码
    /**
     * Identifies this dialog's remote-input session. The same value goes to presenter polling and
     * into the QR code URL, so both must read this one field.
     */
    private String uuid;

    public RegisterDialog(@NonNull Context context) {
        super(context);
        // Polling runs only on non-phone devices, the same condition that gates the QR panel in
        // initView. It passes the uuid field that initView assigns.
        if (!DensityUtil.isPhone(mContext)) {
            presenter.startPolling(uuid);//开启轮询
        }
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void initView(View rootView) {
        etYAccountNumber = rootView.findViewById(R.id.et_register_y_account);
        etYAccountPassword = rootView.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = rootView.findViewById(R.id.et_register_y_account_password_again);
        etInvitationCode = rootView.findViewById(R.id.et_invitation_code);
        Button btuYAccountSubmit = rootView.findViewById(R.id.btu_register_y_account);
        TextView tvYAccountLogin = rootView.findViewById(R.id.tv_y_account_login);
        TextView tv_privacy = rootView.findViewById(R.id.tv_privacy);
        tv_company_name = rootView.findViewById(R.id.tv_company_name);

        // The privacy string resource is a format string, and its placeholder receives the current
        // subject name.
        String user_privacy = String.format(rootView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName());
        tv_company_name.setText(user_privacy);
        cb_agree_agreement = rootView.findViewById(R.id.cb_agree_agreement);

        tvYAccountLogin.setOnClickListener(this);
        ScoreTopBarLayout topBarLayout = rootView.findViewById(R.id.tv_register_y_account_tips);
        // The title is the account description followed by "注册". The action closes the dialog and
        // stops polling, the same pairing used by every other exit.
        topBarLayout.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                presenter.stopPolling();
            }
        });
        btuYAccountSubmit.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        LinearLayout rl_qr_layout = rootView.findViewById(R.id.rl_qr_layout);
        mQRIv = (ImageView) rootView.findViewById(R.id.qr_iv);
        TextView tv_qr = rootView.findViewById(R.id.tv_qr);
        // A fresh uuid is generated each time initView runs, and this happens before showQrImage
        // reads it, so the QR code carries this dialog's id.
        uuid = UUID.randomUUID().toString();
        // The QR panel and its caption appear only when the device is not a phone and remote input
        // is turned on in the config. Otherwise both are set INVISIBLE, which still keeps their
        // space in the layout.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            rl_qr_layout.setVisibility(View.VISIBLE);
            showQrImage();
            tv_qr.setVisibility(View.VISIBLE);
        } else {
            rl_qr_layout.setVisibility(View.INVISIBLE);
            tv_qr.setVisibility(View.INVISIBLE);
        }

        // Restores the agreement checkbox from the stored flag. registerSuccess writes that flag,
        // so after one successful registration the box starts ticked.
        checkUserSelectedPrivacy(rootView.getContext());

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UserPrivacyDialog(getContext()).show();
            }
        });

        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });

    }

    private void checkUserSelectedPrivacy(Context context) {
        // The flag is missing before any successful registration, so it falls back to false and
        // the box starts unticked.
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    private void showQrImage() {
        // Encodes the input URL built from uuid into a QR bitmap, overlays the subject's centre
        // image, and shows the result in mQRIv. It must run after uuid is assigned.
        String inputUrl = Utils.getInputUrl(uuid);//字符串转化为二维码
        Bitmap bitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrcode = QRCodeUtil.generateQrCodeBitmap(mContext, inputUrl,bitmap);
        mQRIv.setImageBitmap(qrcode);
    }

    @Override
    public void onInputContentError(String error) {
        LOG.CC("跨端输入 -- 获取跨端数据错误 ： " + error);
    }

    @Override
    public void onInputContentSuccess(String content) {
        LOG.CC("跨端输入 -- 获取跨端数据成功 ： " + content);
        //隐藏软键盘
        KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
        // Writes the remote text into whatever view currently holds focus, so it lands in the
        // field the user picked rather than always the account field.
        EditTextUtil.setText(getCurrentFocus(), content);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Login link: dismisses the dialog, stops polling, then calls onPolling on the static
        // callback if one has been set.
        if (viewId == R.id.tv_y_account_login) {
            dismiss();
            presenter.stopPolling();
            if (onRegisterBackPressedCallback != null) {
                onRegisterBackPressedCallback.onPolling();
            }
        } else if (viewId == R.id.btu_register_y_account) {
            // Registration proceeds only while the agreement box is ticked; otherwise a toast asks
            // the user to agree first and nothing is sent.
            if (cb_agree_agreement.isChecked()) {
                doRegister();
            } else {
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
        }
    }

    private void doRegister() {
        // Connectivity is checked before the loading view appears, so an offline tap only toasts
        // and returns.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        // All four inputs are only trimmed here, with no further checks; the trimmed values go
        // straight to the presenter.
        String account = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        String surePassword = etYAccountPasswordAgain.getText().toString().trim();
        String invitationCode = etInvitationCode.getText().toString().trim();
        // The loading view stays up until registerSuccess or registerFailed hides it.
        showLoadingView();
        presenter.register(account, password, surePassword, invitationCode);
    }

    /**
     * Account-binding callbacks are part of the contract but do nothing in this dialog.
     */
    @Override
    public void bindSuccess(AccountBindBean result) {

    }

    @Override
    public void bindFailed(String info) {

    }

    @Override
    public void registerSuccess(String account, String password) {
        // The listener gets the credentials before the loading view is hidden and the dialog is
        // dismissed.
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(account, password);
        }

        hideLoadingView();
        ToastUtil.show(mContext, "注册成功");
        // Remembers that the user accepted the agreement, so checkUserSelectedPrivacy ticks the
        // box next time.
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
        presenter.stopPolling();
        dismiss();
    }

    @Override
    public void registerFailed(String info) {
        ToastUtil.show(mContext, info);
        hideLoadingView();
    }

    void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    public interface OnRegisterCompleted {
        void onRegisterCompleted(String account, String password);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account;
    }

    /**
     * Static, so every RegisterDialog instance shares it and it outlives any single dialog. It is
     * assigned through setOnRegisterBackPressedCallback.
     */
    private static OnRegisterBackPressedCallback onRegisterBackPressedCallback;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only ACTION_DOWN of KEYCODE_BACK is consumed, by returning true. It follows the same
        // path as the login link: dismiss, stop polling, notify. Any other key goes to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            presenter.stopPolling();

            if (onRegisterBackPressedCallback != null) {
                onRegisterBackPressedCallback.onPolling();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void setOnRegisterBackPressedCallback(OnRegisterBackPressedCallback onRegisterBackPressedCallback) {
        RegisterDialog.onRegisterBackPressedCallback = onRegisterBackPressedCallback;
    }

    public interface OnRegisterBackPressedCallback {
        void onPolling();
    }
}
