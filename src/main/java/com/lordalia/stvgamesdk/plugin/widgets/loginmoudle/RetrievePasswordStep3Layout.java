/*
 * Support screen of password recovery: shows the customer service phone and QQ numbers read from
 * DatConfigManager. An empty config value is replaced by a fixed fallback text, and for one app id
 * both texts come from string resources instead. The screen takes no input; the top bar or the
 * back key closes it.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Layout extends BaseFragmentLayout {

    public RetrievePasswordStep3Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetrievePasswordStep3Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only this constructor inflates the content; the two- and three-argument forms produce an
     * empty layout.
     */
    public RetrievePasswordStep3Layout(Context context) {
        this(context, null);

        View inflate = View.inflate(getContext(), R.layout.layout_retrieve_password_step_3, null);
        addView(inflate);
        initView(inflate);

    }


    private void initView(View inflate) {


        ScoreTopBarLayout tvStep3Tips = (ScoreTopBarLayout) inflate.findViewById(R.id.tv_retrieve_password_step3_tips);

        tvStep3Tips.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PercentRelativeLayout numberConLayout = (PercentRelativeLayout) inflate.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout personConLayout = (PercentRelativeLayout) inflate.findViewById(R.id.rl_retrieve_password_by_person_con_layout);

        TextView tvServerPhone = (TextView) inflate.findViewById(R.id.tv_retrieve_server_phone);

        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        // Logs the raw config value before the empty check, so an empty value in the log means the
        // fallback is about to be shown.
        LOG.CC("ABC 客服电话 ： " + servicePhoneNumber);
        if (TextUtils.isEmpty(servicePhoneNumber)) {
            servicePhoneNumber = "400-000-0000";
        }

        tvServerPhone.setText(servicePhoneNumber);
        TextView tvServerQq = (TextView) inflate.findViewById(R.id.tv_retrieve_server_qq);

        String gameCustomerQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("ABC 客服QQ ： " + gameCustomerQQ);

        if (TextUtils.isEmpty(gameCustomerQQ)) {
            gameCustomerQQ = "1000000000";
        }

        tvServerQq.setText(gameCustomerQQ);

        // Checked last, so when Launcher.mAppId is 117025 it overrides both the config values and
        // the fallbacks.
        if (Launcher.mAppId == 117025) {
            tvServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            tvServerQq.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }

        // Lets the two info rows take focus in touch mode; neither of them gets a click listener
        // here.
        numberConLayout.setFocusableInTouchMode(true);
        personConLayout.setFocusableInTouchMode(true);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK closes the screen; other events go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
