/*
 * Presenter for the points-exchange screen. It loads the exchange rule list, submits an exchange
 * for one rule id, and fetches the user's total score. Each method starts one asynchronous request
 * through `Api` and passes the outcome to the view from the callback. The `Context` is taken once
 * from the owning dialog and reused by every request, either directly or to look up the user
 * token.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ExchangePresenter extends BasePresenter<ExchangeContract.View> implements ExchangeContract.Presenter  {

    /**
     * Captured once in the constructor from the dialog passed to `super`. `getExchangeList` and
     * `exchangeYcoin` hand it to `Api`, and `getTotalScore` uses it only to read the token.
     */
    private final Context context;

    public ExchangePresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        context = baseMvpDialog.getContext();
    }

    @Override
    public void getExchangeList() {

        // The parsed `ExchangeBean` goes to the view unchanged. On failure, only the exception
        // message reaches the view, not the exception itself.
        Api.getIntegralRuleList(context, new JsonCallback<ExchangeBean>() {

            @Override
            public void onError(Exception e) {
                getView().getExchangeListError(e.getMessage());
            }

            @Override
            public void onResponse(ExchangeBean exchangeBean) {
                getView().getExchangeListSuccess(exchangeBean);
            }
        });
    }

    @Override
    public void exchangeYcoin(String id) {

        Api.integralExchangeYcoin(context, id, new JsonCallback<ExchangeResult>() {

            @Override


            public void onResponse(ExchangeResult exchangeResult) {

               // `getFlag()` is read as a status code: 1 is success. 0 shows a prompt to join the
               // points tasks before exchanging. 2 shows a not-enough-points message. Any other
               // value triggers no view call at all.
               if (exchangeResult.getFlag()==1){

                   getView().exchangeYCoinSuccess();
               }else if (exchangeResult.getFlag()==0){

                   getView().onError("请参与积分任务，再兑换积分");
               }else if (exchangeResult.getFlag()==2){

                   getView().onError("剩余积分不足");
               }
            }

            @Override
            public void onError(Exception e) {
                // Transport or parse failures reuse the same `onError` view path as the flag 0 and
                // flag 2 messages, so the view cannot tell them apart.
                getView().onError(e.getMessage());
            }
        });
    }

    @Override
    public void getTotalScore() {

        // `getMyScore` takes the token rather than a `Context`, so the token is resolved here
        // before the request starts.
        String userTk = InitInfo.getUserTk(context);

        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback" , "get my score has exception :" + e.getMessage());

                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String myScoreBean) {
                LOG.i("JsonCallback" , "get my score result = " + myScoreBean );

                // The response is kept as a raw string and is not parsed, so the view is
                // responsible for interpreting it.
                getView().getTotalScoreSuccess(myScoreBean);
            }
        });


    }
}
