/*
 * Shows and dismisses eight kinds of dialog from one activity, keeping one lazily created instance
 * per kind in its own field. Each show method builds its dialog through SimpleDialogFactory on the
 * first call only. On each call, if the dialog is not already visible, it reapplies the cancelable
 * flag and shows it. dismissDialog and dismissAllDialogs close instances by DialogType. The final
 * onClick maps a clicked dialog back to its DialogType by reference and hands it to onDialogClick,
 * which subclasses override. Message and confirm dialogs are built with this activity as their
 * listener; the others get listeners from the caller.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogType;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.SimpleDialogFactory;

/**
 * 可以快捷地显示对话框的Activity
 */
public abstract class IDialogActivity extends HPackageUtilActivity
    implements DialogInterface.OnClickListener {

  /**
   * One cached instance per dialog kind. Each stays null until its show method first runs, and the
   * null checks in dismissDialog and onClick rely on that.
   */
  private Dialog mMessageDialog;
  private Dialog mThreeButtonDialog;
  /**
   * Typed as ProgressDialog rather than Dialog so updateProgressDialog can call setProgress on it.
   */
  private ProgressDialog mProgressDialog;
  private Dialog mConfirmDialog;
  private Dialog mListDialog;
  private Dialog mSingleChoiceDialog;
  private Dialog mMultipleChoiceDialog;
  private Dialog mInputDialog;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * 显示通知对话框<br/>
   *
   * @param iconId 图标res id
   * @param title 对话框标题
   * @param message 对话框信息
   * @param contentButtonText 确定按钮文本
   */
  public void showMessageDialog(@DrawableRes int iconId, CharSequence title, CharSequence message,
      String contentButtonText, boolean cancelable) {
    // Built only on the first call and reused afterwards, so a different icon, title, message or
    // button text passed later is not applied.
    if (null == mMessageDialog) {
      mMessageDialog = SimpleDialogFactory.createMessageDialog(this, iconId, title, message,
          contentButtonText, this);
    }
    // Skipping an already visible dialog avoids showing it twice. Cancelable is set here before
    // each show, so it is the one argument that takes effect on every call, covering both back-key
    // and outside-touch cancellation.
    if (!mMessageDialog.isShowing()) {
      mMessageDialog.setCancelable(cancelable);
      mMessageDialog.setCanceledOnTouchOutside(cancelable);
      mMessageDialog.show();
    }
  }

  /**
   * @param style Value can be {@link ProgressDialog#STYLE_SPINNER}
   * or {@link ProgressDialog#STYLE_HORIZONTAL}
   * @param max 进度条最大值
   * @param progress 进度条当前进度
   */
  public void showProgressDialog(CharSequence title, CharSequence message, int style,
      int max, int progress, boolean cancelable) {
    // style, max and the initial progress take effect only when the dialog is first created;
    // afterwards, updateProgressDialog moves the bar.
    if (null == mProgressDialog) {
      mProgressDialog =
          SimpleDialogFactory.createProgressDialog(this, title, message, style, max, progress);
    }
    if (!mProgressDialog.isShowing()) {
      mProgressDialog.setCancelable(cancelable);
      mProgressDialog.setCanceledOnTouchOutside(cancelable);
      mProgressDialog.show();
    }
  }

  /**
   * 更新正在显示的 {@link #mProgressDialog} 的进度
   *
   * @param percent 当前进度
   */
  public void updateProgressDialog(int percent) {
    // Ignored while the dialog is not created or hidden, so progress set before showProgressDialog
    // is lost. The value is passed as is: with the horizontal style and max 100, a percent of 50
    // fills half the bar.
    if (null != mProgressDialog && mProgressDialog.isShowing()) {
      mProgressDialog.setProgress(percent);
    }
  }

  /**
   * 显示确认框
   *
   * @param title 对话框标题
   * @param message 显示信息
   * @param positiveText 确定按钮文字
   * @param negativeText 取消按钮文字
   */
  public void showConfirmDialog(@DrawableRes int iconId, CharSequence title, CharSequence message,
      CharSequence positiveText, CharSequence negativeText, boolean cancelable) {
    if (null == mConfirmDialog) {
      // Passing this as both button listeners routes positive and negative clicks to onClick,
      // which reports them as CONFIRM_DIALOG.
      mConfirmDialog = SimpleDialogFactory.createConfirmDialog(this, iconId, title, message,
          positiveText, this, negativeText, this);
    }
    if (!mConfirmDialog.isShowing()) {
      mConfirmDialog.setCancelable(cancelable);
      mConfirmDialog.setCanceledOnTouchOutside(cancelable);
      mConfirmDialog.show();
    }
  }

  public void showThirdButtonDialog(@DrawableRes int iconId, CharSequence title,
      CharSequence message, CharSequence negativeText, DialogInterface.OnClickListener
      negativeButtonOnClickListener, CharSequence neutralText, DialogInterface
      .OnClickListener neutralButtonOnClickListener, CharSequence positiveText,
      DialogInterface.OnClickListener positiveButtonOnClickListener, boolean cancelable) {
    if (null == mThreeButtonDialog) {
      // The caller's three listeners go to the factory, and those from the first call stay bound
      // to the cached instance.
      mThreeButtonDialog = SimpleDialogFactory.createThreeButtonsmDialog(this, iconId, title,
          message, negativeText, negativeButtonOnClickListener, neutralText,
          neutralButtonOnClickListener, positiveText, positiveButtonOnClickListener);
    }
    if (!mThreeButtonDialog.isShowing()) {
      mThreeButtonDialog.setCancelable(cancelable);
      mThreeButtonDialog.setCanceledOnTouchOutside(cancelable);
      mThreeButtonDialog.show();
    }
  }

  public void showListDialog(@DrawableRes int iconId, CharSequence title, String[] items,
      CharSequence cancelText, DialogInterface.OnClickListener itemClickListener,
      boolean cancelable) {
    if (null == mListDialog) {
      // items and itemClickListener are fixed at creation, so later calls with other items still
      // show the first list.
      mListDialog = SimpleDialogFactory.createListDialog(this, iconId, title, items, cancelText,
          itemClickListener);
    }
    if (!mListDialog.isShowing()) {
      mListDialog.setCancelable(cancelable);
      mListDialog.setCanceledOnTouchOutside(cancelable);
      mListDialog.show();
    }
  }

  /**
   * single choice Dialog的Api
   */
  public void showSingleChoiceDialog(String[] items, CharSequence positiveText,
      CharSequence negativeText, DialogInterface.OnClickListener onPositiveButtonClickListener,
      DialogInterface.OnClickListener onNegativeButtonClickListener, boolean cancelable) {
    if (null == mSingleChoiceDialog) {
      // Choices and both listeners come from the first call only; the cached dialog keeps them for
      // all later shows.
      mSingleChoiceDialog =
          SimpleDialogFactory.createSingleChoiceDialog(this, items, positiveText, negativeText,
              onPositiveButtonClickListener, onNegativeButtonClickListener);
    }
    if (!mSingleChoiceDialog.isShowing()) {
      mSingleChoiceDialog.setCancelable(cancelable);
      mSingleChoiceDialog.setCanceledOnTouchOutside(cancelable);
      mSingleChoiceDialog.show();
    }
  }

  /**
   * multi choice Dialog的Api
   */
  public void showMultipleChoiceDialog(String[] items, boolean[] checked, CharSequence positiveText,
      CharSequence negativeText, DialogInterface.OnMultiChoiceClickListener
      onItemsMultiChoiceClickListener, DialogInterface.OnClickListener
      onPositiveButtonClickListener, boolean cancelable) {
    if (null == mMultipleChoiceDialog) {
      // items, checked and both listeners are used only when this dialog is first built.
      mMultipleChoiceDialog =
          SimpleDialogFactory.createMultipleChoiceDialog(this, items, checked, positiveText,
              negativeText, onItemsMultiChoiceClickListener, onPositiveButtonClickListener);
    }
    if (!mMultipleChoiceDialog.isShowing()) {
      mMultipleChoiceDialog.setCancelable(cancelable);
      mMultipleChoiceDialog.setCanceledOnTouchOutside(cancelable);
      mMultipleChoiceDialog.show();
    }
  }

  /**
   * 可以输入的对话框
   */
  public void showInputDialog(@DrawableRes int iconId, CharSequence title, CharSequence message,
      CharSequence positiveButtonText,
      DialogInterface.OnClickListener positiveButtonClickListener,
      CharSequence negativeButtonText, DialogInterface.OnClickListener
      negativeButtonClickListener, boolean cancelable) {
    if (null == mInputDialog) {
      // Built once with the caller's listeners; onClick can read the typed text only when this
      // activity is the listener that receives the click.
      mInputDialog = SimpleDialogFactory.createInputDialog(this, iconId, title, message,
          positiveButtonText, positiveButtonClickListener, negativeButtonText,
          negativeButtonClickListener);
    }
    if (!mInputDialog.isShowing()) {
      mInputDialog.setCancelable(cancelable);
      mInputDialog.setCanceledOnTouchOutside(cancelable);
      mInputDialog.show();
    }
  }

  /**
   * 关闭指定类型的对话框
   */
  public void dismissDialog(DialogType type) {
    // type must not be null, since switching on a null enum throws NullPointerException. Each case
    // ignores a dialog that was never created or is already hidden, so repeated calls do nothing
    // more.
    switch (type) {
      case PROGRESS_DIALOG:
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
        break;
      case MESSAGE_DIALOG:
        if (null != mMessageDialog && mMessageDialog.isShowing()) {
          mMessageDialog.dismiss();
        }
        break;
      case CONFIRM_DIALOG:
        if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
          mConfirmDialog.dismiss();
        }
        break;
      case THREE_BUTTON_DIALOG:
        if (null != mThreeButtonDialog && mThreeButtonDialog.isShowing()) {
          mThreeButtonDialog.dismiss();
        }
        break;
      case LIST_DIALOG:
        if (null != mListDialog && mListDialog.isShowing()) {
          mListDialog.dismiss();
        }
        break;
      case SINGLE_CHOICE_DIALOG:
        if (null != mSingleChoiceDialog && mSingleChoiceDialog.isShowing()) {
          mSingleChoiceDialog.dismiss();
        }
        break;
      case MULTIPLE_CHOICE_DIALOG:
        if (null != mMultipleChoiceDialog && mMultipleChoiceDialog.isShowing()) {
          mMultipleChoiceDialog.dismiss();
        }
        break;
      case INPUT_DIALOG:
        if (null != mInputDialog && mInputDialog.isShowing()) {
          mInputDialog.dismiss();
        }
        break;
    }
  }

  /**
   * 关闭所有类型的对话框
   */
  public void dismissAllDialogs() {
    // Calls dismissDialog once for each of the eight kinds. The instances stay cached, so the next
    // show call reuses them.
    dismissDialog(DialogType.PROGRESS_DIALOG);
    dismissDialog(DialogType.MESSAGE_DIALOG);
    dismissDialog(DialogType.CONFIRM_DIALOG);
    dismissDialog(DialogType.THREE_BUTTON_DIALOG);
    dismissDialog(DialogType.LIST_DIALOG);
    dismissDialog(DialogType.SINGLE_CHOICE_DIALOG);
    dismissDialog(DialogType.MULTIPLE_CHOICE_DIALOG);
    dismissDialog(DialogType.INPUT_DIALOG);
  }

  /**
   * Final so subclasses handle clicks only through onDialogClick. which is a DialogInterface
   * button constant for button clicks or the item position for list clicks.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    // Dialogs are matched by reference in a fixed order. A dialog that is none of the cached
    // instances falls through and triggers no callback.
    if (dialog == mProgressDialog) {
      onDialogClick(dialog, DialogType.PROGRESS_DIALOG, which, null);
    } else if (dialog == mMessageDialog) {
      onDialogClick(dialog, DialogType.MESSAGE_DIALOG, which, null);
    } else if (dialog == mConfirmDialog) {
      onDialogClick(dialog, DialogType.CONFIRM_DIALOG, which, null);
    } else if (dialog == mThreeButtonDialog) {
      onDialogClick(dialog, DialogType.THREE_BUTTON_DIALOG, which, null);
    } else if (dialog == mListDialog) {
      onDialogClick(dialog, DialogType.LIST_DIALOG, which, null);
    } else if (dialog == mSingleChoiceDialog) {
      onDialogClick(dialog, DialogType.SINGLE_CHOICE_DIALOG, which, null);
    } else if (dialog == mMultipleChoiceDialog) {
      onDialogClick(dialog, DialogType.MULTIPLE_CHOICE_DIALOG, which, null);
    } else if (dialog == mInputDialog) {
      // The text is looked up in the dialog's window by id_input_dialog_edit_text, so the input
      // layout must contain an EditText with that id.
      EditText editText = (EditText) mInputDialog.getWindow().getDecorView()
          .findViewById(R.id.id_input_dialog_edit_text);
      // Only this branch passes text; every other kind calls onDialogClick with a null
      // editInputText.
      onDialogClick(dialog, DialogType.INPUT_DIALOG, which, editText.getText());
    }
  }

  /**
   * 对话框按钮点击回调，由子类按需重写；输入对话框时带上输入的文本
   */
  public void onDialogClick(DialogInterface dialog, DialogType type, int which,
      CharSequence editInputText) {
  }
}
