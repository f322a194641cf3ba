/*
 * Shows a VIP purchase success panel with a rounded background, a gift description set by the
 * caller, and an expiry date that appears only after CloudVipManager delivers VIP info. The dialog
 * registers as a VIP-info listener when shown and unregisters when dismissed, so updates reach it
 * only while it is on screen. The OK button and the back key both end in dismiss.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.Date;

public class CloudVipSuccessDialog extends BaseDialog implements CloudVipManager.OnGetVipInfoListener {

    private static final String TAG = "CloudVipSuccessDialog";
    private Button btn_ok;
    private PercentLinearLayout ll_vip_success;
    private TextView tv_vip_date;
    private TextView tv_gift_dec;

    public CloudVipSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip_success;
    }

    @Override
    public void initView(View view) {

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ll_vip_success = (PercentLinearLayout) view.findViewById(R.id.ll_vip_success);

        GradientDrawable drawable = SelectorUtil.getDrawable(DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(20),
                Color.parseColor("#3A3C59"));
        ll_vip_success.setBackgroundDrawable(drawable);
        tv_vip_date = (TextView) view.findViewById(R.id.tv_vip_date);
        // The date stays hidden until onSuccess fills it; INVISIBLE rather than GONE keeps its
        // space, so the layout does not shift when the date appears.
        tv_vip_date.setVisibility(View.INVISIBLE);

        tv_gift_dec = (TextView) view.findViewById(R.id.tv_gift_dec);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                CloudVipManager.getInstance().registerOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CloudVipManager.getInstance().unregisterOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the button and the back key share one closing
                // path.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Dismisses even when the dialog is not cancelable, unlike the default back handling, and
        // fires the dismiss listener that unregisters from CloudVipManager.
        dismiss();
    }

    @Override
    public void onSuccess(VipInfo vipInfo) {

        if (vipInfo != null) {
            tv_vip_date.setVisibility(View.VISIBLE);
            // The expire date goes to new Date, so it is read as epoch milliseconds, and it is
            // formatted to minute precision inside the label text.
            String dateStr = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
            tv_vip_date.setText("会员有效期：" + dateStr + "到期");
        }
    }

    @Override
    public void onFailure() {

    }

    public void setGiftDesc(String giftDesc) {
        // Before initView has bound tv_gift_dec, the text is dropped rather than stored for later.
        if (tv_gift_dec != null) {
            tv_gift_dec.setText(giftDesc);
        }
    }
}
