/*
 * Tells the user their login can no longer be used and, on confirmation, wipes the locally stored
 * login state, closes itself and exits through Launcher. The caller picks one of two message sets
 * with setTokenInvalid or setTokenError; each shows one set and hides the other. clearCache stops
 * the login-limit thread, clears the session id and stored user data, releases the VIP info and
 * then notifies logout observers.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class TokenInvalidDialog extends BaseDialog {


    private PercentLinearLayout pl_box;
    private Button btn_ok;
    private TextView tv_tips;
    private TextView tv_tips_guide;
    private TextView tv_tips_error;

    public TokenInvalidDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View layout) {
        pl_box = layout.findViewById(R.id.pl_box);
        tv_tips = layout.findViewById(R.id.tv_tips);
        tv_tips_error = layout.findViewById(R.id.tv_tips_error);
        tv_tips_guide = layout.findViewById(R.id.tv_tips_guide);
        btn_ok = layout.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleanup runs before exitSystem, so the stored data is wiped and observers
                // are told while the app is still running.
                clearCache();
                dismiss();
                Launcher.getInstance().exitSystem();
            }
        });
        // The box background radius is DisplayHelper's min-width scaling of 20.
        GradientDrawable gradientDrawable = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(20), Color.parseColor("#3A3C59"));
        pl_box.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Observers are notified last, after every cache has been cleared, so anything they read
     * reflects the logged-out state.
     */
    private void clearCache() {
        PostStateThread.getInstance().stopLoginLimit();
        Utils.clearSessionId();

        //清除情况用户名
        InitInfo.deleteUserName(mContext);
        InitInfo.saveUserTk(mContext, "");
        InitInfo.saveXyCloudUsername(mContext, "");
        UCUserInfo.saveCache(mContext, null);
        AsyncAccount.removeCache(mContext);
        CloudVipManager.getInstance().releaseVipInfo();
        UserLogoutObservable.getInstance().notifyChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_token_invalid;
    }

    public void setTokenInvalid(){
        // INVISIBLE rather than GONE keeps the hidden texts' space, so the box keeps the same size
        // in both modes.
        tv_tips_error.setVisibility(View.INVISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips_guide.setVisibility(View.VISIBLE);
    }

    public void setTokenError(){
        tv_tips_error.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.INVISIBLE);
        tv_tips_guide.setVisibility(View.INVISIBLE);
    }
}
