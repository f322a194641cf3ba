/*
 * Runs token checks on a main-looper Handler in two ways: a self-rescheduling periodic runnable
 * started by run(), and a single delayed runnable started by startCheck. Each check reads the
 * stored user token and sends it to the check-token API. A ResultException leads to show(), which
 * stops the periodic chain and opens at most one TokenInvalidDialog at a time. Other errors are
 * only logged.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks that the login token is still valid: after login and then every few minutes, or at once
 * when the stream reports a token error. A token the server no longer accepts (code 401, e.g. the
 * account signed in elsewhere) or refuses otherwise ends the session through TokenInvalidDialog.
 */
public class CheckTokenManager {
    private static final String TAG = "CheckTokenManager";
    /**
     * A ResultException with this code selects the invalid-token message, and any other result
     * code selects the general token-error message.
     */
    private static final int CODE_INVALID = 401;
    /**
     * 5 × 60 × 1000 = 300000 ms between periodic checks.
     */
    private static final long INTERVAL = 5 * 60 * 1000;
    private static final CheckTokenManager INSTANCE = new CheckTokenManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenInvalidDialog dialog;

    public static CheckTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Schedules itself again after each check, so the chain only ends when show() removes it.
     */
    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    /** Checks now and then every INTERVAL. */
    public void run() {
        // Removing first keeps repeated run() calls from starting parallel chains, and the next
        // check happens immediately.
        handler.removeCallbacks(periodic);
        handler.post(periodic);
    }

    /** One check after delaySeconds. */
    public void startCheck(int delaySeconds) {
        // A new call replaces a pending one rather than adding a second. The 1000L multiplication
        // is done in long, so for example 3 gives 3000 ms.
        handler.removeCallbacks(once);
        handler.postDelayed(once, delaySeconds * 1000L);
    }

    private void check() {
        // A missing activity or an empty token skips the request, but the periodic runnable still
        // reschedules, so checking resumes once a token exists.
        String token = Launcher.activity == null ? null : InitInfo.getUserTk(Launcher.activity);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        Api.request(ApiConstant.CHECK_TOKEN, params, new JsonCallback<String>() {
            @Override
            public void onResponse(String data) {
                LOG.i(TAG, "token valid");
            }

            @Override
            public void onError(Exception e) {
                // Only server result errors end the session. Network or parsing failures are
                // logged and the next periodic check tries again.
                if (e instanceof ResultException) {
                    show(((ResultException) e).getCode() == CODE_INVALID);
                } else {
                    LOG.e(TAG, "token check failed: " + e);
                }
            }
        });
    }

    private void show(boolean invalid) {
        // The periodic chain stops even when no dialog is shown below, so only a new run() call
        // restarts it.
        handler.removeCallbacks(periodic);
        // Prevents a second dialog while one is already showing, and avoids showing one on a
        // finishing activity.
        if (Launcher.activity == null || Launcher.activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new TokenInvalidDialog(Launcher.activity);
        if (invalid) {
            dialog.setTokenInvalid();
        } else {
            dialog.setTokenError();
        }
        dialog.show();
    }
}
