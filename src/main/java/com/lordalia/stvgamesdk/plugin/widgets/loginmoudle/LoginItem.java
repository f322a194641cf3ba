package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * A login entry tile that the login presenter fills by login type.
 */
public abstract class LoginItem extends PercentRelativeLayout {

    public LoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIcon(int resId);

    public abstract void setTitle(String title);

    public abstract void showLoginHint();

    public abstract void showVisitorHint();
}
