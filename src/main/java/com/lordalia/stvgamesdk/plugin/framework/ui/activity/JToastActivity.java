/*
 * Adds toast shortcuts by forwarding to ToastUtil. The two one-argument showToast overloads use
 * its short-duration method, for text or a string resource. The eight-argument overload passes
 * gravity, offsets, duration, a custom view and its text and image view ids straight through.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import android.support.annotation.StringRes;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.utils.ToastUtil;

/**
 * 对Toast快捷显示
 */
public abstract class JToastActivity extends IDialogActivity {

  /**
   * 短时间显示Toast
   *
   * @param msg sequence
   */
  public void showToast(CharSequence msg) {
    ToastUtil.showToastWithShortDuration(msg);
  }

  public void showToast(@StringRes int stringResId) {
    ToastUtil.showToastWithShortDuration(stringResId);
  }

  /**
   * 自定义显示Toast的位置
   */
  public void showToast(CharSequence msg, int gravity, int offsetX, int offsetY, int duration,
      View view, int textViewResId, int imageViewResId) {
    ToastUtil.showToast(msg, gravity, offsetX, offsetY, duration, view, textViewResId,
        imageViewResId);
  }
}
