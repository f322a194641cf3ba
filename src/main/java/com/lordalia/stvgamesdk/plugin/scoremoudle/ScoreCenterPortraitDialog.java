/*
 * Shows the task centre dialog: on every show it asks ScoreCenterPresenter for the points task and
 * fills the progress bar and texts from the answer. The score reported through getMyScoreSuccess
 * is kept in myScore. It is handed to the detail dialog and the exchange window that the two
 * tappable texts open. The dialog registers itself as the exchange window's listener, so a
 * completed exchange makes it load the task again.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.scoremoudle.presenter.ScoreCenterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * The task centre in portrait: task progress, the user's points (opens the details) and the
 * exchange of points for Y coins.
 */
public class ScoreCenterPortraitDialog extends BaseMvpDialog<ScoreCenterContract.View, ScoreCenterPresenter>
        implements ScoreCenterContract.View, ExchangeWindow.OnExchangeCompleteListener {
    private TextView tvMyScore, tvTaskDes, tvTaskProgress;
    private ProgressBar taskProgress;
    /**
     * Null until getMyScoreSuccess runs; until then the detail dialog receives 0 in its place.
     */
    private String myScore;

    public ScoreCenterPortraitDialog(Context context) {
        super(context);
    }

    @Override
    protected ScoreCenterPresenter createPresenter() {
        return new ScoreCenterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_portrait;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction(mContext.getString(R.string.task_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMyScore = (TextView) view.findViewById(R.id.tv_my_score);
        tvTaskDes = (TextView) view.findViewById(R.id.tv_task_des);
        tvTaskProgress = (TextView) view.findViewById(R.id.tv_task_progress);
        taskProgress = (ProgressBar) view.findViewById(R.id.task_progress);
        tvMyScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new detail dialog is made on each tap, holding the score as it is at that
                // moment.
                new ScoreDetailDialog(mContext, myScore == null ? "0" : myScore).show();
            }
        });
        view.findViewById(R.id.tv_score_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeWindow window = new ExchangeWindow(mContext);
                window.setOnExchangeCompleteListener(ScoreCenterPortraitDialog.this);
                // Gives the window the score already known, so it has a total before its own
                // request, started in show, answers; a null score shows as 0 there.
                window.setTotalScore(myScore);
                window.show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        presenter.getScoreTask();
    }

    @Override
    public void onComplete() {
        presenter.getScoreTask();
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(mContext, error);
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean data) {
        // Max is set before progress so the value is measured against the new range. With
        // endNumber 5 and starNumber 2, the bar is two fifths full and the progress text gets 2
        // and 5.
        taskProgress.setMax(data.getEndNumber());
        taskProgress.setProgress(data.getStarNumber());
        tvTaskDes.setText(mContext.getString(R.string.task_title_des, data.getEndNumber() + ""));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress, data.getStarNumber() + "", data.getEndNumber() + ""));
    }

    @Override
    public void getMyScoreSuccess(String score) {
        myScore = score;
        tvMyScore.setText(mContext.getString(R.string.my_score, score));
    }
}
