package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * Real-name certification switch and its notes (must / need not certify).
 */
public class CardResult {
    private String mustCertificationNote;
    private String notMustCertificationNote;
    /** 1: real-name certification is on; mustCertification 1: it is mandatory; payLimitOpen 1: pay checks. */
    private int certificationOpen;
    private int mustCertification;
    private int payLimitOpen;

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }

    public int getCertificationOpen() {
        return certificationOpen;
    }

    public int getMustCertification() {
        return mustCertification;
    }

    public int getPayLimitOpen() {
        return payLimitOpen;
    }
}
