/*
 * Handles the buttons of the login chooser. Each one records an analytics event and then opens the
 * window or outside login of its way. The windows get closeChooser, so a completed login there
 * closes the chooser. The visitor window reports through its own callback, and the channel login
 * closes the chooser at once. context() unwraps the dialog's context down to an Activity, which
 * the QQ login and the event calls cast to. setLoginBtn turns the numeric login type of a tile
 * into its icon and title.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;
import com.tencent.tauth.Tencent;

/**
 * The choices of the login chooser. Each opens the window of its way of login; a finished login
 * closes the chooser.
 */
public class LoginMainPresenter extends BasePresenter<LoginMainContract.View> {

    /**
     * Passed to each login window; onComplete dismisses the chooser dialog.
     */
    private final LoginTvDialog.LoginCompleteListener closeChooser = new LoginTvDialog.LoginCompleteListener() {
        @Override
        public void onComplete() {
            mvpDialog.dismiss();
        }
    };

    public LoginMainPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    /** The activity the chooser shows over. */
    private Context context() {
        // Walks the wrappers down to the first Activity. mEvent and loginByQQ cast the result, so
        // the chooser has to be shown over an Activity.
        Context c = mvpDialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    public void loginByAccount() {
        mEvent(LoginTvDialog.LoginType.Guest);
        new LoginByAccountDialog(context(), closeChooser).show();
    }

    /** The WeChat app on a phone that has it, else the QR window. */
    public void loginByWeChat() {
        mEvent(LoginTvDialog.LoginType.WeiXin);
        // The app route needs both a phone-sized screen and WeChat installed; any other device
        // gets the QR window.
        if (DensityUtil.isPhone(context()) && WxLoginHelper.getInstance().isWeChatInstalled(context())) {
            WxLoginHelper.getInstance().resetAsyncAccount();
            boolean sent = WxLoginHelper.getInstance().regToWeichat(context(), DatConfigManager.getInstance().getWxAppId());
            // CAN_SHOW_EXIT is saved as the opposite of what regToWeichat returns. For example, a
            // true result saves false.
            PreferenceUitl.getInstance(context()).saveBoolean(LoginTvDialog.CAN_SHOW_EXIT, !sent);
        } else {
            new LoginByWeChatDialog(context(), closeChooser).show();
        }
    }

    /** The remembered number when there is one, else a new number. */
    public void loginByPhone() {
        mEvent(LoginTvDialog.LoginType.SMS);
        // A number saved under "LoginSmsWindowNumber" opens the quick window. Otherwise the screen
        // orientation picks the portrait or the landscape SMS window.
        if (PreferenceUitl.getInstance(context()).getString("LoginSmsWindowNumber", null) != null) {
            new LoginPhoneFastDialog(context(), closeChooser).show();
        } else if (DeviceState.getOrientation(context()) == Configuration.ORIENTATION_PORTRAIT) {
            new LoginByPhonePortraitDialog(context(), closeChooser).show();
        } else {
            new LoginByPhoneDialog(context(), closeChooser).show();
        }
    }

    /** A phone scans the account QR of the TV; the TV shows how. */
    public void loginBySync() {
        mEvent(LoginTvDialog.LoginType.Synch);
        AsyncAccount.removeCache(context());
        // A phone opens the scanner; any other device shows the sync window.
        if (DensityUtil.isPhone(context())) {
            Launcher.getInstance().startScanner();
        } else {
            new SyncAccountWindow(context()).show();
        }
    }

    public void loginByVisitor() {
        mEvent(LoginTvDialog.LoginType.Guest);
        // The visitor window reports a boolean instead of calling closeChooser, and the chooser
        // stays open when it reports failure.
        new FastLoginDialog(context(), new LoginStatus() {
            @Override
            public void onComplete(boolean success) {
                if (success) {
                    mvpDialog.dismiss();
                }
            }
        }).show();
    }

    /** QQ login through the QQ SDK; its answer goes to QQLoginHelper. */
    public void loginByQQ() {
        UMEvent.onEvent(context(), "LOGIN_OPTION_qq_btn_clicked");
        // A Tencent instance is made on each click with the configured QQ app id. The answer goes
        // to the listener from QQLoginHelper, not back to this presenter.
        Tencent tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), context());
        tencent.login((Activity) context(), "all", QQLoginHelper.getInstance().getIUiListener());
    }

    public void loginByChannel() {
        mEvent(LoginTvDialog.LoginType.Other);
        Launcher.getInstance().thirdLogin();
        // Hands the login to the channel SDK and closes the chooser right away, without waiting
        // for a result.
        XYSDK.getInstance().login();
        mvpDialog.dismiss();
    }

    /** Shows the tile as the button of its login type. */
    public void setLoginBtn(LoginItem item, LoginBtnItem btn) {
        // Types 1 to 5 have fixed icons and titles. Any other value, such as 0 or 6, takes the
        // icon and the account description from SubjectManager.
        switch (btn.getLoginType()) {
            case 1:
                item.setIcon(R.drawable.login_menu_weichat);
                item.setTitle("微信登录");
                break;
            case 2:
                item.setIcon(R.drawable.login_menu_phone);
                item.setTitle("手机号登录");
                break;
            case 3:
                item.setIcon(R.drawable.icon_third_seletor);
                item.setTitle("账号登录");
                break;
            case 4:
                item.setIcon(R.drawable.login_menu_norlalor);
                item.setTitle("游客登录");
                break;
            case 5:
                item.setIcon(R.drawable.icon_qq);
                item.setTitle("QQ登录");
                break;
            default:
                item.setIcon(SubjectManager.getInstance().getLoginIcon());
                item.setTitle(SubjectManager.getInstance().getAccountDesc() + "登录");
        }
        // The tile is made visible in every case, the default one included.
        item.setVisibility(View.VISIBLE);
    }

    /**
     * Records the login-type event; the (Activity) cast needs context() to have found an Activity.
     */
    public void mEvent(LoginTvDialog.LoginType type) {
        UMEvent.umevent((Activity) context(), type);
    }
}
