/*
 * Builds the share screen from the "share" online config: QrInfoDialog shows it as a QR code, and
 * an extra action button sends the same text through the system share sheet.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

import java.util.Map;

/**
 * Share the game (phone): the "share" config's text and link, as a QR code and through the system
 * share sheet.
 */
public class ShareDialog extends QrInfoDialog {

    public ShareDialog(Context context) {
        super(context);
        setConfigInfo("share", "呼朋唤友，福利共享！", "呼朋唤友，福利共享！一起来战！");
        Map<String, MainConfig> configs = MainConfigManager.getIns().getCurrentChannelOpenConfig(context);
        // Read once when the dialog is built; a missing config map or entry leaves it null, and
        // the click handler then falls back to the default text with no link.
        final MainConfig config = configs == null ? null : configs.get("share");
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("分享给好友");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String describe = config == null || TextUtils.isEmpty(config.getDescribe())
                        ? "呼朋唤友，福利共享！一起来战！" : config.getDescribe();
                String url = config == null ? null : config.getDownloadUrl();
                // The link, when present, follows the description after one space; with an empty
                // or null link only the description is sent.
                String text = TextUtils.isEmpty(url) ? describe : describe + " " + url;
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                Intent chooser = Intent.createChooser(send, "分享到");
                // Needed because startActivity from a context that is not an Activity requires a
                // new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(chooser);
                dismiss();
            }
        });
    }
}
