package com.lordalia.paylib.pay;

import android.view.View;

/**
 * The TV cashier as the pay flow drives it: amount and product, pay-type buttons (their focus
 * chooses the channel), the QR of the chosen channel, and the coin account panel.
 */
public interface PayView {
    void setPayTypeFocuslsn(View.OnFocusChangeListener listener);

    void setRebate(boolean rebate);

    void setyCoinFlag(String yCoinFlag);

    void setrCoinFlag(String rCoinFlag);

    boolean isShowDialog();

    void dismissDialog();

    void showTVPayDialog(String amount, String cpName, String productName);

    void setPhonePayClickLsn(View.OnClickListener lsn);

    void showYPayBtn();

    void hideYPayBtn();

    void updateUI(String payType2, String channel);

    void showQRImage(String codeUrl, String channel);

    void getServerInfo();
}
