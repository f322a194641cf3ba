/*
 * Builds a toast-like dialog with an optional icon, title and description, and closes it on its
 * own a fixed time after it appears. Builder collects the three values, and build constructs the
 * dialog and applies them through the private setters. Each setter leaves the layout's default in
 * place when its value is 0 or empty. The timeout is posted on the root view when the dialog
 * shows, using the duration field, which starts at the short timeout.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 *  Toast
 */
public class ToastDialog extends BaseDialog {

    /**
     * Both timeouts are in milliseconds and serve as the post delay for the auto-dismiss.
     */
    static final long LONG_DURATION_TIMEOUT = 5000;
    static final long SHORT_DURATION_TIMEOUT = 2500;

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    private int icon;
    private String title;
    private CharSequence desc;
    private long duration = SHORT_DURATION_TIMEOUT;
    private PercentLinearLayout toast_root;


    private ToastDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The delay is read when the dialog shows, not when it is built, so it is the
                // value of duration at that moment that counts.
                toast_root.postDelayed(toastTimeOut, duration);
            }

        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }

        });
    }

    @Override
    public void initView(View layout) {
        toast_root = layout.findViewById(R.id.toast_root);
        // The background is a rounded shape whose corner radius comes from DisplayHelper's
        // min-width scaling of 12.
        GradientDrawable gradientDrawable = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), Color.parseColor("#3A3C59"));
        toast_root.setBackgroundDrawable(gradientDrawable);
        iv_icon = layout.findViewById(R.id.iv_icon);
        tv_title = layout.findViewById(R.id.tv_title);
        tv_desc = layout.findViewById(R.id.tv_desc);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_toast_dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posted by the show listener; running it ends the toast after duration milliseconds, for
     * example 2500 with the default.
     */
    private Runnable toastTimeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };


    private void setIcon(int icon) {
        this.icon = icon;
        // A resource id of 0 means no icon was given, so the layout's own image stays.
        if (icon != 0) {
            iv_icon.setImageResource(icon);
        }
    }

    private void setTitle(String title) {
        this.title = title;
        // Null and empty titles both skip setText, because TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    private void setDesc(CharSequence desc) {
        this.desc = desc;
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }
    }


    public static class Builder {

        private int icon;
        private String title;
        private CharSequence desc;

        public Builder icon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Only constructs and fills the dialog. The caller must still call show, which is what
         * starts the timeout. Values never set stay 0 or null and are skipped by the setters.
         */
        public ToastDialog build(Context context) {
            ToastDialog toastDialog = new ToastDialog(context);
            toastDialog.setIcon(icon);
            toastDialog.setTitle(title);
            toastDialog.setDesc(desc);
            return toastDialog;
        }

    }

}
