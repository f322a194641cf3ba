/*
 * Passes each animation frame the value stored from the previous frame, so subclasses override
 * onUpdateAnimation to work with per-frame differences.
 */
package com.lordalia.stvgamesdk.plugin.framework.simple_impl_interfaces;

import android.animation.ValueAnimator;

/**
 * 保存上一次动画更新后的属性值
 * 一般用于在{@link ValueAnimator.AnimatorUpdateListener}中,逐帧获取属性差值
 */
public class SaveLastValueAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  private Object mLastValue;

  public void onUpdateAnimation(ValueAnimator animation, Object lastValue) {
  }

  @Override public final void onAnimationUpdate(ValueAnimator animation) {
    // Called before storing the new value, so lastValue is the prior frame's value; it is null on
    // the first frame and is never reset between runs.
    onUpdateAnimation(animation, mLastValue);
    mLastValue = animation.getAnimatedValue();
  }
}
