/*
 * Presenter bound to a BaseMvpDialog whose only action logs the current user out through the
 * launcher's UserLogin.
 */
package com.lordalia.stvgamesdk.plugin.addication.presenter;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class AddictionPresenter extends BasePresenter<AddictionContract.View> implements AddictionContract.Presenter {

    public AddictionPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    @Override
    public void logout() {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        // With no UserLogin the call does nothing: there is no server logout, and the dialogs are
        // left open.
        if (userLogin != null) {
            LOG.i("sjy", "AddictionPresenter logout");
            userLogin.userLogoutFromServer();
            // Runs after the server logout call has started, so the DialogManager is cleared only
            // on the logout path.
            DialogManager.getInstance().clear();
        }
    }
}
