/*
 * Shows a login page with one button that hands the login off to a LoginClickListener set by the
 * caller, and a top bar whose back action ends the login flow as not logged in. Only the
 * one-argument constructor inflates the layout and wires the views. The other two constructors
 * only reach the superclass, so a view built through them has no go_login, and getFirstFocusView
 * then returns null.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class LoginByChannelLayout extends BaseFragmentLayout implements View.OnClickListener {

    private static final String TAG = "LoginByChannelLayout";
    private Button go_login;
    private LoginClickListener loginClickListener;
    private Context mContext;

    /**
     * Chains through the three-argument constructor first, so mContext and the inflated layout are
     * set only after the superclass has run.
     */
    public LoginByChannelLayout(Context paramContext) {
        this(paramContext, null);
        this.mContext = paramContext;
        // 初始化页面
        View localView = View.inflate(getContext(), R.layout.layout_login_by_y_channel, null);
        addView(localView);
        initView(localView);
    }

    private void initView(View paramView) {
        // 点击返回时以未登录结束登录流程
        ((ScoreTopBarLayout) paramView.findViewById(R.id.tv_login_by_y_channel_tips))
                .setTitleAndAction("", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The shared login status holder may have no callback registered, and the
                        // back action then does nothing.
                        if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                            LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
                        }
                    }
                });
        go_login = (Button) paramView.findViewById(R.id.go_login);
        go_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setLoginClickListener is called are ignored.
                if (loginClickListener != null) {
                    loginClickListener.onLoginClick();
                }
            }
        });
    }

    public LoginByChannelLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public LoginByChannelLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Focus starts on the login button, the only control here besides the back action.
        return go_login;
    }

    @Override
    public boolean needNextFocusView(View paramView, int paramInt) {
        // Only go_login asks for a next focus view to the left.
        if (paramInt == View.FOCUS_LEFT && paramView == go_login) {
            return true;
        } else
            return false;
    }

    public void onClick(View paramView) {

    }

    public void setLoginClickListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    /**
     * Implemented by the caller to run the actual login when go_login is pressed.
     */
    public interface LoginClickListener {
        public void onLoginClick();
    }

}
