/*
 * Checks the account forms with check, then either registers a new account or binds the signed-in
 * visitor account; in both cases the server gets the md5 of the password. An outcome reaches the
 * view only while the view is attached. After a successful registration with an invitation code,
 * the code is recorded in a separate request whose result is only logged. A PollingHelp, started
 * and stopped by the window through startPolling and stopPolling, passes remotely typed input on
 * to the view.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.RegisterResult;
import com.lordalia.stvgamesdk.plugin.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an account (then records the invitation code, if any), binds the visitor account to a
 * name and password, and polls the remote input of the register window.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> {
    /**
     * One poller per presenter; the constructor sets its listener once.
     */
    private final PollingHelp polling = new PollingHelp();

    public RegisterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        polling.setOnInputInfoListener(new PollingHelp.OnInputInfoListener() {
            @Override
            public void onError(String errorMsg) {
                if (isViewAttach()) {
                    getView().onInputContentError(errorMsg);
                }
            }

            @Override
            public void onSuccess(String content) {
                if (isViewAttach()) {
                    getView().onInputContentSuccess(content);
                }
            }
        });
    }

    public void startPolling(String uuid) {
        polling.startPolling(uuid);
    }

    public void stopPolling() {
        polling.stopPolling();
    }

    /** The input rules of the account forms; null when the input is fine. */
    private static String check(String account, String pwd, String pwdAgain) {
        // The rules run in this order, and the first broken one is the message. For example, an
        // empty account with a short password reports the empty account.
        if (TextUtils.isEmpty(account)) {
            return "账号不能为空";
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            return "密码不能为空";
        }
        if (!Util.isAccountLegal(account)) {
            return "请输入6-20位数字或字母";
        }
        // Only the first password is checked against the password rule; the second one only has to
        // equal it.
        if (!Util.isPWDLegal(pwd)) {
            return "请输入6-16位数字或字母";
        }
        if (!pwd.equals(pwdAgain)) {
            return "两次密码不一致，请重新输入";
        }
        return null;
    }

    public void register(final String account, final String pwd, String pwdAgain, final String invitationCode) {
        String error = check(account, pwd, pwdAgain);
        if (error != null) {
            registerFailed(error);
            return;
        }
        String vMacNum = String.valueOf(Launcher.getInstance().getInitInfo().getVMacNum());
        // The server gets the md5 of the password. The plain password goes back to the view only
        // on success.
        Api.xyRegister(Launcher.mAppName, account, Util.md5(pwd), vMacNum, new Api.ApiCallback<RegisterResult>() {
            @Override
            public void onResponse(RegisterResult result) {
                // A null flag becomes "", which falls to the default branch and reports an unknown
                // error.
                String flag = result.getFlag() == null ? "" : result.getFlag();
                switch (flag) {
                    case "success":
                        if (isViewAttach()) {
                            getView().registerSuccess(account, pwd);
                        }
                        // The code is recorded after the view has the success, and its outcome
                        // never changes what the view was told.
                        addInvitationCode(result.getXyAccount(), invitationCode);
                        break;
                    case "1001":
                        registerFailed("参数错误");
                        break;
                    case "1004":
                    case "1007":
                        registerFailed("账号已存在，请重新输入");
                        break;
                    case "1005":
                        registerFailed("应用名称错误");
                        break;
                    case "1006":
                    case "1009":
                        registerFailed("注册失败");
                        break;
                    default:
                        registerFailed("未知错误");
                }
            }

            @Override
            public void onError(Exception e) {
                registerFailed("网络异常,请稍后重试~");
            }
        });
    }

    private void addInvitationCode(String xyAccount, String code) {
        // With no code typed, nothing is recorded and no request is sent.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        params.put("userInvitationCode", code);
        Api.addUserInvitationRecord(params, new JsonCallback<AddInvitationCode>() {
            @Override
            public void onResponse(AddInvitationCode result) {
                LOG.i("RegisterPresenter", "invitation code added");
            }

            @Override
            public void onError(Exception e) {
                LOG.i("RegisterPresenter", "invitation code: " + e.getMessage());
            }
        });
    }

    private void registerFailed(String msg) {
        if (isViewAttach()) {
            getView().registerFailed(msg);
        }
    }

    /** Gives the signed-in visitor account the name and password. */
    public void bind(String name, String pwd, String pwdAgain, String code) {
        // Binding uses the same rules, so the name has to pass the account rule and both passwords
        // have to match.
        String error = check(name, pwd, pwdAgain);
        if (error != null) {
            bindFailed(error);
            return;
        }
        Api.visitorAccountBind(name, Util.md5(pwd), new JsonCallback<AccountBindBean>() {
            @Override
            public void onResponse(AccountBindBean bean) {
                // Only code 200 counts as success. Otherwise the server's message is shown, or a
                // default text when that message is empty.
                if (bean.getCode() == 200) {
                    if (isViewAttach()) {
                        getView().bindSuccess(bean);
                    }
                } else {
                    bindFailed(TextUtils.isEmpty(bean.getMessage()) ? "绑定失败" : bean.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                bindFailed("网络异常,请稍后重试~");
            }
        });
    }

    private void bindFailed(String msg) {
        if (isViewAttach()) {
            getView().bindFailed(msg);
        }
    }
}
