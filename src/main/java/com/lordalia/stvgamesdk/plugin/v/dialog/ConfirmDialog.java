/*
 * Centered confirm dialog that inflates its layout in onCreateView, stores the views in fields and
 * routes both buttons to this class's onClick, which passes each click on to a listener set later
 * through the setters. The text and listener setters only work after onCreateView has run, because
 * they use fields assigned there. showLoading and showMessage switch between a looping loading
 * image and the description-plus-buttons area, and start or stop the image's AnimationDrawable as
 * they do.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.dialog.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogConfig;

import java.util.Map;

/**
 * 基本的弹框
 */
public class ConfirmDialog extends BaseMvpDialog implements View.OnClickListener {
    private TextView mTxtTitle;
    private TextView mTxtDesc;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    /**
     * Called from onClick; while null, a click on that button does nothing.
     */
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;
    private ImageView mIcLoading;
    private ViewGroup mBtnLayout;


    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public Map<String, BasePresenter> createPresenters() {
        // This plain dialog registers no presenters.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.dialog_confirm, null);
        mTxtTitle = (TextView) mView.findViewById(R.id.txt_confirm_dialog_title);
        mTxtDesc = (TextView) mView.findViewById(R.id.txt_confirm_dialog_desc);
        mBtnConfirm = (Button) mView.findViewById(R.id.btn_confirm_dialog_ok);
        mBtnCancel = (Button) mView.findViewById(R.id.btn_confirm_dialog_cancel);
        mIcLoading = (ImageView) mView.findViewById(R.id.ic_loading_confirm_dialog);
        mBtnLayout = (ViewGroup) mView.findViewById(R.id.confirm_dialog_btn_layout);
        // Both buttons already send clicks to onClick here, so the listener setters only need to
        // store the callback.
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        return mView;
    }

    @Override
    public void showStateSwitcher(int type) {

    }

    @Override
    public DialogConfig onCreateDialogConfig() {
        DialogConfig config = new DialogConfig();
        config.setCancelable(true);
        config.setCancelableOutside(true);
        config.setFullScreen(false);
        config.setGravity(Gravity.CENTER);
        // Half the screen in each dimension, centered; back or an outside touch closes it.
        config.setWidthPercentRelativeScreen(0.5f);
        config.setHeightPercentRelativeScreen(0.5f);
        return config;
    }

    /**
     * Needs onCreateView to have run first, otherwise mTxtTitle is still null; the three text
     * setters below follow the same rule.
     */
    public void setTitleText(@StringRes int string) {
        mTxtTitle.setText(string);
    }

    public void setDescText(@StringRes int string) {
        mTxtDesc.setText(string);
    }

    public void setConfirmText(@StringRes int string) {
        mBtnConfirm.setText(string);
    }

    public void setCancelText(@StringRes int string) {
        mBtnCancel.setText(string);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        // Re-registering this keeps the click going through onClick's id switch even if some other
        // listener was put on the button.
        mBtnConfirm.setOnClickListener(this);
        mOkListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(this);
        mCancelListener = listener;
    }

    /**
     * Starts the frame animation looping only if the drawable is an AnimationDrawable that isn't
     * already running, so repeated calls don't restart it. INVISIBLE rather than GONE keeps the
     * space of the description and buttons, so the dialog doesn't resize.
     */
    public void showLoading() {
        mIcLoading.setVisibility(View.VISIBLE);
        Drawable drawable = mIcLoading.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            }
        }
        mTxtDesc.setVisibility(View.INVISIBLE);
        mBtnLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The reverse of showLoading: it stops a running animation before hiding the image, then shows
     * the description and buttons again.
     */
    public void showMessage() {
        Drawable drawable = mIcLoading.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        mIcLoading.setVisibility(View.INVISIBLE);
        mTxtDesc.setVisibility(View.VISIBLE);
        mBtnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the two ConfirmDialog button ids reach a listener; any
        // other view falls through with no effect.
        switch (v.getId()) {
            case R.id.btn_confirm_dialog_ok:
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                break;
            case R.id.btn_confirm_dialog_cancel:
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                break;
        }
    }

}
