/*
 * Declares the calls between the exchange screen and its presenter: the view asks for the rules,
 * the total and an exchange, and gets each result or error back.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;

/**
 * Score exchange screen and its presenter.
 */
public interface ExchangeContract {

    interface View {
        void getExchangeListSuccess(ExchangeBean exchangeBean);

        void getExchangeListError(String error);

        void exchangeYCoinSuccess();

        void onError(String error);

        void getTotalScoreSuccess(String score);
    }

    interface Presenter {
        void getExchangeList();

        void exchangeYcoin(String id);

        void getTotalScore();
    }
}
