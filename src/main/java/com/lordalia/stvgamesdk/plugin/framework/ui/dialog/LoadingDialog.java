/*
 * Shows a full-screen, centered loading dialog that neither the back key nor an outside touch can
 * cancel, and whose only content is an image playing a frame animation. onCreateView picks that
 * animation, setIsWhiteDrawable can swap it while the dialog exists, show starts it and dismiss
 * stops it. The field mLoadingDrawable is shared by all of these, so each later step acts on
 * whichever animation was set last.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.ResourceUtil;

/**
 * 基于ABaseDialog的自定义Loading对话框
 */
public class LoadingDialog extends ABaseDialog {

    private ImageView mIcLoading;
    private AnimationDrawable mLoadingDrawable;
    /**
     * Picks the white animation when true and the plain one when false; onCreateView reads it only
     * if the layout image has no AnimationDrawable of its own.
     */
    private boolean mIsWhiteDrawable = true;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_loading, null);
        mIcLoading = (ImageView) contentView.findViewById(R.id.ic_loading_dialog);

        Drawable drawable = mIcLoading.getDrawable();
        // A layout that already supplies an AnimationDrawable wins, so mIsWhiteDrawable has no
        // effect on the first view in that case.
        if (drawable instanceof AnimationDrawable) {
            //已经有了,就获取
            mLoadingDrawable = (AnimationDrawable) drawable;
        }else {
            int drawableId = mIsWhiteDrawable ? R.drawable.anim_frame_loading_white : R.drawable.anim_frame_loading;
            // The cast needs both animation resources to load as AnimationDrawable, or a
            // ClassCastException is thrown.
            AnimationDrawable loadingDrawable = (AnimationDrawable) ResourceUtil.getDrawable(drawableId);
            mIcLoading.setImageDrawable(loadingDrawable);
            mLoadingDrawable = loadingDrawable;
        }

        return contentView;
    }

    @Override
    public DialogConfig onCreateDialogConfig() {
        DialogConfig config = new DialogConfig();
        config.setCancelable(false);
        config.setCancelableOutside(false);
        config.setFullScreen(true);
        config.setGravity(Gravity.CENTER);
        return config;
    }

    public void setIsWhiteDrawable(boolean isWhiteDrawable) {
        // Records whether the old animation was running so the new one resumes in the same state;
        // a stopped animation stays stopped. mIcLoading must already be set by onCreateView before
        // this is called.
        boolean start = false;
        if (mLoadingDrawable != null) {
            start = mLoadingDrawable.isRunning();
        }
        int drawableId = isWhiteDrawable ? R.drawable.anim_frame_loading_white : R.drawable.anim_frame_loading;
        AnimationDrawable loadingDrawable = (AnimationDrawable) ResourceUtil.getDrawable(drawableId);
        mIcLoading.setImageDrawable(loadingDrawable);
        mLoadingDrawable = loadingDrawable;
        mIsWhiteDrawable = isWhiteDrawable;
        if (start) {
            // setOneShot(false) makes the frames loop until dismiss stops them, rather than
            // halting after one pass.
            mLoadingDrawable.setOneShot(false);
            mLoadingDrawable.start();
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation starts only after super.show, and an animation that is already running is
        // not restarted.
        if (mLoadingDrawable != null && !mLoadingDrawable.isRunning()) {
            mLoadingDrawable.setOneShot(false);
            mLoadingDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping here means the next show finds the animation idle and starts it again.
        if (mLoadingDrawable != null && mLoadingDrawable.isRunning()) {
            mLoadingDrawable.stop();
        }
    }
}
