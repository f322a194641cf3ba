/*
 * Hosts a JavaScript-enabled WebView with DOM storage that fills the dialog window. setH5Url loads
 * a page, and setAlpha can hide the window while the page loads. The WebViewClient keeps http and
 * https links inside the view. Any other scheme goes to the system as a view intent, and the
 * dialog then closes whether or not an app took the link.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * A full-screen web page over the game (e.g. a bank's pay page). Links to other apps' schemes are
 * handed to those apps, which closes the page.
 */
public class H5CommonDialog extends Dialog {
    private static final String TAG = "H5CommonDialog";
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public H5CommonDialog(Activity activity) {
        super(activity, R.style.plugin_base_dialog);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load plain web pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LOG.e(TAG, "no app for " + url);
                }
                // Dismissal runs even when no app handles the scheme; that failure is only logged.
                dismiss();
                return true;
            }
        });
        // Both the content view and the window layout are set to match parent, so the page covers
        // the whole screen instead of wrapping its content.
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setH5Url(String url) {
        webView.loadUrl(url);
    }

    /** Alpha of the whole window; 0 loads the page unseen. */
    public void setAlpha(float alpha) {
        // Alpha goes through the window attributes, so it fades the whole dialog, page included; 1
        // is fully opaque.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.alpha = alpha;
        getWindow().setAttributes(attrs);
    }
}
