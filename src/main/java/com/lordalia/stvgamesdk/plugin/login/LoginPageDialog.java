/*
 * Lays out one login page chosen by the subclass through createPage. While the window is open, it
 * registers itself with LoginStatusManager so the page's result comes back to its onComplete. The
 * show listener saves the previous status and installs this dialog. The dismiss listener restores
 * the previous status only if this dialog is still the current one. onComplete closes the window
 * and forwards the result to the listener and to the optional wrapped status.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * A window around one page of the TV login (phone, WeChat QR, ...). While it shows, the page reports
 * to it through LoginStatusManager; the result closes it and goes to the caller's listener.
 */
public abstract class LoginPageDialog extends BaseDialog implements LoginStatus {
    protected BaseFragmentLayout page;
    private LoginTvDialog.LoginCompleteListener listener;
    private LoginStatus status;
    /**
     * The status that was active when this window appeared, put back on dismiss.
     */
    private LoginStatus previous;

    protected LoginPageDialog(Context context, LoginTvDialog.LoginCompleteListener listener, LoginStatus status) {
        super(context);
        this.listener = listener;
        this.status = status;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                previous = LoginStatusManager.getInstance().getLoginStatus();
                LoginStatusManager.getInstance().setLoginStatus(LoginPageDialog.this);
                onUMEventStart();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If another page registered itself after this one, restoring here would overwrite
                // it, so the restore only happens while this dialog is still current.
                if (LoginStatusManager.getInstance().getLoginStatus() == LoginPageDialog.this) {
                    LoginStatusManager.getInstance().setLoginStatus(previous);
                }
                onUMEventEnd();
            }
        });
    }

    /** The page; called while the window is built, before subclass fields are set. */
    protected abstract BaseFragmentLayout createPage();

    @Override
    public int getLayout() {
        return R.layout.layout_login_page_dialog;
    }

    @Override
    public void initView(View view) {
        // The container must be set up before createPage's page is shown in it.
        getFragmentLayoutManager().setUp((FrameLayout) view.findViewById(R.id.fl_login_page));
        page = createPage();
        getFragmentLayoutManager().show(page);
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show so the page's first view is attached when it takes
        // focus.
        page.getFirstFocusView().requestFocus();
    }

    @Override
    public void onComplete(boolean success) {
        dismiss();
        // The listener hears only about success, while the wrapped status receives both success
        // and failure.
        if (success && listener != null) {
            listener.onComplete();
        }
        if (status != null) {
            status.onComplete(success);
        }
    }
}
