/*
 * Full-screen exit confirmation dialog. Its OK button shuts the game down through
 * PlayerViewManager, PostStateThread and the Launcher, while its cancel button and the back key
 * only dismiss it. An optional image either downloads an APK on non-phone devices or opens a link
 * in a browser on phones. A finished download is handed to a delayed runnable that starts the
 * system installer. Touch and key events are reported to PluginMessage before normal dispatch, so
 * the plugin can tell whether a touchscreen or a key device is in use.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DownloadManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExitDialog extends Dialog {
    private static final String TAG = "ExitDialog";
    private View contentView;//弹出框

    private TextView alertMsg;
    private Button alertOkBtn;
    private Button alertCancelBtn;

    private Context mContext;
    private ImageView iv_pc;
    private DownloadManager downloadManager;
    /**
     * Created in initData at the end of the constructor. Its isOpen, image URL and describe values
     * decide whether the image is shown and what clicking it does.
     */
    private ExitDialogBean exitDialogBean;

    public static ExitDialog getInstance(Context context) {
        ExitDialog dialog = new ExitDialog(context);
        return dialog;
    }

    public ExitDialog(Context context) {
        super(context, R.style.plugin_alert_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        getWindow().setWindowAnimations(-1);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        this.mContext = context;
        contentView = View.inflate(mContext, R.layout.exit_dialog_view, null);

        alertMsg = (TextView) contentView.findViewById(R.id.alert_dia_msg);

        alertOkBtn = (Button) contentView.findViewById(R.id.alert_dia_ok);
        alertOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game session and the login limit are stopped first, then the Launcher's exit
                // callback runs, and exitSystem comes last.
                PlayerViewManager.getInstance().stopGame();
                PostStateThread.getInstance().stopLoginLimit();
                Launcher.getInstance().onExit();
                Launcher.getInstance().exitSystem();
            }
        });
        alertCancelBtn = (Button) contentView.findViewById(R.id.alert_dia_cancel);
        alertCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.this.dismiss();
            }
        });
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);

        iv_pc = contentView.findViewById(R.id.iv_pc);
        iv_pc.setFocusable(true);
        iv_pc.setClickable(true);
        iv_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The describe value is used two ways: on non-phone devices it is downloaded into
                // the APK directory after a toast, and on phones it is opened as a web page. An
                // empty value makes the click do nothing.
                if (!DensityUtil.isPhone(mContext) && !TextUtils.isEmpty(exitDialogBean.getDescribe())) {
                    ToastUtil.getInstance(mContext).makeText("正在下载...");
                    downloadManager.download(exitDialogBean.getDescribe(), mContext, new File(FileUtil.getAPKRootDir(mContext)));
                } else if (DensityUtil.isPhone(mContext) && !TextUtils.isEmpty(exitDialogBean.getDescribe())) {
                    oPenH5(exitDialogBean.getDescribe());
                }
            }
        });

        setContentView(contentView);
        // On non-phone devices a button must hold focus for remote-control navigation. The
        // "shiboyun" channel starts on OK, and every other channel, including a null channel,
        // starts on cancel.
        if (!DensityUtil.isPhone(null)) {
            if (Launcher.mChannel != null && Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                setFocusBtn(alertOkBtn);
            } else {
                setFocusBtn(alertCancelBtn);
            }
        }

        // The download callback is attached to the DownloadManager only here, after the click
        // listener above was created. That order works because the listener reads downloadManager
        // only when the image is clicked.
        downloadManager = DownloadManager.getInstance();
        downloadManager.setCallback(apkDownLoadCallback);
        initData();
    }

    private void initData() {
        exitDialogBean = new ExitDialogBean();
        LOG.i("ExitDialogBean", "isOpen:" + exitDialogBean.isOpen() + "\n" +
                "ImgUrl:" + exitDialogBean.getImgUrl() + "\n" +
                "Describe:" + exitDialogBean.getDescribe());
        if (exitDialogBean.isOpen()) {
            iv_pc.setVisibility(View.VISIBLE);

            // Glide loads the image asynchronously and center-crops it to a size scaled through
            // DisplayHelper.int4scalY.
            Glide.with(mContext).load(exitDialogBean.getImgUrl())
                    .override(DisplayHelper.int4scalY(702), DisplayHelper.int4scalY(432))
                    .centerCrop()
                    .into(iv_pc);

        } else {
            iv_pc.setVisibility(View.GONE);
        }
    }

    private void setFocusBtn(Button button) {
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    public void setAlertMes(String mes) {
        // Null or empty text leaves the layout's default message unchanged.
        if (alertMsg != null && !TextUtils.isEmpty(mes)) {
            alertMsg.setText(mes);
        }
    }

    /**
     * Replaces the OK handler set in the constructor, so a caller using this takes over the whole
     * exit sequence.
     */
    public void setPositiveButton(View.OnClickListener onClickListener) {
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger lifting counts. Stylus or mouse events, and any other action, pass
            // through without a notification.
            if (event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER) {
                //触屏操作时通知非摇杆模式
                PluginMessage.onDeviceTypeMessage(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, both down and up, is reported before normal dispatch continues.
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    //拉起H5传入的地址
    private void oPenH5(String broadcast) {
        LOG.e(TAG, " === oPenH5 === ");
        if (!TextUtils.isEmpty(broadcast)) {
            try {
                Intent web = new Intent();
                web.setAction(Intent.ACTION_VIEW);
                web.addCategory(Intent.CATEGORY_BROWSABLE);
                // NEW_TASK lets the intent start from a non-Activity context. A failure, such as
                // no app being able to handle the URI, is caught and only printed.
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(broadcast);
                web.setData(uri);
                mContext.startActivity(web);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private DownloadManager.Callback apkDownLoadCallback = new DownloadManager.Callback() {
        @Override
        public void onError(Throwable throwable) {
            LOG.e(TAG, "onError:" + throwable.getMessage());
        }

        @Override
        public void onComplete(File file) {
            // The install is posted on the Launcher's handler to run 400 ms later. The runnable
            // keeps only a weak reference, so the delay does not keep the context alive.
            Launcher.handler.postDelayed(new InstallRunable(mContext, file), 400);
        }
    };

    /**
     * 安装
     */
    @SuppressLint("NewApi")
    private static void installNow(Context context, File apk) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            fileUri = Uri.fromFile(apk);
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static class InstallRunable implements Runnable {
        private WeakReference<Context> mContext;
        private File apkFile;

        public InstallRunable(Context mContext, File apkFile) {
            this.mContext = new WeakReference<Context>(mContext);
            this.apkFile = apkFile;
        }

        @Override
        public void run() {
            // If the context was garbage-collected during the delay, the install is skipped
            // silently.
            Context context = mContext.get();
            if (context != null) {
                installNow(context, apkFile);
            }
        }
    }
}
