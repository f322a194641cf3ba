/*
 * Shows a dialog with a QR code, a background image and a checkbox, all wired in the constructor
 * from an inflated layout while a loading animation plays. setContainerBackground loads the
 * background and then runs a caller's callback. setUrl acts only once the dialog is showing; it
 * builds a URL from a base and parameters, draws it as a QR code and hides the spinner. Checking
 * the box dismisses the dialog after 500 ms and, unless KEY_YST_TVPAY is set, saves
 * not-shown-today preferences. On a phone, tapping the background opens an installed app or a
 * configured web page.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Guide2PhoneDialog extends Dialog {

    private static final String TAG = "AdControl";


    private boolean showQr;
    private View contentView;

    private ImageView guideContainerBg;
    private Context mContext;
    /**
     * Suffix of the preference key written on auto-dismiss; for example, m_type "a" gives key
     * USE_IPHONE_a.
     */
    private String m_type;
    private QrView cloud_qr_view;
    /**
     * Bound to the constructing thread's Looper. The checkbox listener cancels and posts
     * dismissRunn through it.
     */
    private Handler handler;
    /**
     * Tracks the checkbox so the dismiss listener knows whether the close followed a check.
     */
    private boolean isChecked;

    public Guide2PhoneDialog(Context context, String m_type) {
        super(context, R.style.plugin_alert_dialog);
        // Must run before setContentView, which is called at the end of this constructor; Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏
        mContext = context;
        handler = new Handler();
        this.m_type = m_type;
        contentView = View.inflate(mContext, R.layout.guide_tophone, null);
        qrView = (ImageView) contentView.findViewById(R.id.guide_qr);
        cloud_qr_view = (QrView) contentView.findViewById(R.id.cloud_qr_view);
        guideContainerBg = (ImageView) contentView.findViewById(R.id.guide_containerbg);
        rl_qr_root = (PercentRelativeLayout) contentView.findViewById(R.id.rl_qr_root);
        mAnimImageView = contentView.findViewById(R.id.guide_qr_anim);
        // The spinner animates from construction until setUrl either draws a QR code or receives
        // an empty base URL.
        AnimationDrawable mAnimDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.dra_anim_loading);
        mAnimImageView.setImageDrawable(mAnimDrawable);
        mAnimDrawable.start();

        // Runs 500 ms after a check. If the dialog is still showing, it writes three preferences
        // only when KEY_YST_TVPAY is false in the Launcher context's store. It then always
        // dismisses and calls UMEvent.onEvent with "G2P_auto".
        final Runnable dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    if (!PreferenceUitl.getInstance(Launcher.getInstance()
                            .getContext()).getBoolean("KEY_YST_TVPAY",false)){
                        PreferenceUitl.getInstance(mContext).saveBoolean("USE_IPHONE_" + m_type, true);
                        PreferenceUitl.getInstance(mContext).saveBoolean("not_show_today", true);
                        PreferenceUitl.getInstance(mContext).saveLong("no_show_today_time", System.currentTimeMillis());
                    }
                    dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.guide_check_box);
        checkBox.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                MyLOG.CC("onCheckedChanged b=" + b);
                isChecked = b;
                // Removing first means checking, unchecking and checking within 500 ms leaves one
                // pending post. Unchecking alone cancels the close.
                handler.removeCallbacks(dismissRunn);
                if (b) {
                    buttonView.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                    handler.postDelayed(dismissRunn, 500);
                } else {
                    buttonView.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                }
            }
        });
        // Checked always shows the pressed image; unchecked shows focused when it has focus and
        // normal when it does not.
        checkBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof CheckBox) {
                    CheckBox button = (CheckBox) v;
                    if (hasFocus) {
                        if (button.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                        }
                    } else {
                        if (button.isChecked()) {
                            v.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            v.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
                        }
                    }
                }
            }
        });
        // Stops cloud_qr_view on every dismiss, pairing with start(1) in the show listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }
                cloud_qr_view.stop();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cloud_qr_view.start(1);
            }
        });
        guideContainerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only phones act on the tap. Elsewhere the click does nothing and the dialog
                // stays open.
                if (DensityUtil.isPhone(getContext())) {
                    // 检测是否安装遥戏
                    if (isInstallNorlaLor()) {
                        openApk();
                    } else {//跳转到网页
                        try {
                            // Parses the xy_notice config as JSON and opens its trimmed
                            // skipbackgroundUrlPhone value in a browser as a new task. A missing
                            // config, bad JSON or no handling activity all land in the catch, and
                            // the dialog is still dismissed afterward.
                            String xy_notice = OnlineConfigHelper.getInstance().getOnlineConfigParams("xy_notice");
                            JSONObject jsonObject = new JSONObject(xy_notice);
                            String skipbackgroundUrlTv = jsonObject.getString("skipbackgroundUrlPhone");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(skipbackgroundUrlTv.trim());
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dismiss();
                }
            }
        });
        // D-pad focus from the background in any direction goes to the checkbox, so a remote can
        // always reach it.
        guideContainerBg.setFocusable(true);
        guideContainerBg.setNextFocusDownId(R.id.guide_check_box);
        guideContainerBg.setNextFocusLeftId(R.id.guide_check_box);
        guideContainerBg.setNextFocusRightId(R.id.guide_check_box);
        guideContainerBg.setNextFocusUpId(R.id.guide_check_box);
        setContentView(contentView);
    }

    /**
     * Starts a fixed activity by explicit component. It is only called after isInstallNorlaLor
     * finds the package.
     */
    private void openApk() {
        LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xy51.norlalor", "com.lordalia.norlalor.view.activity.GetGpuInfoActivity"));
        mContext.startActivity(intent);
    }

    /**
     * Collects every installed package name and checks for the package openApk targets. A null
     * list counts as not installed.
     */
    private boolean isInstallNorlaLor() {
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                String packageName = pkgList.get(i).packageName;
                packageNames.add(packageName);
            }
        }
        return packageNames.contains("com.xy51.norlalor");
    }

    private ImageView qrView;
    private PercentRelativeLayout rl_qr_root;

    /**
     * INVISIBLE hides the QR area but keeps its layout space, so the rest of the dialog does not
     * move.
     */
    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
        rl_qr_root.setVisibility(showQr ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUrl(String baseUrl, Map<String, String> params) {
        // Before the dialog is showing this does nothing, so callers must show it first. An empty
        // base URL hides the spinner and leaves the QR area blank.
        if (!isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            mAnimImageView.setVisibility(View.INVISIBLE);
            return;
        }
        final String url = getUrl(baseUrl, params);
        com.lordalia.stvgamesdk.plugin.utils.LOG.i(TAG, "codeUrl:" + url);
        try {
            // The QR bitmap's side length is qrView's layout-params width. On any exception the
            // error is printed and the spinner keeps running.
            Bitmap logo = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_launcher, 0, 0);
            Bitmap qrCode = BitmapUtils.createQRCode(url, qrView.getLayoutParams().width, logo, 0);
            qrView.setImageBitmap(qrCode);
            mAnimImageView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView mAnimImageView;

    /**
     * The callback runs once the image is ready, or immediately when imageUrl is empty. If the
     * load fails, it does not run.
     */
    public void setContainerBackground(String imageUrl, final Runnable runnable) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext())
                    .load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            com.lordalia.stvgamesdk.plugin.utils.LOG.i(TAG, "Guide2PhoneDialog.setContainerBackground :onResourceReady");
                            if (runnable != null) {
                                runnable.run();
                            }
                            return false;
                        }
                    })
                    .into(guideContainerBg);
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Appends each param whose "?key=" or "&key=" is not already in the URL, UTF-8 encoded, with null values
     * sent as empty. For example, base a/b with {x=1, y=2} gives a/b?x=1&y=2, in map iteration
     * order.
     */
    private String getUrl(String baseUrl, Map<String, String> params) {
        if (params == null) {
            return baseUrl;
        }
        String url = baseUrl;
        try {
            for (String key : params.keySet()) {
                if (com.lordalia.stvgamesdk.plugin.utils.LOG.DEBUG) {
                    com.lordalia.stvgamesdk.plugin.utils.LOG.i(TAG, "Guide2PhoneDialog.getUrl -> " + key + ":" + params.get(key));
                }
                // A key already in the URL is skipped, so the existing value stays. For example,
                // base a?x=0 with {x=1, y=2} gives a?x=0&y=2.
                if (url.contains("?" + key + "=") || url.contains("&" + key + "=")) {
                    // parameter already present, keep the given value
                } else if (!url.contains("?")) {
                    url = url + "?" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8");
                } else {
                    url = url + "&" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports the back release while showing, then passes the event to the superclass as
        // usual.
        if (isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            UMEvent.onEvent(mContext, "G2P_keyBack");
        }
        return super.dispatchKeyEvent(event);
    }

    private AdControl adControl;

    public void setAdControl(AdControl adControl) {
        this.adControl = adControl;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
