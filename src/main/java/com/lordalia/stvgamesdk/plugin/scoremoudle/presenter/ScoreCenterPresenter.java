/*
 * Presenter for the score center. A single `getScoreTask` call starts two independent requests
 * that share one user token: the task list and the user's current score. Each result is sent to
 * the view separately. A failure in either request goes to the same `onError` view method.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ScoreCenterPresenter extends BasePresenter<ScoreCenterContract.View> implements ScoreCenterContract.Presenter {

    private final Context context;

    public ScoreCenterPresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        context = baseMvpDialog.getContext();
    }

    @Override
    public void getScoreTask() {

        // Read once and shared by both requests below, so both use the same user token.
        String userTk = InitInfo.getUserTk(context);



        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback" , "get score task has exception = " + e.getMessage());

                // Only the message string is forwarded, so the view cannot tell whether the task
                // request or the score request failed.
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean scoreTaskBean) {

                        // Tasks reach the view only when the bean is non-null and `getEmpty()`
                        // equals "Y". Any other response is dropped silently, with neither a
                        // success call nor an error call.
                        if (scoreTaskBean != null && scoreTaskBean.getEmpty().equals("Y")){
                            getView().getScoreTaskSuccess(scoreTaskBean);
                        }
            }
        });


        // Started immediately after the task request without waiting for it. The score therefore
        // arrives through its own callback, `getMyScoreSuccess`, independent of the task result.
        Api.getMyScore(userTk, new JsonCallback<String> (){

            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback" , "get my score has exception :" + e.getMessage());

                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String myScoreBean) {
                LOG.i("JsonCallback" , "get my score result = " + myScoreBean );

                // As in `ExchangePresenter`, the score is passed on as an unparsed string.
                getView().getMyScoreSuccess(myScoreBean);
            }
        });

    }
}
