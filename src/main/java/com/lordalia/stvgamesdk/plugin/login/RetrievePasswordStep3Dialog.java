/*
 * Manual-recovery screen that shows a customer service phone number and a second contact number
 * taken from DatConfigManager. Placeholder text fills either field when its value is empty, and a
 * fixed string resource pair replaces both for one particular app id. The dialog closes from its
 * top bar action, its back button or the back key.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Dialog extends BaseDialog {


    public RetrievePasswordStep3Dialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; any other orientation uses the landscape one.
        int orientation = DeviceState.getOrientation(mContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_step_3_portrait;
        } else {
            return R.layout.layout_retrieve_password_step_3;
        }
    }

    @Override
    public void initView(View rootView) {
        ScoreTopBarLayout tvRetrievePasswordStep3Tips = (ScoreTopBarLayout) rootView.findViewById(R.id.tv_retrieve_password_step3_tips);
        // Empty title; the bar action only dismisses this dialog.
        tvRetrievePasswordStep3Tips.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回代码
                RetrievePasswordStep3Dialog.this.dismiss();
            }
        });

        PercentRelativeLayout la = (PercentRelativeLayout) rootView.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout pe = (PercentRelativeLayout) rootView.findViewById(R.id.rl_retrieve_password_by_person_con_layout);
        // Lets the two contact rows take focus in touch mode as well as from key navigation.
        la.setFocusableInTouchMode(true);
        pe.setFocusableInTouchMode(true);
        // Explicit back button, same effect as the top bar action.
        rootView.findViewById(R.id.btu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView phone = (TextView) rootView.findViewById(R.id.tv_retrieve_server_phone);
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("DEV 客服电话 ： " + servicePhoneNumber);
        // A null or empty configured number shows placeholder text instead.
        phone.setText(TextUtils.isEmpty(servicePhoneNumber) ? "400-000-0000" : servicePhoneNumber);
        TextView qq = (TextView) rootView.findViewById(R.id.tv_retrieve_server_qq);
        String servicePQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("DEV 客服QQ ： " + servicePQQ);
        // A missing second contact value also falls back to placeholder text.
        qq.setText(TextUtils.isEmpty(servicePQQ) ? "1000000000" : servicePQQ);
        // 该APPID的客服电话和QQ是固定的，优先级高
        if (Launcher.mAppId == 117025) {
            phone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            qq.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down dismisses, but the event is still passed to BaseDialog.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
