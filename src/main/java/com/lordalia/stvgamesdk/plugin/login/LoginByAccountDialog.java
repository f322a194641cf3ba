/*
 * Shows the account-and-password login dialog, where the view only reports to and is filled by the
 * presenter: the presenter is initialized in the constructor and decides which account to prefill,
 * sizes the account-switch popup and performs the login, reporting back through loginSuccess or
 * loginFailed. On non-phone devices with remote input enabled, a QR code built from a per-dialog
 * eventId is shown and PollingHelp polls with that id; any text it returns is written into
 * whichever field has focus. Polling is stopped on back, on the top-bar back action, on login
 * success and when registration opens, and is restarted with the same eventId when the register
 * dialog calls back.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.EditTextUtil;
import com.lordalia.stvgamesdk.plugin.utils.KeyboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.UUID;

/**
 * 信游账号登录
 */
public class LoginByAccountDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter> implements View.OnClickListener, LoginAccountContract.View, RegisterDialog.OnRegisterCompleted {

    private EditText etYAccountNumber, etYAccountPassword;
    private final LoginTvDialog.LoginCompleteListener listener;
    private TextView bt_change_account;
    private ImageView iv_direction;
    private View line;
    /**
     * Width of the divider line, passed to the presenter so the account-switch popup can be sized
     * to match it.
     */
    private int width;
    /**
     * Random UUID created in initView; the QR URL and every startPolling call use this same value,
     * so the scanned page and the polling refer to one session.
     */
    private String eventId;
    private ImageView mQRIv;

