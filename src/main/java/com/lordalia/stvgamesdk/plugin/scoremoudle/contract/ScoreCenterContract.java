/*
 * Declares the calls between the task centre screen and its presenter, which loads the task and
 * reports the task, the score or an error.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;

/**
 * Score (task) centre screen and its presenter.
 */
public interface ScoreCenterContract {

    interface View {
        void onError(String error);

        void getScoreTaskSuccess(ScoreTaskBean data);

        void getMyScoreSuccess(String score);
    }

    interface Presenter {
        void getScoreTask();
    }
}
