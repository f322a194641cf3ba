/*
 * Shows a dialog with the offline game's image; closing it in any way, including Back, calls
 * Launcher's onExit and exitSystem. isOffline decides from OfflineManager's data whether to open
 * this dialog on Launcher.activity.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;

public class LoginOfflineWindow extends BaseDialog {
    private ImageView iv_tips;

    public LoginOfflineWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_offline;
    }

    @Override
    public void initView(View view) {
        iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                OfflineGame offlineGame = OfflineManager.getInstance().getOffineGame();
                // The image loads on each show and is skipped when no offline game is set.
                if (offlineGame != null)
                    Glide.with(getContext().getApplicationContext()).load(offlineGame.getImgUrl()).centerCrop().into(iv_tips);
            }
        });
        // Dismissal always leads to exit, so the app cannot continue past this dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Launcher.getInstance().onExit();
                Launcher.getInstance().exitSystem();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Returns false when there is no offline game or its login status is "1". Any other status,
     * including null, shows the dialog and returns true.
     */
    public static boolean isOffline() {
        OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
        if (offineGame != null) {
            String loginStatus = offineGame.getLoginStatus();
            if ("1".equals(loginStatus)) {
                return false;
            } else {
                new LoginOfflineWindow(Launcher.activity).show();
                return true;
            }
        }
        return false;
    }
}
