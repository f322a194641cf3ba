/*
 * Ties a two-step network round to the page's visibility. onShow calls loadQr, which sends the
 * user token to qrApi, draws the returned qrUrl as a bitmap, stores the ticket and schedules poll
 * on the main-thread handler. poll sends the ticket to pollApi: an error reposts it after
 * INTERVAL, while a response stops the round and passes the body to confirmed. The ticket field is
 * the shared token: stop() nulls it and cancels the handler, and each callback compares the ticket
 * it captured with the field, so answers from a stopped or replaced round are ignored.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Login (or binding) by scanning a QR code with the phone: while the page shows it fetches a QR
 * (qrUrl + ticket) and asks every two seconds whether the ticket was confirmed. A confirmed WeChat
 * login signs the user in; a confirmed binding only ends the page. The result goes to
 * LoginStatusManager.
 */
public class LoginByWechatLayout extends BaseFragmentLayout {
    /**
     * Delay before the first poll after the QR is shown and between a failed poll and the next
     * one.
     */
    private static final long INTERVAL = 2000;
    /**
     * Main looper, so poll and its follow-ups run where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String qrApi;
    private final String pollApi;
    /**
     * True only through the one-argument constructor; decides whether confirmed parses a
     * LoginResult and signs in or only reports success.
     */
    private final boolean login;
    private ImageView ivQr;
    private TextView tvHint;
    /**
     * Ticket of the current round; null means no round is active, which makes a pending poll
     * return at once.
     */
    private String ticket;

    public LoginByWechatLayout(Context context) {
        this(context, ApiConstant.GET_WX_QR, ApiConstant.appQrLoginInfo, true, "微信扫码登录");
    }

    /**
     * Binding variant: the caller chooses both endpoints and the title, and login is false.
     */
    public LoginByWechatLayout(Context context, String qrApi, String pollApi, String title) {
        this(context, qrApi, pollApi, false, title);
    }

    private LoginByWechatLayout(Context context, String qrApi, String pollApi, boolean login, String title) {
        super(context);
        this.qrApi = qrApi;
        this.pollApi = pollApi;
        this.login = login;
        View view = View.inflate(context, R.layout.layout_login_by_wechat, null);
        addView(view);
        ivQr = view.findViewById(R.id.iv_wx_qr);
        tvHint = view.findViewById(R.id.tv_wx_hint);
        ((ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_wechat_tips)).setTitleAndAction(title, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's action reports false to the registered receiver.
                report(false);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        loadQr();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Ends the round so no poll keeps running for a finished page.
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same cleanup when the view leaves the window, in case onFinish was not called.
        stop();
    }

    private void stop() {
        ticket = null;
        handler.removeCallbacks(poll);
    }

    private void loadQr() {
        // Ends any earlier round first, so a reload never leaves two poll chains.
        stop();
        tvHint.setText("二维码加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(getContext()));
        Api.request(qrApi, params, new JsonCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> data) {
                // A QR answer arriving after the page has hidden is dropped: nothing is drawn and
                // no polling starts.
                if (!isShowing()) {
                    return;
                }
                ticket = data.get("ticket");
                ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(getContext(), data.get("qrUrl"), null));
                tvHint.setText("请使用手机扫描二维码");
                handler.postDelayed(poll, INTERVAL);
            }

            @Override
            public void onError(Exception e) {
                // No poll is scheduled here and ticket stays null; a new round only starts with
                // the next onShow.
                tvHint.setText("二维码获取失败，请稍后重试");
            }
        });
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Captured so the callbacks can tell whether their round is still the current one.
            final String current = ticket;
            if (current == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("ticket", current);
            Api.request(pollApi, params, new JsonCallback<String>() {
                @Override
                public void onResponse(String data) {
                    // Any response counts as confirmation. stop() runs first, nulling the ticket,
                    // so a second response for the same ticket fails this check and cannot confirm
                    // twice.
                    if (current.equals(ticket)) {
                        stop();
                        confirmed(data);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (current.equals(ticket)) {
                        // Keeps polling with the same ticket for as long as this round is current.
                        handler.postDelayed(poll, INTERVAL);
                    }
                }
            });
        }
    };

    private void confirmed(String data) {
        if (login) {
            LoginResult result = GsonUtil.parseJsonToBean(data, LoginResult.class);
            // A body that does not parse to LoginResult shows an error hint and reports nothing.
            if (result == null) {
                tvHint.setText("登录异常");
                return;
            }
            UserLogin.setXYAccountName(result.getXyAccount());
            UserLogin.setUserNickName(result.getGameNickName());
            Launcher.getInstance().callNativeLogin(result);
            PreferenceUitl.getInstance(getContext()).saveInt("loginType", 1);
        }
        // Both modes report success here: login after signing in, binding straight away.
        report(true);
    }

    private void report(boolean success) {
        // With no receiver set, the result is dropped.
        if (LoginStatusManager.getInstance().getLoginStatus() != null) {
            LoginStatusManager.getInstance().getLoginStatus().onComplete(success);
        }
    }

    @Override
    public boolean needNextFocusView(View focused, int direction) {
        // True only for a move to the left; every other direction returns false.
        return direction == View.FOCUS_LEFT;
    }
}
