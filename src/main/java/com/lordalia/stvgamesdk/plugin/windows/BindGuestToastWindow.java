/*
 * Shows a prompt that lets a guest either bind a WeChat account or keep playing as a guest, and
 * reports the choice through the BindGuestToastInterface passed to the constructor. The bind
 * button gives the account to the WxLoginHelper singleton, then tries WeChat registration and
 * records the result in preferences. It closes the dialog only if registration succeeds. Any
 * dismissal, whether from a button or the back key, also fires onDismissListener on top of the
 * button callback.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;

/**
 * 游客登录时，弹窗提示绑定微信
 */

public class BindGuestToastWindow extends BaseDialog {


    /**
     * Guest account handed to WxLoginHelper just before WeChat registration is attempted.
     */
    private AsyncAccount account;

    public BindGuestToastWindow(@NonNull Context context, AsyncAccount account, BindGuestToastInterface bindGuestToastInterface) {
        super(context);
        this.account = account;
        this.bindGuestToastInterface = bindGuestToastInterface;
    }

    private Button btn_bind_weichat;
    private Button btn_go_on_guest;



    /**
     * Optional receiver of the outcome; every call site checks it for null, so null only silences
     * the callbacks.
     */
    private BindGuestToastInterface bindGuestToastInterface;

    @Override
    public void initView(View view) {
        btn_bind_weichat = view.findViewById(R.id.btn_bind_weichat);
        btn_go_on_guest = view.findViewById(R.id.btn_go_on_guest);
        btn_bind_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before regToWeichat so the helper already holds this account while the
                // WeChat flow runs.
                WxLoginHelper.getInstance().setAsyncAccount(account);
                UMEvent.onEvent(mContext,"ACC_PH_clickBindingWX");
                //绑定微信
                boolean regToWeichat = WxLoginHelper.getInstance().regToWeichat(mContext, DatConfigManager.getInstance().getWxAppId(), false);
                // Stores the inverse of the registration result: success saves false under
                // plugin_can_exit, failure saves true.
                PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", !regToWeichat);
                // On failure the dialog stays open and no callback fires, so the user can retry or
                // choose guest.
                if (regToWeichat) {
                    dismiss();
                    if(bindGuestToastInterface != null)
                        bindGuestToastInterface.onWeichatClickListener();
                }
            }
        });
        btn_go_on_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(mContext,"ACC_PH_clickGoonGuest");
                dismiss();
                if(bindGuestToastInterface != null)
                    bindGuestToastInterface.onGuestLoginComplete(true);
            }
        });
        // Registered once in initView, so it covers dismissals from both buttons and from the back
        // key.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(bindGuestToastInterface != null)
                    bindGuestToastInterface.onDismissListener();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        // 0 is the ARGB value for fully transparent.
        return 0;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_guest_toast;
    }

    public interface BindGuestToastInterface {
        void onGuestLoginComplete(boolean b);
        void onWeichatClickListener();
        void onDismissListener();
    }
}
