package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * Password recovery by the bound phone: send and check the SMS code.
 */
public interface RetrievePhoneContract {

    interface View {
        void getVerifySuccess();

        void onError(String info);

        void checkSmsSuccess(String token);
    }
}
