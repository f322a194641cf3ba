package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

import java.util.Map;

/**
 * A page with a title, a text and the QR code of a link (to open on the phone). The user-center
 * pages that only point somewhere else are built on it; BACK closes.
 */
public abstract class QrInfoDialog extends BaseDialog {
    private ScoreTopBarLayout topBar;
    private TextView tvDesc;
    private ImageView ivQr;
    protected Button btnAction;

    public QrInfoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_info;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ivQr = (ImageView) view.findViewById(R.id.iv_qr);
        btnAction = (Button) view.findViewById(R.id.btn_action);
    }

    /** Title, text and link of the page; no link, no QR code. */
    protected void setInfo(String title, String desc, String url) {
        topBar.setTitleAndAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDesc.setText(desc);
        if (TextUtils.isEmpty(url)) {
            ivQr.setVisibility(View.GONE);
        } else {
            ivQr.setVisibility(View.VISIBLE);
            ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, url.trim(), null));
        }
    }

    /** The page of a user-center row: its online config, else the defaults. */
    protected void setConfigInfo(String key, String defTitle, String defDesc) {
        Map<String, MainConfig> configs = MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext);
        MainConfig config = configs == null ? null : configs.get(key);
        if (config == null) {
            setInfo(defTitle, defDesc, null);
        } else {
            setInfo(TextUtils.isEmpty(config.getTitle()) ? defTitle : config.getTitle(),
                    TextUtils.isEmpty(config.getDescribe()) ? defDesc : config.getDescribe(), config.getDownloadUrl());
        }
    }
}
