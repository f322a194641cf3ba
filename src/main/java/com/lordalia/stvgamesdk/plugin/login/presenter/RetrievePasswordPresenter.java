/*
 * Looks up the account typed in the first recovery step. A name that is empty or fails the local
 * account rule is rejected without a request; otherwise the server's answer decides. A "success"
 * flag passes the returned bind info to the view. Any other flag shows the same not-found text as
 * a bad name, and network errors get their own message.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.Util;

/**
 * Checks that the account to recover exists and how it can be recovered.
 */
public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordContract.View> {

    public RetrievePasswordPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    public void confirmAccount(String account) {
        if (TextUtils.isEmpty(account) || !Util.isAccountLegal(account)) {
            failed("账号不存在");
            return;
        }
        Api.isXYAccountExist(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onResponse(XYBindInfo info) {
                // Comparing from the literal makes a null flag count as not found.
                if ("success".equals(info.getFlag())) {
                    if (isViewAttach()) {
                        getView().confirmAccountSuccess(info);
                    }
                } else {
                    failed("账号不存在");
                }
            }

            @Override
            public void onError(Exception e) {
                failed("网络异常,请稍后重试~");
            }
        });
    }

    private void failed(String msg) {
        if (isViewAttach()) {
            getView().confirmAccountFailed(msg);
        }
    }
}
