package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.widgets.base.FragmentLayoutManager;

/**
 * Base of the SDK's windows: a full-screen dialog without title over the game. The constructor
 * inflates getLayout(), makes it the content and hands it to initView(), so the views exist (also
 * through findViewById) as soon as the subclass constructor runs; the subclass's own fields are not
 * yet initialised at that point. Every window is tracked by DialogManager while it shows.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    /** {width, height} of the screen in real pixels. */
    protected int[] baseRealScreenSize;

    private LoadingView loadingView;
    private FragmentLayoutManager fragmentLayoutManager;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.plugin_base_dialog);
        mContext = context;
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(view);
        initView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    /** Colour of the window behind the layout; a dim by default. */
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    /** The remote's confirm keys. */
    protected boolean isOkCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /** The loading view of this window, made on first use. */
    protected LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        return loadingView;
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    protected void onUMEventStart() {
        UMEvent.onEvent(mContext, getClass().getSimpleName() + "_show");
    }

    protected void onUMEventEnd() {
        UMEvent.onEvent(mContext, getClass().getSimpleName() + "_close");
    }

    /** A rounded input box, outlined while it has the focus. */
    protected void setEditViewStyle(EditText editText, boolean focused) {
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(Color.parseColor("#FF2A2C40"));
        d.setStroke(DisplayHelper.getInstance(mContext).getSizeByMinWidth(focused ? 3 : 1),
                Color.parseColor(focused ? "#FFFFC600" : "#FF5A5C70"));
        editText.setBackground(d);
    }

    /** A rounded fill of color; radius is scaled by getSizeByMinWidth. */
    protected void setLayoutShape(View layout, int radiusDp, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DisplayHelper.getInstance(mContext).getSizeByMinWidth(radiusDp));
        d.setColor(Color.parseColor(color));
        layout.setBackground(d);
    }

    public FragmentLayoutManager getFragmentLayoutManager() {
        if (fragmentLayoutManager == null) {
            fragmentLayoutManager = new FragmentLayoutManager();
        }
        return fragmentLayoutManager;
    }

    @Override
    public void show() {
        super.show();
        DialogManager.getInstance().add(this);
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().remove(this);
        super.dismiss();
    }
}
