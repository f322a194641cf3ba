/*
 * Callbacks the register and bind window gives its presenter: results of the remotely typed input,
 * of registration (account and plain password on success) and of visitor binding.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

/**
 * Account registration and visitor binding, with the remotely typed input.
 */
public interface RegisterContract {

    interface View {
        void onInputContentError(String error);

        void onInputContentSuccess(String content);

        void registerSuccess(String account, String pwd);

        void registerFailed(String info);

        void bindSuccess(AccountBindBean result);

        void bindFailed(String info);
    }
}
