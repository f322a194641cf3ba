/*
 * A task-centre dialog that shows progress on a score task and the user's score, and offers a flow
 * to download or launch a separate app by a fixed package name. Each time the dialog is shown it
 * asks GameGiftPackagePresenter for the score task, and the results come back through the contract
 * callbacks, which fill the progress bar and the texts. Click handlers switch between the score
 * content panel, the download panel, the download-progress panel and the QR-code panel by calling
 * the presenter's showLayout and dismissLayout. The presenter also reports download progress,
 * success and failure, and sends the QR bitmap and panel switches back into this dialog. After an
 * exchange in ExchangeWindow, the task data is requested again.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own MVP view, focus listener, click listener and exchange listener, so every
 * callback from the presenter, the widgets and ExchangeWindow arrives at methods of this class.
 */
public class ScoreCenterDialog extends BaseMvpDialog<GameGiftPackageContract.View, GameGiftPackagePresenter>
        implements View.OnFocusChangeListener, GameGiftPackageContract.View, View.OnClickListener,ExchangeWindow.OnExchangeCompleteListener {

    private static final String TAG = "ScoreCenterDialog";
    private static final String TASK_NOT_EXIST = "1";

    private ImageView ivScoreSelectState;
    private TextView tvMyScore, tvScoreExchange;
    private TextView tvTaskDes, tvTaskOpen, tvTaskProgress;
    private ProgressBar taskProgressBar;
    private PercentRelativeLayout score_content_layout;

    /**
     * These panels and buttons belong to the download flow, and the click and download callbacks
     * swap them in and out in place of score_content_layout.
     */
    private PercentRelativeLayout rl_download_layout, rl_download_progress_layout, rl_qr_code_layout, rl_iv_y_app_download_qr_code_layout;
    private Button btu_cancel, btu_download, btu_qr_code_cancel;
    private TextView tv_download_tips;
    private ProgressBar pb_download_progress;

    private ImageView iv_y_app_download_qr_code;

    /**
     * Set only by getMyScoreSuccess and null until then; the detail dialog falls back to "0",
     * while the exchange window receives the value unchanged.
     */
    private String myScore;

    private boolean startDownloadTask;
    /**
     * The most recent task bean stored by getScoreTaskSuccess.
     */
    private ScoreTaskBean data;

    public ScoreCenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        // Passing this dialog as the view routes the presenter's callbacks back to the methods
        // below.
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout scoreTopBarLayout = findViewById(R.id.top_score_layout);
        PercentRelativeLayout scoreCenterLayout = findViewById(R.id.score_center_layout);
        score_content_layout = findViewById(R.id.score_content_layout);
        ivScoreSelectState = findViewById(R.id.iv_score_select);
        taskProgressBar = findViewById(R.id.task_progress);
        tvMyScore = findViewById(R.id.tv_my_score);
        tvScoreExchange = findViewById(R.id.tv_score_exchange);
        tvTaskDes = findViewById(R.id.tv_task_des);
        tvTaskOpen = findViewById(R.id.tv_task_open);
        tvTaskOpen.setOnClickListener(this);
        tvTaskProgress = findViewById(R.id.tv_task_progress);


        tvMyScore.setOnClickListener(this);
        tvScoreExchange.setOnClickListener(this);


        tvMyScore.setOnFocusChangeListener(this);
        // Focus changes on either view go to onFocusChange, which shows the selection marker only
        // while the score text has focus.
        scoreCenterLayout.setOnFocusChangeListener(this);


        rl_download_layout = findViewById(R.id.rl_download_layout);
        rl_qr_code_layout = findViewById(R.id.rl_qr_code_layout);

        rl_iv_y_app_download_qr_code_layout = findViewById(R.id.rl_iv_y_app_download_qr_code_layout);

        rl_download_progress_layout = findViewById(R.id.rl_download_progress_layout);


        tv_download_tips = findViewById(R.id.tv_download_tips);
        pb_download_progress = findViewById(R.id.pb_download_progress);

        btu_cancel = findViewById(R.id.btu_cancel);
        btu_cancel.setOnClickListener(this);

        btu_qr_code_cancel = findViewById(R.id.btu_qr_code_cancel);
        btu_qr_code_cancel.setOnClickListener(this);

        btu_download = findViewById(R.id.btu_download);
        btu_download.setOnClickListener(this);


        iv_y_app_download_qr_code = findViewById(R.id.iv_y_app_download_qr_code);


        // The request runs on every show, not once in initView, so reopening the dialog fetches
        // fresh task data.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                requestData();
            }
        });

        scoreTopBarLayout.setTitleAndAction(mContext.getString(R.string.task_center), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close action stops the download without checking its state first, then
                // dismisses the dialog.
                presenter.stopDownload();
                dismiss();
            }
        });
    }


    private void requestData() {
        presenter.getScoreTask();
    }

    /**
     * The bar's maximum is the end number and its progress is the start number, so start 3 and end
     * 5 fill the bar to 3/5 and the texts read with "5" and with "3","5". When the two are equal,
     * the open button takes the closed text and background and can no longer be clicked or
     * focused.
     */
    private void initData(ScoreTaskBean data) {
        int endNumber = data.getEndNumber();
        int starNumber = data.getStarNumber();
        taskProgressBar.setMax(endNumber);
        taskProgressBar.setProgress(starNumber);
        tvTaskDes.setText(mContext.getString(R.string.task_title_des, endNumber + ""));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress, starNumber + "", endNumber + ""));

        if(data.getEndNumber()==data.getStarNumber()) {
            tvTaskOpen.setText(R.string.task_close);
            tvTaskOpen.setClickable(false);
            tvTaskOpen.setFocusable(false);
            tvTaskOpen.setBackgroundResource(R.drawable.score_btu_task_open_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is handled on key-down only; a download is stopped only when the presenter reports
        // one running, and the event is still passed to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter.getDownloadState()) {
                presenter.stopDownload();
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        // An alpha of 00 gives a fully transparent background.
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG, "ScoreCenterDialog show");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG, "ScoreCenterDialog dismiss");
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LOG.i(TAG, "print focus view id :" + view.getId());
        // Any focus event from a view other than tv_my_score, here score_center_layout, hides the
        // marker whatever hasFocus is.
        switch (view.getId()) {
            case R.id.tv_my_score:
                if (hasFocus) {
                    ivScoreSelectState.setVisibility(View.VISIBLE);
                } else {
                    ivScoreSelectState.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                ivScoreSelectState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_score:
                new ScoreDetailDialog(mContext, myScore == null ? "0" : myScore).show();
                break;
            case R.id.tv_score_exchange:
                // Registering this dialog as the listener makes onComplete re-request the task
                // data once an exchange is done.
                ExchangeWindow window = new ExchangeWindow(mContext);
                window.setOnExchangeCompleteListener(this);
                window.setTotalScore(myScore);
                window.show();
                break;
            case R.id.tv_task_open:
                // If the package is already installed, only the button label changes to the "open"
                // text; the download URL is still requested, and the content panel is replaced by
                // the download panel.
                if(presenter.isInstallNorlaLor()){

                    btu_download.setText("打开");
                }
                presenter.requestDownloadUrl(0);
                presenter.showLayout(rl_download_layout);
                presenter.dismissLayout(score_content_layout);
                break;
            case R.id.btu_download:

                // The install state is checked again at click time; if the app is present it is
                // launched and the method returns without changing any panels.
                if (isInstallNorlaLor()) {
                    openApk();
                    return;
                }
                presenter.downloadApk();
                // Both buttons are hidden while the progress panel is up; the success and failure
                // callbacks show them again.
                presenter.dismissLayout(btu_download, btu_cancel);
                presenter.showLayout(rl_download_progress_layout);

                break;
            case R.id.btu_cancel:
                presenter.showLayout(score_content_layout);
                presenter.dismissLayout(rl_download_layout);
                break;
            case R.id.btu_qr_code_cancel:
                presenter.showLayout(score_content_layout);
                // Cancelling from the QR panel hides all three download-related panels so that
                // only the content panel remains.
                presenter.dismissLayout(rl_download_layout, rl_qr_code_layout, rl_download_progress_layout);
                break;
        }
    }

    /**
     * Builds a list of every installed package name from getInstalledPackages(0) and checks it for
     * the fixed name; a null list yields an empty list and so false.
     */
    private boolean isInstallNorlaLor() {
        PackageManager pm = mContext.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> packlist = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packlist != null) {
            for (int i = 0; i < packlist.size(); i++) {
                PackageInfo packageInfo = packlist.get(i);
                packageNames.add(packageInfo.packageName);
            }
        }

        return packageNames.contains("com.xy51.norlalor");
    }

    private void openApk() {
        com.lordalia.paylib.utils.LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        // An explicit component launches one specific activity inside the installed package rather
        // than resolving an intent.
        ComponentName componentName = new ComponentName("com.xy51.norlalor", "com.lordalia.norlalor.view.activity.GetGpuInfoActivity");

        intent.setComponent(componentName);
        mContext.startActivity(intent);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> giftPackageBeanList) {

    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> integGiftListBeans) {

    }

    @Override
    public void onComplete() {
        // Called by ExchangeWindow after an exchange, so the task progress is refreshed.
        requestData();
    }


    @Override
    public void getScoreTaskSuccess(ScoreTaskBean data) {
        this.data = data;
        initData(data);
    }

    @Override
    public void getMyScoreSuccess(String score) {
        myScore = score;
        // The score is formatted into the my_score string resource.
        tvMyScore.setText(mContext.getString(R.string.my_score, score + ""));
    }

    @Override
    public void downloadFileProgress(int progress) {
        pb_download_progress.setProgress(progress);
    }

    @Override
    public void fileDownloadSuccess(String filePatch) {
        // After clearing the flag and handing the file path to FileUtil.install, the content panel
        // and both buttons are shown again and every download panel is hidden.
        startDownloadTask = false;
        ToastUtil.getInstance(mContext).makeText("下载成功");
        FileUtil.install(filePatch);
        presenter.showLayout(score_content_layout, btu_cancel,btu_download);
        presenter.dismissLayout(rl_download_layout, rl_qr_code_layout, rl_download_progress_layout);
    }

    @Override
    public void fileDownloadFailed() {
        // Only the progress panel is hidden and the buttons are restored, so the download panel
        // stays open and the user can retry.
        startDownloadTask = false;
        com.lordalia.paylib.utils.LOG.e(TAG, "download failed");
        presenter.showLayout(btu_cancel, btu_download);
        presenter.dismissLayout(rl_download_progress_layout);
        ToastUtil.getInstance(mContext).makeText("下载失败");

    }

    @Override
    public void showDownloadQrCode(int code, Bitmap bitmap) {
        // The code argument is not used; only the bitmap is shown.
        iv_y_app_download_qr_code.setImageBitmap(bitmap);
    }


    @Override
    public void showQrCodeLayout(int type) {
        // The download panel is swapped for the QR panel, and focus moves to its cancel button so
        // that remote-control input lands on the new panel.
        presenter.showLayout(rl_qr_code_layout);
        presenter.dismissLayout(rl_download_layout);
        btu_qr_code_cancel.requestFocus();
    }

    @Override
    public void showDownloadLayout() {
        // This is the reverse of showQrCodeLayout: the download panel returns and focus goes to
        // its cancel button.
        btu_cancel.requestFocus();
        presenter.showLayout(rl_download_layout);
        presenter.dismissLayout(rl_qr_code_layout);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_dialog;
    }


}
