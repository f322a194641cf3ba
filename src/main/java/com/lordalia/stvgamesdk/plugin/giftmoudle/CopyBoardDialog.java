/*
 * Shows one gift code under a title bar with a copy button. The copy button puts the code on the
 * clipboard and confirms with a toast. The title bar's action and any other dismissal run the
 * dismiss listener, which calls the static close listener if one is set.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * A gift package's code with a button that copies it. When it closes the close listener (the user
 * centre) is told, so the user can go back to the game and use the code.
 */
public class CopyBoardDialog extends BaseDialog {
    /**
     * Static, so one listener serves every instance; the last one set wins and stays until
     * replaced or set to null.
     */
    private static CloseListener closeListener;
    private TextView tvCode;
    private String code;

    public interface CloseListener {
        void close();
    }

    public static void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public CopyBoardDialog(Context context, String title, String code) {
        super(context);
        // The copy button reads this field at click time, so assigning it after super is early
        // enough.
        this.code = code;
        // tvCode must already be set by initView before this line; the field has no initialiser
        // that would reset it.
        tvCode.setText(code);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) findViewById(R.id.top_back);
        topBar.setTitleAndAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fires on every kind of dismissal: the title bar action, the back key or dismiss() from
        // code.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_copy_board;
    }

    @Override
    public void initView(View view) {
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        Button btnCopy = (Button) view.findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the code as plain text; the label is only a description of the
                // clip.
                cm.setPrimaryClip(ClipData.newPlainText("gift code", code));
                ToastUtil.getInstance(mContext).showToast("兑换码已复制", true);
            }
        });
        // Puts D-pad focus on the copy button at once, so one press copies the code.
        btnCopy.requestFocus();
    }
}
