/*
 * Lets the player pick one of three stream resolutions and stores the choice in the shared static
 * Launcher.resolutionIndex. The 720p, 480p and 320p buttons map to indices 0, 1 and 2. After
 * storing the index it asks Launcher.presenter to switch. Choosing 720p is gated on membership:
 * unless a recharge success has already set isCloudVip, the VIP info is fetched asynchronously and
 * non-members get an upsell dialog instead. Whenever the dialog shows or regains window focus,
 * focus moves to the button of the current resolution.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class ResolutionSelectDialog extends BaseDialog implements View.OnClickListener, CloudVipManager.OnVipChargeListener {
    private Button btu720p;
    private Button btu480p;
    private Button btu320p;
    private ImageView iv_vip_sign;
    /**
     * Index of the last clicked button. The asynchronous VIP callback reads this field when the
     * reply arrives, not a value captured at click time.
     */
    int index = 0;
     /**
      * Changed only by the recharge callbacks; once true, 720p is applied without a VIP lookup.
      */
     boolean isCloudVip = false;

    public ResolutionSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_resolution_select;
    }

    @Override
    public void initView(View view) {
        iv_vip_sign = view.findViewById(R.id.iv_vip_sign);
        btu720p = view.findViewById(R.id.btu_720p);
        btu480p = view.findViewById(R.id.btu_480p);
        btu320p = view.findViewById(R.id.btu_320p);
        btu720p.setOnClickListener(this);
        btu480p.setOnClickListener(this);
        btu320p.setOnClickListener(this);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ResolutionSelectDialog.this.setFocusState();
            }
        });
        CloudVipManager.getInstance().registerOnVipChargeListener(this);

    }

    public void setFocusState() {
        // A resolutionIndex outside 0..2 matches no case and leaves focus where it is.
        switch (Launcher.resolutionIndex) {
            case 0:
                btu720p.requestFocus();
                break;
            case 1:
                btu480p.requestFocus();
                break;
            case 2:
                btu320p.requestFocus();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Starts at 0, so a view id matching none of the cases is handled as the 720p choice.
        index = 0;
        switch (view.getId()) {
            case R.id.btu_720p:
                index = 0;
                break;
            case R.id.btu_480p:
                index = 1;
                break;
            case R.id.btu_320p:
                index = 2;
                break;
        }
        // Re-selecting the active resolution returns at once, leaving the dialog open and skipping
        // the switch.
        if (Launcher.resolutionIndex == index) return;
        // Only 720p needs a membership check. For example, index 0 with isCloudVip false triggers
        // the lookup, while index 1 or 2 is applied immediately.
        if (index == 0 && !isCloudVip) {
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo info) {
                    // A null info or user type 0 counts as non-member; the resolution stays
                    // unchanged and this dialog stays open under the upsell dialog.
                    if (info == null || info.getUserType() == 0) {
                        nonVip720Select();
                        return;
                    }
                    Launcher.resolutionIndex = index;
                    if (Launcher.presenter != null) {
                        Launcher.presenter.switchResolution(index);
                    }
                    dismiss();
                }

                @Override
                public void onFailure() {
                    // On lookup failure only a toast is shown; the resolution is unchanged and the
                    // dialog stays open.
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });

        } else {
            Launcher.resolutionIndex = index;
            // The index is stored even when presenter is null; in that case only the switch call
            // is skipped.
            if (Launcher.presenter != null)
                Launcher.presenter.switchResolution(index);
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog only when it is cancelable; the explicit dismiss closes it
        // either way.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Shows a two-button member-only hint over Launcher.activity. The right button just closes the
     * hint, and the left one closes it and opens the VIP mall. The resolution is not changed
     * either way.
     */
    public void nonVip720Select() {
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.getHintTime("高清画质为会员专享哦");
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CloudVipManager.getInstance().openVipMall();
            }
        });
        alertDialog.setBtn_right_text("暂不开通");
        alertDialog.setBtn_left_text("开通会员");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setFocusState();
        }
    }

    public void setVipSignShow(boolean isShow) {
        // The badge view exists only after initView, so earlier calls do nothing.
        if (iv_vip_sign != null) {
            iv_vip_sign.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRechargeSuccess() {
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int errorCode, String errorMsg) {
        isCloudVip = false;
    }
}
