package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat app: registers the game's WeChat app id and asks the app for an
 * authorization (state "login", or "bind" when a guest binds WeChat, with the synced account if one
 * is set). The host hands the app's answer to {@link #requsetWxLoginInfo}, which trades the code for
 * a login (USER_WE_CHAT_LOGIN); the login is kept for the login screens and broadcast inside the app
 * (LocalBroadcastManager) as "com.lordalia.remote.wx.login.received" with extra "wx_login_info".
 */
public class WxLoginHelper {
    private static final String TAG = "WxLoginHelper";
    private static final String ACTION_LOGIN_RECEIVED = "com.lordalia.remote.wx.login.received";
    private static final String EXTRA_LOGIN_INFO = "wx_login_info";
    private static final String STATE_LOGIN = "login";
    private static final String STATE_BIND = "bind";
    private static WxLoginHelper instance;

    private AsyncAccount asyncAccount;
    private LoginResult loginInfo;

    public static synchronized WxLoginHelper getInstance() {
        if (instance == null) {
            instance = new WxLoginHelper();
        }
        return instance;
    }

    public boolean isWeChatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public boolean regToWeichat(Context context, String wxAppId) {
        return regToWeichat(context, wxAppId, true);
    }

    /**
     * Sends the authorization request; false when WeChat is missing or the request was not sent.
     *
     * @param isLogin false when the authorization binds WeChat to the current guest account
     */
    public boolean regToWeichat(Context context, String wxAppId, boolean isLogin) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, "请先安装微信");
            return false;
        }
        api.registerApp(wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = isLogin ? STATE_LOGIN : STATE_BIND;
        return api.sendReq(req);
    }

    public void requsetWxLoginInfo(final Context context, BaseResp resp) {
        if (resp == null || resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            LOG.i(TAG, "WeChat authorization ended: " + (resp == null ? null : resp.errCode));
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        String account = asyncAccount == null ? null : GsonUtil.bean2Json(asyncAccount);
        Api.userWeChatLogin(auth.code, auth.state, account, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                loginInfo = result;
                Intent intent = new Intent(ACTION_LOGIN_RECEIVED);
                intent.putExtra(EXTRA_LOGIN_INFO, result);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "WeChat login failed: " + e.getMessage());
                ToastUtil.show(context, "微信登录失败");
            }
        });
    }

    public void setAsyncAccount(AsyncAccount account) {
        asyncAccount = account;
    }

    public void resetAsyncAccount() {
        asyncAccount = null;
    }

    /** The WeChat login not yet taken up by a login screen, or null. */
    public LoginResult getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginResult loginInfo) {
        this.loginInfo = loginInfo;
    }
}
