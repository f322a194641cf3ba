/*
 * Resolves a channel code to a PayType, picks the scan tip and guide drawables for it, and passes
 * them to the view. When isYouHao() is true, it uses the jw_ picture sets. getServerInfo loads the
 * user's coin data through the plugin Api and reports it back only while the view is attached.
 */
package com.lordalia.paylib.pay.presenter;

import android.content.Context;
import android.view.View;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the TV cashier: the scan tip and guide pictures of a channel, the coin balance of
 * the user, the pay-type buttons' enabled state, and the coin top-up.
 */
public class QRCodePresenter extends BasePresenter<QRCodeContract.View> implements QRCodeContract.Presenter {

    public QRCodePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    /**
     * Boxes the resource ids into a new list in argument order, which is the order the view
     * receives them.
     */
    private static List<Integer> images(int... ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<Integer> wxImages(boolean youHao) {
        return youHao ? images(R.drawable.jw_wx_help1_a, R.drawable.jw_wx_help2_a, R.drawable.jw_wx_help3_a)
                : images(R.drawable.wx_help1_a, R.drawable.wx_help2_a, R.drawable.wx_help3_a);
    }

    private static List<Integer> zfbImages(boolean youHao) {
        return youHao ? images(R.drawable.jw_zfb_help1_a, R.drawable.jw_zfb_help2_a)
                : images(R.drawable.zfb_help1_a, R.drawable.zfb_help2_a);
    }

    /**
     * channel is the code of the focused button or of the caller's pay type; payType2 picks the
     * app guide of a yinlian QR (the phone's button code, empty on TV).
     */
    @Override
    public void updateUI(String payType2, String channel) {
        // Scans every PayType without stopping, so if two types shared a code the last one would
        // win. A code that matches none leaves payType null.
        PayType payType = null;
        for (PayType type : PayType.values()) {
            if (type.getCode().equals(channel)) {
                payType = type;
            }
        }
        // Returns without touching the view both for an unknown channel and once the view is
        // detached.
        if (payType == null || !isViewAttach()) {
            return;
        }
        boolean youHao = SubjectManager.getInstance().isYouHao();
        String title;
        List<Integer> list;
        switch (payType) {
            // ypay gets an empty tip and no pictures.
            case ypay:
                title = "";
                list = new ArrayList<>();
                break;
            case tenpay:
                title = "使用微信扫描二维码";
                list = wxImages(youHao);
                break;
            case alipay:
            case huabeiqrpay:
                title = "使用支付宝扫描二维码";
                list = zfbImages(youHao);
                break;
            // jd2dcodepay reuses the Alipay guide pictures with its own tip.
            case jd2dcodepay:
                title = "使用京东扫描二维码";
                list = zfbImages(youHao);
                break;
            case qqpay:
                title = "使用QQ扫描二维码";
                list = youHao ? images(R.drawable.jw_qq_guide1_a, R.drawable.jw_qq_guide2_a, R.drawable.jw_qq_guide3_a)
                        : images(R.drawable.qq_guide1_a, R.drawable.qq_guide2_a, R.drawable.qq_guide3_a);
                break;
            // Every other type, such as yinlian, is decided by payType2. The alipay code gives the
            // Alipay tip and pictures, and the tenpay code gives the WeChat ones. Anything else,
            // such as the empty string on TV, gives the bank tip with the zhaoshang pictures.
            default:
                if (PayType.alipay.getCode().equals(payType2)) {
                    title = "使用支付宝扫描二维码";
                    list = zfbImages(youHao);
                } else if (PayType.tenpay.getCode().equals(payType2)) {
                    title = "使用微信扫描二维码";
                    list = wxImages(youHao);
                } else {
                    title = "使用招商银行扫描二维码";
                    list = images(R.drawable.zhaoshang_help1_a, R.drawable.zhaoshang_help2_a);
                }
                break;
        }
        getView().initUpdateUI(title, list, payType);
    }

    @Override
    public void getServerInfo() {
        Context context = mvpDialog.getContext();
        Api.ucGetUserInfo(context, new JsonCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo info) {
                // The answer can arrive after the dialog is closed, so it is delivered only while
                // the view is attached.
                if (isViewAttach()) {
                    getView().getServerInfoSuccess(info);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (isViewAttach()) {
                    getView().onError(ex.getMessage());
                }
            }
        });
    }

    @Override
    public void setForbid(boolean enable, float alpha, View... buttons) {
        // Passing false and 0.5, for example, disables, unfocuses and dims each button, so the
        // remote can no longer move focus onto it; true and 1f restore it. Passing no buttons does
        // nothing.
        for (View button : buttons) {
            button.setEnabled(enable);
            button.setFocusable(enable);
            button.setAlpha(alpha);
        }
    }

    @Override
    public void showWallet() {
        // Opens a new wallet dialog on each call, using the cashier's context.
        new UserWalletDialog(mvpDialog.getContext()).show();
    }
}
