package com.lordalia.stvgamesdk.plugin.p;

import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;

/**
 * Starts the game hall through the launch intent built by `IntentUtil`, using the launcher's
 * context. It then finishes `Launcher.activity` when one is set, so this screen closes once the
 * hall starts. `onRefreshUi` tells the view the hall was launched; the result type is `Void`, so
 * `run` always returns null.
 */
public class OpenYGameHallPresenter extends BasePresenter<ICounterpartHangUpView, Void> {

    public OpenYGameHallPresenter(ICounterpartHangUpView view) {
        super(view);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgressChange(int now, int max) {

    }

    @Override
    public void onRefreshUi(ICounterpartHangUpView view, Void s) {
        view.onLaunchedYGameHall();
    }

    @Override
    public Void run() {
        // Any failure to resolve or start the intent propagates out of `run`, since nothing here
        // catches it.
        Intent launchIntent = IntentUtil.getYGameHallIntent();
        Launcher.getInstance().getContext().startActivity(launchIntent);
        if (Launcher.activity !=null) {
            Launcher.activity.finish();
        }
        return null;
    }
}
