package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * Real-name state of the account: certification 0 none, 1 or 2 done.
 */
public class CertificationState {
    private int certification;

    public int getCertification() {
        return certification;
    }

    @Override
    public String toString() {
        return "CertificationState{certification=" + certification + '}';
    }
}
