/*
 * Shows the progress and outcome of a resource download and unzip driven by ResUpgradeManager. The
 * window registers itself as the manager's listener when shown and unregisters when dismissed, and
 * starts and stops the QR code layout on the same pair of events. Progress callbacks scale a ratio
 * to a 0-1000 progress value and a whole-number percent. onWorkModelChanged switches between a
 * work panel and an error panel and rebinds the OK button per state to retry download, retry
 * unzip, or exit the app. onComplete shows a success text and dismisses 300 ms later.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ResUpgradeWindow extends BaseDialog implements ResUpgradeManager.OnResUpgradeListener {
    private Button btn_ok;
    private Button btn_switch;
    private PercentRelativeLayout rl_error_ui;
    private PercentLinearLayout rl_work_ui;
    private TextView tv_toast;
    private TextView tv_btn_desc;
    private TextView tv_error_message;
    private TextView tv_percent;
    private ProgressBar pb_download_progress;
    private QrCodeLayout qr_code_layout;
    private PercentRelativeLayout res_bg_image;
    private TextView tv_res_count;
    private TextView tv_tip;

    /**
     * Last "(done/total)" resource count text, rebuilt by both progress callbacks.
     */
    private String resCount;

    public ResUpgradeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_res_upgrade;
    }

    @Override
    public void initView(View contentView) {
        res_bg_image = (PercentRelativeLayout) contentView.findViewById(R.id.res_bg_image);
        qr_code_layout = (QrCodeLayout) contentView.findViewById(R.id.qr_code_layout);
        qr_code_layout.setShowPosition(1);

        tv_toast = (TextView) contentView.findViewById(R.id.tv_toast);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        tv_toast.setText("下载中");
        tv_error_message = (TextView) contentView.findViewById(R.id.tv_error_message);
        tv_percent = (TextView) contentView.findViewById(R.id.tv_percent);
        tv_res_count = (TextView) contentView.findViewById(R.id.tv_res_count);
        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        // Lets showErrorUI's requestFocus land on this button even while the device is in touch
        // mode.
        btn_ok.setFocusableInTouchMode(true);
        btn_switch = (Button) contentView.findViewById(R.id.btn_switch);
        tv_btn_desc = (TextView) contentView.findViewById(R.id.tv_btn_desc);
        rl_work_ui = (PercentLinearLayout) contentView.findViewById(R.id.rl_work_ui);
        rl_error_ui = (PercentRelativeLayout) contentView.findViewById(R.id.rl_error_ui);
        pb_download_progress = (ProgressBar) contentView.findViewById(R.id.pb_download_progress);

        // Registration happens on show rather than in initView, so progress callbacks only start
        // once the window is displayed.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qr_code_layout.start();
                ResUpgradeManager.getInstance().regisgerResUpgradeListener(ResUpgradeWindow.this);
                FloatMenuBtnWindow.priority();
            }
        });
        // Mirrors the show listener: stops the QR code layout and unregisters this listener, so a
        // dismissed window stops receiving progress.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qr_code_layout.stop();
                ResUpgradeManager.getInstance().unregisterResUpdaradeListener(ResUpgradeWindow.this);
            }
        });
        showBgImage();
    }

    /**
     * Float division avoids integer truncation to 0. Example: 30 of 120 units gives 0.25 * 1000 =
     * 250 as progress and "25%" as text.
     */
    @Override
    public void onDownloadProgress(long downloadedSize, long totalSize) {
        float rato = (((float) downloadedSize / totalSize) * 1000);
        pb_download_progress.setProgress((int) rato);

        SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPack != null) {
            // The size of the resource list is subtracted from getResNum, so 10 total with 4
            // listed shows "(6/10)". The text is only updated when the manager has a suitable sub
            // pack.
            int insSize = subPack.getResLists().size();
            int totleSize = subPack.getResNum();
            resCount = "(" + (totleSize - insSize) + "/" + totleSize + ")";
            tv_res_count.setText(resCount);
        }

        // "%%" prints a literal percent sign after the truncated whole percent.
        tv_percent.setText(String.format("%d%%", (int) (rato / 10)));
    }

    @Override
    public void onUnzipProgress(int progress, int totalSize) {
        // Same 0-1000 scaling as download progress, applied to the int unzip counters.
        float rato = (((float) progress / totalSize) * 1000);
        pb_download_progress.setProgress((int) rato);
        tv_percent.setText(String.format("%d%%", (int) (rato / 10)));

        SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPack != null) {
            int insSize = subPack.getResLists().size();
            int totleSize = subPack.getResNum();
            resCount = "(" + (totleSize - insSize) + "/" + totleSize + ")";
            tv_res_count.setText(resCount);
        }
    }

    @Override
    public void onWorkModelChanged(int model) {
        // Models 0 and 1 keep the work panel and change only the heading text; models 2 through 5
        // switch to the error panel. Any other value leaves the UI unchanged.
        if (model == 0) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n下载中");
        } else if (model == 1) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n解压安装中");

        } else if (model == 3) {
            UMEvent.onEvent(mContext, "res_install_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("安装失败");
            btn_ok.setText("重新安装");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_reunzip");
                    ResUpgradeManager.getInstance().retryUnzip();
                }
            });
        } else if (model == 2) {
            UMEvent.onEvent(mContext, "download_res_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("下载失败");
            btn_ok.setText("重新下载");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_redownload");
                    ResUpgradeManager.getInstance().retryDownload();
                }
            });
        } else if (model == 4) {
            UMEvent.onEvent(mContext, "download_not_emough_space");
            showErrorUI();
            tv_tip.setText("内存空间不足");
            boolean isSubPackStream = "sub_pack_stream".equals(CloudUtil.getCloudPropert());
            if (isSubPackStream) {
                btn_switch.setVisibility(View.VISIBLE);
                tv_btn_desc.setVisibility(View.VISIBLE);
                btn_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching sets the low-power cache flag, closes the dialog through the
                        // manager, and exits the app.
                        CloudUtil.setLowPowerCache(true);
                        ResUpgradeManager.getInstance().dismissDialog();
                        Launcher.getInstance().exitSystem();
                    }
                });
            }

            // The size shown comes from the sub pack's downloaded size in M when one exists.
            // Otherwise three app ids get fixed sizes, and every other app gets a generic message
            // with no size and no cloud hint.
            SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
            if (subPack != null) {
                tv_error_message.setText(getNoSpaceText(isSubPackStream, subPack.getDownloadedSize() + " M"));
            } else {
                if (Launcher.mAppId == 1006) {
                    tv_error_message.setText(getNoSpaceText(isSubPackStream, "600 M"));
                } else if (Launcher.mAppId == 178266) {
                    tv_error_message.setText(getNoSpaceText(isSubPackStream, "3 G"));
                } else if (Launcher.mAppId == 117025) {
                    tv_error_message.setText(getNoSpaceText(isSubPackStream, "800 M"));
                } else {
                    tv_error_message.setText("可用磁盘空间不足，请清理后重试\n");
                }
            }

            // In the no-space state OK does not retry; it closes the dialog through the manager
            // and exits the app.
            btn_ok.setText("确定");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResUpgradeManager.getInstance().dismissDialog();
                    Launcher.getInstance().exitSystem();
                }
            });
        } else if (model == 5) {
            // Update finished: logs an event and shows a restart message, and OK dismisses this
            // window and exits the app.
            UMEvent.onEvent(mContext, "unzip_complete_restart");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("完整资源更新完成，请重新启动游戏");
            btn_ok.setText("关闭应用");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Launcher.getInstance().exitSystem();
                }
            });
        }
    }

    /**
     * Builds the no-space message around freeSize, and adds a suggestion to try the cloud version
     * only when isSubPackStream is true. For example, (true, "600 M") yields the base sentence
     * with "600 M" followed by that suggestion.
     */
    private String getNoSpaceText(boolean isSubPackStream, String freeSize) {
        StringBuilder noSpaceText = new StringBuilder();
        noSpaceText.append("可用磁盘空间不足 " + freeSize + "，请清理磁盘空间后重试");

        if (isSubPackStream) {
            noSpaceText.append("，也可以尝试云版本");
        }
        return noSpaceText.toString();
    }

    /**
     * Only app id 184894 gets a custom background; other apps keep the layout's own.
     */
    public void showBgImage() {
        if (Launcher.mAppId == 184894) {
            res_bg_image.setBackgroundResource(R.drawable.qhjx_res_bg_image);
        }
    }

    @Override
    public void onComplete(int model) {
        tv_toast.setText("安装成功");
        UMEvent.onEvent(mContext, "res_install_success");
        // Dismissal is posted on tv_toast's handler 300 ms later, so the success text stays
        // visible for that long.
        tv_toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    private void showWorkUI() {
        rl_work_ui.setVisibility(View.VISIBLE);
        rl_error_ui.setVisibility(View.GONE);
    }

    /**
     * Resets the switch button and its description to GONE on every error, so only the no-space
     * branch can bring them back. It then moves focus to OK so key navigation starts there.
     */
    private void showErrorUI() {
        rl_work_ui.setVisibility(View.GONE);
        rl_error_ui.setVisibility(View.VISIBLE);
        btn_switch.setVisibility(View.GONE);
        tv_btn_desc.setVisibility(View.GONE);
        btn_ok.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // MENU opens the user center only while the float box is open, and the key event still
        // reaches super in every case.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                new KeyEventInvocationHandler().showUserCenter();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
