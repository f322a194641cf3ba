package com.lordalia.stvgamesdk.plugin.addication;

import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

/**
 * Real-name certification state: the server's switches (certification on, mandatory, pay limit;
 * all off until the switch answer arrives), whether the user is certified, and a callback waiting
 * for the certification dialog to close.
 */
public class CertificationHelper {
    private static final CertificationHelper INSTANCE = new CertificationHelper();

    private CardResult cardResult;
    private boolean realNameState;
    private CertificationDialog.CertificationDialogCallback callback;

    public static CertificationHelper getInstance() {
        return INSTANCE;
    }

    public void saveCardInfo(CardResult cardResult) {
        this.cardResult = cardResult;
    }

    public boolean certificationOpen() {
        return cardResult != null && cardResult.getCertificationOpen() == 1;
    }

    public boolean mustCertification() {
        return cardResult != null && cardResult.getMustCertification() == 1;
    }

    public boolean payLimitOpen() {
        return cardResult != null && cardResult.getPayLimitOpen() == 1;
    }

    public void setRealNameState(boolean certified) {
        realNameState = certified;
    }

    public boolean getRealNameAuthentication() {
        return realNameState;
    }

    /** The callback run once by the next executeCallback. */
    public void setOnCertification(CertificationDialog.CertificationDialogCallback callback) {
        this.callback = callback;
    }

    /** Runs the waiting callback: ok() when the user is certified now, else cancel(). */
    public void executeCallback() {
        CertificationDialog.CertificationDialogCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        if (realNameState) {
            cb.ok();
        } else {
            cb.cancel();
        }
    }
}
