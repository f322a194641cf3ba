/*
 * Robolectric tests for three framework dialogs: the confirm dialog's OK and BACK handling, the
 * loading dialog ignoring BACK, and the input dialog handing its text to the host screen. Each
 * test builds an activity and shows a dialog, then drives it by clicks or by press, and idles the
 * main looper so posted work has run before the assertions.
 */
package com.lordalia.stvgamesdk.plugin.foundation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.activity.IDialogActivity;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogType;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.LoadingDialog;
import com.lordalia.stvgamesdk.plugin.v.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkDialogTest {

    /** A screen of the framework that records the quick dialogs' clicks. */
    public static class Host extends IDialogActivity {
        /**
         * Last dialog type and input text passed to onDialogClick, read by the input test.
         */
        DialogType type;
        String input;

        @Override
        public void onDialogClick(DialogInterface dialog, DialogType type, int which, CharSequence editInputText) {
            this.type = type;
            // A null text stays null, instead of becoming the string "null".
            this.input = editInputText == null ? null : editInputText.toString();
        }
    }

    /**
     * Sends a full down-and-up press, then idles the main looper so work the dialog posts in
     * response runs before the caller checks it.
     */
    private static void press(android.app.Dialog dialog, int keyCode) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void confirmDialogShowsItsLayoutRunsOkAndClosesOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        shadowOf(getMainLooper()).idle();
        final AtomicBoolean ok = new AtomicBoolean();
        // The listener is set after show; clicking OK must run it and leave the dialog showing.
        dialog.setConfirmClickListener(v -> ok.set(true));

        dialog.findViewById(R.id.btn_confirm_dialog_ok).performClick();
        assertTrue(ok.get());
        assertTrue(dialog.isShowing());

        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogKeepsSpinningThroughBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        shadowOf(getMainLooper()).idle();

        // BACK must neither close the loading dialog nor stop its spinning animation.
        press(dialog, KeyEvent.KEYCODE_BACK);

        assertTrue(dialog.isShowing());
        ImageView icon = (ImageView) dialog.findViewById(R.id.ic_loading_dialog);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
    }

    @Test
    public void inputDialogHandsTheTypedTextToTheScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The host serves as both button listeners, so the positive click reaches its
        // onDialogClick.
        host.showInputDialog(0, "账号", "请输入", "确定", host, "取消", host, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.id_input_dialog_edit_text)).setText("player1");
        // Clicking the positive button must deliver the input type and the typed text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(DialogType.INPUT_DIALOG, host.type);
        assertEquals("player1", host.input);
    }
}
