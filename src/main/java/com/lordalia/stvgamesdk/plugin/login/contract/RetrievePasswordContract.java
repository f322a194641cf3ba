package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;

/**
 * First step of password recovery: does the account exist, and how can it be recovered.
 */
public interface RetrievePasswordContract {

    interface View {
        void confirmAccountSuccess(XYBindInfo info);

        void confirmAccountFailed(String info);
    }
}
