/*
 * Prompts the user with two choices: one opens the VIP mall through CloudVipManager and one just
 * closes. It also closes itself when the manager reports a successful recharge. initView wires the
 * buttons, rounds the background and registers this dialog as a charge listener, and dismiss
 * unregisters it, so every closing path shares the same cleanup. Each show also queries the
 * current account's VIP info and sets the discount tag from the returned buy type.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class CloudVipExpiredDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {

    String gameId;
    private ImageView iv_belong_vip_discount_tag;
    private PercentLinearLayout ll_vip_success;


    public CloudVipExpiredDialog(@NonNull Context context) {
        super(context);
    }


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_expired;
    }

    @Override
    public void initView(View view) {
        ll_vip_success = (PercentLinearLayout) view.findViewById(R.id.ll_vip_success);
        iv_belong_vip_discount_tag = (ImageView) view.findViewById(R.id.iv_belong_vip_discount_tag);

        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipManager.getInstance().openVipMall();
                dismiss();
            }
        });

        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipExpiredDialog.this.dismiss();
            }
        });

        // Corner radius scales with screen height; for example, a screen 1080 px tall gives 1080 /
        // 54 = 20 px.
        int radius = DisplayHelper.getScreenHeight(mContext)/54;
        ll_vip_success.setBackgroundDrawable(SelectorUtil.getDrawable(radius, mContext.getResources().getColor(R.color.cloud_bg_color)));

        // Registered here and removed in dismiss, so the manager can close the dialog when a
        // recharge succeeds.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after super.dismiss() stops the manager from calling back into a closed
        // dialog, and it runs whether the close came from a button or a recharge.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
    }

    @Override
    public void onRechargeSuccess() {
        dismiss();
    }

    @Override
    public void onRechargeFailure(int code, String message) {
    }

    @Override
    public void show() {
        super.show();

        // The request runs on every show, so the tag reflects the latest buy type each time the
        // dialog reappears.
        requestVipInfo();
    }

    private void requestVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // With no logged-in account no request is made, and the tag keeps the visibility set in
        // the layout.
        if(loginResult == null) {
            return;
        }
        Api.getVipUserInfo(loginResult.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onResponse(VipInfo vipInfo) {
                if(vipInfo == null) {
                    return;
                }
                int buyType = vipInfo.getBuyType();
                // Only buy type 2 shows the discount tag; any other value hides it.
                iv_belong_vip_discount_tag.setVisibility(buyType == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // A failed request hides the tag rather than leaving an earlier state visible.
                iv_belong_vip_discount_tag.setVisibility(View.GONE);
            }
        });
    }

}
