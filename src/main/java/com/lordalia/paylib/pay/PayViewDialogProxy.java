/*
 * Routes every PayView call to one of two QRCodeDialog slots, chosen again on each call by
 * current() from the portrait dialog's screen orientation. Dialogs fill their slot through
 * injectPayView. The focus listener is the one call given to both slots at once.
 */
package com.lordalia.paylib.pay;

import android.content.res.Configuration;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * The TV cashier behind the PayView interface: holds the landscape and the portrait QRCodeDialog
 * (each registers itself when built) and hands every call to the one that fits the screen.
 */
public class PayViewDialogProxy implements PayView {
    private static final PayViewDialogProxy INSTANCE = new PayViewDialogProxy();

    private QRCodeDialog landscape;
    private QRCodeDialog portrait;

    private PayViewDialogProxy() {
    }

    public static PayViewDialogProxy getInstance() {
        return INSTANCE;
    }

    /**
     * A QRCodePortraitDialog goes into the portrait slot and any other QRCodeDialog into the
     * landscape slot; a second dialog of the same kind replaces the first.
     */
    public void injectPayView(QRCodeDialog dialog) {
        if (dialog instanceof QRCodePortraitDialog) {
            portrait = dialog;
        } else {
            landscape = dialog;
        }
    }

    /**
     * Picks portrait only when a portrait dialog is registered and its context reports portrait.
     * Otherwise it returns landscape, even when none is registered, so the delegating methods need
     * that dialog in place. Example: with both registered and the screen in landscape, it gives
     * landscape.
     */
    private QRCodeDialog current() {
        if (portrait != null && DeviceState.getOrientation(portrait.getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return portrait;
        }
        return landscape;
    }

    @Override
    public void setPayTypeFocuslsn(View.OnFocusChangeListener listener) {
        // Set once at start: both dialogs get it, whichever orientation the game shows later.
        if (landscape != null) landscape.setPayTypeFocuslsn(listener);
        if (portrait != null) portrait.setPayTypeFocuslsn(listener);
    }

    @Override
    public void setRebate(boolean rebate) {
        current().setRebate(rebate);
    }

    @Override
    public void setyCoinFlag(String yCoinFlag) {
        current().setyCoinFlag(yCoinFlag);
    }

    @Override
    public void setrCoinFlag(String rCoinFlag) {
        current().setrCoinFlag(rCoinFlag);
    }

    @Override
    public boolean isShowDialog() {
        // Checks only the dialog for the current orientation, so a dialog of the other orientation
        // that is still showing is not seen.
        return current().isShowing();
    }

    @Override
    public void dismissDialog() {
        current().dismissQRDialog();
    }

    @Override
    public void showTVPayDialog(String amount, String cpName, String productName) {
        current().showTVPayDialog(amount, cpName, productName);
    }

    @Override
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        current().setPhonePayClickLsn(lsn);
    }

    @Override
    public void showYPayBtn() {
        current().showYPayBtn();
    }

    @Override
    public void hideYPayBtn() {
        current().hideYPayBtn();
    }

    @Override
    public void updateUI(String payType2, String channel) {
        current().updateUI(payType2, channel);
    }

    @Override
    public void showQRImage(String codeUrl, String channel) {
        current().showQRImage(codeUrl, channel);
    }

    @Override
    public void getServerInfo() {
        current().getServerInfo();
    }
}
