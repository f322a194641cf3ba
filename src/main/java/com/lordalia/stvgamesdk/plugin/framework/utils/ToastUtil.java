/*
 * Shows toasts from any thread: each method posts a Runnable to the main looper and builds the
 * toast there, so the toast appears later, not during the call. The two short forms hand the text
 * or the string resource to the SDK's utils.ToastUtil; showToast builds a Toast itself with
 * gravity, offsets, duration and an optional custom view.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Toasts of the framework, callable from any thread: posted to the main thread, short texts through
 * the SDK's utils.ToastUtil.
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, which toasts
     * need.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToastWithShortDuration(final CharSequence msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null msg into the text "null" instead of passing null on.
                com.lordalia.stvgamesdk.plugin.utils.ToastUtil.getInstance(BaseApplication.getApplication())
                        .makeText(String.valueOf(msg));
            }
        });
    }

    public static void showToastWithShortDuration(final int stringResId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                com.lordalia.stvgamesdk.plugin.utils.ToastUtil.getInstance(BaseApplication.getApplication())
                        .makeText(stringResId);
            }
        });
    }

    /**
     * With a view, msg goes into its TextView textViewResId and its view imageViewResId is shown;
     * without one a plain text toast is used.
     */
    public static void showToast(final CharSequence msg, final int gravity, final int offsetX, final int offsetY,
            final int duration, final View view, final int textViewResId, final int imageViewResId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast toast;
                // A null view gives the standard text toast with the given duration.
                if (view == null) {
                    toast = Toast.makeText(BaseApplication.getApplication(), msg, duration);
                } else {
                    toast = new Toast(BaseApplication.getApplication());
                    toast.setView(view);
                    toast.setDuration(duration);
                    // The text is set only when textViewResId resolves to a TextView inside the
                    // view; any other result leaves the view's text unchanged.
                    View text = view.findViewById(textViewResId);
                    if (text instanceof TextView) {
                        ((TextView) text).setText(msg);
                    }
                    View image = view.findViewById(imageViewResId);
                    // The image view is only made visible here, never hidden, so a view reused in
                    // a later call keeps it shown.
                    if (image != null) {
                        image.setVisibility(View.VISIBLE);
                    }
                }
                // Gravity and offsets apply to both kinds of toast.
                toast.setGravity(gravity, offsetX, offsetY);
                toast.show();
            }
        });
    }
}
