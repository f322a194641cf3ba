/*
 * Dialog shown when the user already has security questions set. The title bar action closes it.
 * The modify text opens a `UserSecretQuestionDialog` in change mode, then closes this dialog half
 * a second later. `show` puts focus on the modify button, and the back key dismisses the dialog.
 */
package com.lordalia.stvgamesdk.plugin.secretquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 描述：已经设置密保信息
 */
public class HasSecretQuestionDialog extends BaseDialog {

    /**
     * Assigned in `initView`. It is null until then, which is why `show` checks it.
     */
    private TextView tvModify;
    /**
     * Holds at most one change dialog. `showQuestionDialog` replaces it on each modify click.
     */
    private UserSecretQuestionDialog userSecretQuestionDialog;


    public HasSecretQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_has_secret_question;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBarlayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarlayout.setTitleAndAction("密保问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dismiss();
            }
        });


        tvModify = (TextView) view.findViewById(R.id.tv_modify);
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionDialog();
                // The dismissal is posted 500 ms later on the button, so the new dialog is already
                // showing when this one closes.
                tvModify.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HasSecretQuestionDialog.this.dismiss();
                    }
                },500);

            }
        });

    }

    private void showQuestionDialog() {

        // An earlier instance is dismissed if still visible and dropped, so repeated clicks never
        // leave two change dialogs open.
        if (userSecretQuestionDialog != null){
            if (userSecretQuestionDialog.isShowing()){
                userSecretQuestionDialog.dismiss();
            }

            userSecretQuestionDialog = null;
        }
        // `mContext` comes from `BaseDialog`. `TYPE_CHANGE` opens the question dialog in its
        // change mode.
        userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHANGE);
        userSecretQuestionDialog.show();
    }


    @Override
    public void show() {
        super.show();
        if (tvModify != null) {

            // Gives the modify button initial focus so that key navigation starts on it.
            tvModify.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog on key-down, and the event is still passed to
        // `super.onKeyDown` afterward.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    dismiss();
                    break;
            }

        }

        return super.onKeyDown(keyCode, event);
    }
}