    /**
     * presenter is used right after super returns, so it must already exist by then; initData runs
     * before any click can reach the presenter.
     */
    public LoginByAccountDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        presenter.initData();
    }

    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = (EditText) view.findViewById(R.id.et_y_account_number);
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) view.findViewById(R.id.et_y_account_password);
        TextView tv_y_account_forget_password = (TextView) view.findViewById(R.id.tv_y_account_forget_password);
        TextView tv_y_account_register = (TextView) view.findViewById(R.id.tv_y_account_register);
        bt_change_account = (TextView) view.findViewById(R.id.tv_change_account);
        Button btu_login_y_account = (Button) view.findViewById(R.id.btu_login_y_account);
        iv_direction = (ImageView) view.findViewById(R.id.iv_direction);
        ScoreTopBarLayout tv_login_by_y_account = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_y_account_tips);
        // The top-bar back action dismisses the dialog and stops polling, mirroring onBackPressed.
        tv_login_by_y_account.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {//返回
                dismiss();
                PollingHelp.getInstance().stopPolling();
            }
        });
        line = view.findViewById(R.id.login_by_y_account_line1);
        bt_change_account.setOnClickListener(this);
        tv_y_account_forget_password.setOnClickListener(this);
        tv_y_account_register.setOnClickListener(this);
        btu_login_y_account.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        // The listener is never removed, so every layout pass re-reads the line width and calls
        // initPopWindow again with the current value.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                presenter.initPopWindow(width);
            }
        });
        LinearLayout rl_qr_layout = (LinearLayout) view.findViewById(R.id.rl_qr_layout);
        rl_qr_layout.setVisibility(View.VISIBLE);
        mQRIv = (ImageView) view.findViewById(R.id.qr_iv);
        TextView tv_qr = (TextView) view.findViewById(R.id.tv_qr);
        eventId = UUID.randomUUID().toString();
        //是否调取二维码输入
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            rl_qr_layout.setVisibility(View.VISIBLE);
            showQrImage(eventId);
            PollingHelp.getInstance().startPolling(eventId);
            // Opening the register dialog stops polling, so this callback lets the register dialog
            // restart polling with this dialog's eventId when the user backs out of it.
            RegisterDialog.setOnRegisterBackPressedCallback(new RegisterDialog.OnRegisterBackPressedCallback() {
                @Override
                public void onPolling() {
                    PollingHelp.getInstance().startPolling(eventId);
                }
            });
            tv_qr.setVisibility(View.VISIBLE);
        } else {
            rl_qr_layout.setVisibility(View.INVISIBLE);
            tv_qr.setVisibility(View.INVISIBLE);
        }
        // Registered even when polling was not started, so it also handles results from any
        // polling that does run; the text goes into the focused view, which may be the account or
        // the password field.
        PollingHelp.getInstance().setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String errorMsg) {
                LOG.CC("获取跨端数据异常： " + errorMsg);
            }

            @Override
            public void onSuccess(String content) {
                LOG.CC("跨端输入 --》 content : " + content);
                KeyboardUtil.hideInputKeyboard(mContext, etYAccountNumber);
                EditTextUtil.setText(getCurrentFocus(), content);
            }
        });
    }

    /**
     * 显示二维码
     */
    private void showQrImage(String eventId) {
        // The URL embeds the eventId, and a centre logo taken from the current subject resource is
        // drawn into the QR bitmap.
        String url = Utils.getInputUrl(eventId);
        LOG.CC("URL : " + url);
        Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap mQRBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, logo);
        mQRIv.setImageBitmap(mQRBitmap);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_login_y_account) {//登录
            xyLogin();
        } else if (id == R.id.tv_change_account) {//切换账号
            presenter.showPopWindow(line);
        } else if (id == R.id.tv_y_account_forget_password) {//忘记密码
            RetrievePassWordStep1Dialog retrievePassWordStep1Dialog = new RetrievePassWordStep1Dialog(mContext);
            retrievePassWordStep1Dialog.show();
        } else if (id == R.id.tv_y_account_register) {//免费注册
            // Registration is allowed when there is no offline game config or its register status
            // is exactly "1"; any other status shows the configured message in a single-button
            // alert instead.
            final OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
            if (offineGame == null || "1".equals(offineGame.getRegisterStatus())) {//允许注册
                RegisterDialog dialog = new RegisterDialog(mContext);
                dialog.setRegisterCompleted(this);
                dialog.show();
                // Polling is paused while the register dialog is open and resumed through the
                // callback set in initView.
                PollingHelp.getInstance().stopPolling();
            } else {//不允许注册，显示提示信息
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(getContext());
                alertDialog.hideCancleBtn();
                alertDialog.setAlertMes(offineGame.getRegisterTextShow());
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * 信游账号登录
     */
    private void xyLogin() {
        // The loading view is shown first and hidden here only when there is no network; otherwise
        // it stays until the presenter calls loginSuccess or loginFailed, both of which hide it.
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
        } else {
            // Both values are trimmed before being sent, so "  user " logs in as "user".
            String account = etYAccountNumber.getText().toString().trim();
            String password = etYAccountPassword.getText().toString().trim();

            presenter.login(account, password);
        }
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Records the login method as 6 under the "loginType" key for other code to read.
        PreferenceUitl.getInstance(getContext()).saveInt("loginType", 6);
        this.dismiss();
        // The listener may be null, in which case the dialog just closes.
        if (listener != null) {
            listener.onComplete();
        }
        PollingHelp.getInstance().stopPolling();
    }

    @Override
    public void onBackPressed() {
        PollingHelp.getInstance().stopPolling();
        this.dismiss();
    }

    @Override
    public void loginFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void setAccount(String account) {
        etYAccountNumber.setText(account);
        // Moves the cursor to the end of the inserted text; a null account would throw here.
        etYAccountNumber.setSelection(account.length());
    }

    @Override
    public void setPassword(String password) {
        etYAccountPassword.setText(password);
        etYAccountPassword.setSelection(password.length());
    }

    @Override
    public void goneChangeAccountView() {
        // INVISIBLE rather than GONE keeps the surrounding layout from shifting.
        bt_change_account.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
        iv_direction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showChangeAccountView() {
        bt_change_account.setVisibility(View.VISIBLE);
        iv_direction.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean loginInfoNull() {
        // True only when both fields are empty; the text is not trimmed, so a field holding only
        // spaces counts as filled.
        return etYAccountPassword.getText().toString().isEmpty() && etYAccountNumber.getText().toString().isEmpty();
    }

    @Override
    public String getUsername() {
        // Returns the raw text, unlike xyLogin, which trims it.
        return etYAccountNumber.getText().toString();
    }

    @Override
    public void onRegisterCompleted(String account, String password) {
        // Only fills in the new credentials; the user still has to press login.
        etYAccountNumber.setText(account);
        etYAccountPassword.setText(password);
    }

}
