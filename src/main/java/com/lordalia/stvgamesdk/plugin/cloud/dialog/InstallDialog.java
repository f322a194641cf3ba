/*
 * Offers to install a game package file, with cancel, install and refuse-install buttons while a
 * QR code layout animates during display. The "try_install" preference links two visits: choosing
 * install on a file over 40 MiB sets it, and the next time such a file is shown the refuse button
 * is made visible. Refusing stores "refuse_install" and deletes a file over 30 MiB. It then posts
 * device and app details as a form to the server and reports the result in a toast. Every click
 * first resets the presenter timer.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.Config;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InstallDialog extends BaseDialog implements View.OnClickListener {

    private File file;
    private Button btuRefuseInstall;
    private boolean tryInstall;
    private TextView tvTips;
    private QrCodeLayout qrCodeLayout;
    /**
     * Kept so the install tip string and the upload result toasts use the context given at
     * construction.
     */
    private Context context;

    public InstallDialog(@NonNull Context context, File file) {
        super(context);
        this.context = context;
        this.file = file;
    }

    @Override
    public void initView(View view) {
        Button install = view.findViewById(R.id.btu_install);
        install.setOnClickListener(this);
        Button btucancel = view.findViewById(R.id.btu_cancel);
        tvTips = view.findViewById(R.id.tv_tips);
        qrCodeLayout = view.findViewById(R.id.qr_code_layout);

        btucancel.setOnClickListener(this);
        btuRefuseInstall = view.findViewById(R.id.btu_refuse_install);
        btuRefuseInstall.setOnClickListener(this);
        // Read once when the view is built, so a flag saved by a later click only affects dialogs
        // created afterwards.
        tryInstall = PreferenceUitl.getInstance(getContext()).getBoolean("try_install", false);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // 41943040 is 40 × 1024 × 1024 bytes. The refuse button only appears for a file
                // over that size, and only once an install of such a file was tried before.
                if (file.length() > 41943040L) {
                    if (tryInstall) {
                        btuRefuseInstall.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTips.setText("检查到游戏有新版本，请安装后重新启动");
                }
                String tip = DeviceState.getAppName(getContext());
                // The tip takes the app name from DeviceState as the install_tips format argument.
                tvTips.setText(InstallDialog.this.context.getString(R.string.install_tips, tip));
                qrCodeLayout.start();
            }
        });

        // The QR code animation runs only while the dialog is showing; it starts in onShow and
        // stops here.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resetting the timer can fail without stopping the click, since any exception is caught
        // and printed.
        try {
            if (Launcher.presenter != null)
                Launcher.presenter.resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int id = v.getId();
        if (id == R.id.btu_cancel) {
            dismiss();
        } else if (id == R.id.btu_install) {
            // Only files over 40 MiB set "try_install", which later reveals the refuse button.
            if (file.length() > 41943040L) {
                PreferenceUitl.getInstance(getContext()).saveBoolean("try_install", true);
            }

            // The install is started by absolute path, and the dialog closes right after.
            FileUtil.install(file.getAbsolutePath());
            dismiss();
        } else if (id == R.id.btu_refuse_install) {
            LOG.i("sjy", "上报设备无法安装的状态");
            PreferenceUitl.getInstance(getContext()).saveBoolean("refuse_install", true);
            // 31457280 is 30 × 1024 × 1024 bytes, so only files over 30 MiB that still exist are
            // deleted.
            if (file.length() > 31457280L && file.exists()) {
                file.delete();
            }

            Map<String, String> params = new HashMap<>();
            // Each value is a string; numbers and timestamps are converted with String.valueOf.
            // Only the first entry of the CPU info array is sent.
            params.put("uuid", MQTTHelper.getAndroidId());
            params.put("xyAccount", PreferenceUitl.getInstance(getContext()).getString("xyCloudUserName", ""));
            params.put("appId", String.valueOf(CloudUtil.getAppid(getContext())));
            params.put("channel", CloudUtil.getChannelName(getContext()));
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("verName", CloudUtil.getVersionName(getContext()));
            params.put("verCode", String.valueOf(CloudUtil.getVersionCode(getContext())));
            params.put("md", DeviceState.getPhoneModel());
            params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
            params.put("cpu", DeviceState.getCpuInfo()[0]);
            params.put("availableMem", DeviceState.getInternalSpace(getContext(), "availableSpace"));
            params.put("space", DeviceState.getInternalSpace(getContext(), "totalSpace"));

            LOG.i("sjy", "上报设备信息的参数 = " + params.toString());
            // The builder from OkHttpUtils.post() is cast to PostFormBuilder so the map can be
            // sent as form parameters.
            PostFormBuilder postBuilder = (PostFormBuilder) OkHttpUtils.post().url(Config.UPLOAD_DEVICE_INFO);
            postBuilder.params(params).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    LOG.e("sjy", "上报设备信息失败 = " + e.getMessage());
                    Toast.makeText(context, "上报设备信息失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    LOG.i("sjy", "上报设备信息成功 = " + response);
                    Toast.makeText(context, "上报设备信息成功", Toast.LENGTH_SHORT).show();
                }
            });

            // The dialog closes without waiting for the upload; its callbacks toast through the
            // saved context field.
            dismiss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_2_install;
    }
}
