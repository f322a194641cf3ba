/*
 * Pairs the TV cashier view that the presenter updates with the presenter that the view calls.
 */
package com.lordalia.paylib.pay.contract;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.List;
import java.util.Map;

/**
 * The TV cashier's view and presenter.
 */
public interface QRCodeContract {

    interface View {
        void onError(String message);

        void getServerInfoSuccess(UCUserInfo ucUserInfo);

        /**
         * Receives the scan tip, the guide drawable ids in display order, and the PayType resolved
         * from the channel code.
         */
        void initUpdateUI(String title, List<Integer> guideImages, PayType channel);

        android.view.View getCurrentFocusView();

        Map<String, Integer> getViewId();
    }

    interface Presenter {
        void updateUI(String payType2, String channel);

        void getServerInfo();

        void setForbid(boolean enable, float alpha, android.view.View... buttons);

        void showWallet();
    }
}
