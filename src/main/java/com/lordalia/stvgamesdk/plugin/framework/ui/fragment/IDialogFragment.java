/*
 * Holds one lazily created instance of each quick dialog type, built through SimpleDialogFactory
 * on the first show call and reused on every later call. Because the instance is reused, the
 * title, message, items, icon and listeners given on later calls are ignored; only cancelable is
 * reapplied, and a dialog that is already visible is not shown again. dismissDialog closes one
 * type and dismissAllDialogs closes every type, each only if it exists and is showing. Clicks from
 * dialogs wired to this fragment reach onClick, which finds the dialog by identity and forwards it
 * to onDialogClick with its DialogType.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.view.Window;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogType;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.SimpleDialogFactory;

public abstract class IDialogFragment extends HPackageUtilFragment
        implements DialogInterface.OnClickListener {

    //---------------------------------------------Dialog相关初始化-----------------------------------------------------------//

    //----------------------------------提供的快捷Dialog----------------------------------------------------------------//
    private ProgressDialog mProgressDialog;

    /**
     * Each field below stays null until its show method first runs, then keeps that one instance;
     * no code here sets it back to null.
     */
    private Dialog mMessageDialog;

    private Dialog mConfirmDialog;

    private Dialog mThreeButtonDialog;

    private Dialog mListDialog;

    private Dialog mSingleChoiceDialog;

    private Dialog mMultipleChoiceDialog;

    private Dialog mInputDialog;

    //----------------------------------提供的快捷Dialog----------------------------------------------------------------//
    //---------------------------------------------Dialog相关初始化-----------------------------------------------------------//

    //---------------------------------------------Dialog相关------------------------------------------------------------//

    public void showMessageDialog(@DrawableRes int resIconId,
                                     CharSequence title, CharSequence message,
                                     String btnText, boolean cancelable) {
        // Built only on the first call, so a later call with a different title or message still
        // shows the first text. The fragment is the button listener, so clicks arrive in onClick
        // as MESSAGE_DIALOG.
        if (mMessageDialog == null) {
            mMessageDialog = SimpleDialogFactory.createMessageDialog(getActivity(), resIconId, title,
                    message, btnText, this);
        }
        // The same cancelable flag drives both back-key and outside-touch cancelling, so false
        // blocks both.
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.setCancelable(cancelable);
            mMessageDialog.setCanceledOnTouchOutside(cancelable);
            mMessageDialog.show();
        }
    }

    public void showProgressDialog (CharSequence title, CharSequence message, int max,
                                         int progress, int secProgress, boolean cancelable) {
        if (mProgressDialog == null) {
            // max, progress and secProgress are used only when the dialog is built; after that
            // only updateProgressDialog changes the progress.
            mProgressDialog = SimpleDialogFactory.createProgressDialog(getActivity(), title, message, max, progress, secProgress);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(cancelable);
            mProgressDialog.show();
        }
    }

    public void updateProgressDialog(int progress) {
        // Calls made before the dialog exists, or while it is hidden, are dropped rather than
        // stored, so their progress is lost.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(progress);
        }
    }

    public void showConfirmDialog(@DrawableRes int resIconId,
                                     CharSequence title, CharSequence message,
                                     CharSequence okBtnText, CharSequence negtBtnText, boolean cancelable) {
        if (mConfirmDialog == null) {
            // The fragment is both the positive and the negative listener, so both buttons arrive
            // in onClick as CONFIRM_DIALOG and are told apart only by which.
            mConfirmDialog = SimpleDialogFactory.createConfirmDialog(getActivity(), resIconId, title,
                    message, okBtnText, this, negtBtnText, this);
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.setCancelable(cancelable);
            mConfirmDialog.setCanceledOnTouchOutside(cancelable);
            mConfirmDialog.show();
        }
    }

    public void showThirdButtonDialog(@DrawableRes int resIconId,
                                         CharSequence title, CharSequence message,
                                         CharSequence btn01Txt, DialogInterface.OnClickListener btn01lsn,
                                         CharSequence btn02Txt, DialogInterface.OnClickListener btn02lsn,
                                         CharSequence btn03Txt, DialogInterface.OnClickListener btn03lsn,
                                         boolean cancelable){
        if (mThreeButtonDialog == null){
            // The three listeners are the caller's own, so these buttons reach onClick only if the
            // caller passes this fragment as a listener.
            mThreeButtonDialog = SimpleDialogFactory.createThreeButtonsmDialog(getActivity(), resIconId, title, message,
                    btn01Txt, btn01lsn, btn02Txt, btn02lsn, btn03Txt, btn03lsn);
        }
        if (!mThreeButtonDialog.isShowing()){
            mThreeButtonDialog.setCancelable(cancelable);
            mThreeButtonDialog.setCanceledOnTouchOutside(cancelable);
            mThreeButtonDialog.show();
        }
    }

    public void showListDialog(@DrawableRes int resIconId,
                                  CharSequence title, String[] itemsText,
                                  CharSequence negtBtnText,
                                  DialogInterface.OnClickListener clickListener, boolean cancelable) {
        if (mListDialog == null) {
            // The caller's clickListener is wired in, not the fragment, so this dialog reaches
            // onDialogClick only if the caller passes this fragment.
            mListDialog = SimpleDialogFactory.createListDialog(getActivity(), resIconId, title,
                    itemsText, negtBtnText, clickListener);
        }
        if (!mListDialog.isShowing()) {
            mListDialog.setCancelable(cancelable);
            mListDialog.setCanceledOnTouchOutside(cancelable);
            mListDialog.show();
        }
    }

    public void showSingleChoiceDialog(String[] items, CharSequence title, CharSequence okBtnTxt,
                                          DialogInterface.OnClickListener listener, DialogInterface.OnClickListener okClickListener,
                                          boolean cancelable) {
        if (mSingleChoiceDialog == null) {
            // Items and both listeners come from the first call; later calls with other items
            // still show the first list.
            mSingleChoiceDialog = SimpleDialogFactory.createSingleChoiceDialog(getActivity(),
                    items, title, okBtnTxt, listener, okClickListener);
        }
        if (!mSingleChoiceDialog.isShowing()) {
            mSingleChoiceDialog.setCancelable(cancelable);
            mSingleChoiceDialog.setCanceledOnTouchOutside(cancelable);
            mSingleChoiceDialog.show();
        }
    }

    public void showMultipleChoiceDialog(String[] items, boolean[] checkStatus, CharSequence title,
                                            CharSequence okBtnTxt, DialogInterface.OnMultiChoiceClickListener listener,
                                            DialogInterface.OnClickListener okClickListener, boolean cancelable) {
        if (mMultipleChoiceDialog == null) {
            // checkStatus is taken only on the first call, so the initial checks a later call
            // passes do not apply.
            mMultipleChoiceDialog = SimpleDialogFactory.createMultipleChoiceDialog(getActivity(),
                    items, checkStatus, title, okBtnTxt, listener, okClickListener);
        }
        if (!mMultipleChoiceDialog.isShowing()) {
            mMultipleChoiceDialog.setCancelable(cancelable);
            mMultipleChoiceDialog.setCanceledOnTouchOutside(cancelable);
            mMultipleChoiceDialog.show();
        }
    }

    public void showInputDialog(@DrawableRes int resIconId,
                                   CharSequence title, CharSequence message,
                                   CharSequence okBtnText, DialogInterface.OnClickListener clickListener,
                                   CharSequence cancelBtnText, DialogInterface.OnClickListener cancelListener,
                                   boolean cancelable) {
        if (mInputDialog == null) {
            // The caller supplies both listeners; onClick can read the typed text only if the
            // fragment itself is passed as one of them.
            mInputDialog = SimpleDialogFactory.createInputDialog(getActivity(), resIconId, title,
                    message, okBtnText, clickListener, cancelBtnText, cancelListener);
        }
        if (!mInputDialog.isShowing()) {
            mInputDialog.setCancelable(cancelable);
            mInputDialog.setCanceledOnTouchOutside(cancelable);
            mInputDialog.show();
        }
    }

    public void dismissDialog(DialogType dialogType) {
        // A null dialogType throws NullPointerException from the switch. Each case is a no-op when
        // that dialog was never built or is already hidden.
        switch (dialogType) {
            case PROGRESS_DIALOG:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case MESSAGE_DIALOG:
                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                    mMessageDialog.dismiss();
                }
                break;
            case CONFIRM_DIALOG:
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
                break;
            case THREE_BUTTON_DIALOG:
                if (mThreeButtonDialog != null && mThreeButtonDialog.isShowing()) {
                    mThreeButtonDialog.dismiss();
                }
                break;
            case LIST_DIALOG:
                if (mListDialog != null && mListDialog.isShowing()) {
                    mListDialog.dismiss();
                }
                break;
            case SINGLE_CHOICE_DIALOG:
                if (mSingleChoiceDialog != null && mSingleChoiceDialog.isShowing()) {
                    mSingleChoiceDialog.dismiss();
                }
                break;
            case MULTIPLE_CHOICE_DIALOG:
                if (mMultipleChoiceDialog != null && mMultipleChoiceDialog.isShowing()) {
                    mMultipleChoiceDialog.dismiss();
                }
                break;
            case INPUT_DIALOG:
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    mInputDialog.dismiss();
                }
                break;
        }
    }

    public void dismissAllDialogs() {
        // Each call is independent, so any order of dismissal gives the same result.
        dismissDialog(DialogType.PROGRESS_DIALOG);
        dismissDialog(DialogType.MESSAGE_DIALOG);
        dismissDialog(DialogType.CONFIRM_DIALOG);
        dismissDialog(DialogType.THREE_BUTTON_DIALOG);
        dismissDialog(DialogType.LIST_DIALOG);
        dismissDialog(DialogType.SINGLE_CHOICE_DIALOG);
        dismissDialog(DialogType.MULTIPLE_CHOICE_DIALOG);
        dismissDialog(DialogType.INPUT_DIALOG);
    }
    //---------------------------------------------Dialog相关------------------------------------------------------------//

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Matching is by reference against the cached fields, so a dialog not created by this
        // class's show methods matches no branch and produces no callback.
        if (dialog == mProgressDialog) {
            onDialogClick(dialog, DialogType.PROGRESS_DIALOG, which, null);
        }else if (dialog == mMessageDialog) {
            onDialogClick(dialog, DialogType.MESSAGE_DIALOG, which, null);
        }else if (dialog == mConfirmDialog) {
            onDialogClick(dialog, DialogType.CONFIRM_DIALOG, which, null);
        }else if (dialog == mThreeButtonDialog) {
            onDialogClick(dialog, DialogType.THREE_BUTTON_DIALOG, which, null);
        }else if (dialog == mListDialog) {
            onDialogClick(dialog, DialogType.LIST_DIALOG, which, null);
        }else if (dialog == mSingleChoiceDialog) {
            onDialogClick(dialog, DialogType.SINGLE_CHOICE_DIALOG, which, null);
        }else if (dialog == mMultipleChoiceDialog) {
            onDialogClick(dialog, DialogType.MULTIPLE_CHOICE_DIALOG, which, null);
        }else if (dialog == mInputDialog) {
            // The text field is found by id in the input dialog's window when the click happens,
            // and its current text is passed as result; every other type passes null.
            Window window = mInputDialog.getWindow();
            EditText editTxtInput = (EditText) window.getDecorView().findViewById(R.id.id_input_dialog_edit_text);
            onDialogClick(dialog, DialogType.INPUT_DIALOG, which, editTxtInput.getText());
        }
    }

    /**
     * 框架内部被指定在onClick方法中调用它，你可以在你的子类中重写实现它，
     * 这样做的坏处就是对于所有的Dialog你都要使用switch来做不同的处理；这样我们每个Dialog的
     * 点击事件都可以被分离开来处理，方便。
     * @param dialog
     * @param dialogType
     * @param which
     * @param result
     */
    public void onDialogClick(DialogInterface dialog, DialogType dialogType, int which, CharSequence result) {

    }
}
