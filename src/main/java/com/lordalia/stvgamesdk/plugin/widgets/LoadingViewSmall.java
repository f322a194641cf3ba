/*
 * Shows a small looping frame animation: the constructor inflates the layout and loads the
 * animation into its image view, and `start` posts a `MyRunable` that begins the animation 50 ms
 * later. `stop` halts a running animation and also removes a pending runnable, so a stop called
 * within the delay keeps the animation from starting. The runnable reaches the view only through a
 * weak reference.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.lang.ref.WeakReference;

/**
 * 加载状态条
 */
public class LoadingViewSmall extends RelativeLayout {
    private Context mContext;
    private ImageView mAnimImageView;
    private AnimationDrawable animDrawable;
    private MyRunable mRunable;

    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.layout_loading_view_small, this);
        mAnimImageView = (ImageView) v.findViewById(R.id.login_qr_anim);

        // The drawable must be an animation-list, or this cast throws ClassCastException.
        animDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.dra_anim_loading);
        mAnimImageView.setImageDrawable(animDrawable);
        // One runnable is kept for the view's lifetime, so that removeCallbacks in stop can match
        // what start posted.
        mRunable = new MyRunable(this);
    }

    public void start() {
        // Starting goes through the view's message queue after 50 ms; calling start twice posts
        // two runnables, but the isRunning check in runAnimal turns the second into a no-op.
        postDelayed(mRunable, 50);
    }


    public void runAnimal() {
        if (animDrawable != null && !animDrawable.isRunning()) {

            animDrawable.start();
        }
    }


    public void stop() {
        if (animDrawable != null && animDrawable.isRunning()) {

            animDrawable.stop();
        }
        // Cancels a start still waiting in the queue.
        removeCallbacks(mRunable);
    }


    /**
     * Static and holding only a weak reference, so a queued callback does not keep the view
     * reachable; if the view has been collected, run does nothing.
     */
    public static class MyRunable implements Runnable {

        WeakReference<LoadingViewSmall> weakReference;

        public MyRunable(LoadingViewSmall loadingView) {
            weakReference = new WeakReference<>(loadingView);
        }

        @Override
        public void run() {
            LoadingViewSmall loadingView = weakReference.get();
            if (loadingView != null) {
                loadingView.runAnimal();
            }
        }
    }
}
