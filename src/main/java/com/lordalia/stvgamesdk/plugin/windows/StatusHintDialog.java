/*
 * Simple hint dialog with an icon, a title, a description and one button. The setters return this
 * so calls can be chained, and Builder collects icon, title and description and applies them to a
 * new dialog. Each setter does nothing if its view is not bound. Null or empty title or
 * description text leaves the layout's text in place. Showing the dialog focuses the button, and
 * Back dismisses it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 简单的图标和文本的提示窗口
 */
public class StatusHintDialog extends BaseDialog {


    private ImageView ivStatus;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvClick; // 按钮


    public StatusHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_status_hint;
    }

    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_status_title);
        tvDesc = view.findViewById(R.id.tv_status_desc);
        tvClick = view.findViewById(R.id.tv_click);
        ivStatus = view.findViewById(R.id.iv_status);
    }


    public StatusHintDialog setTitle(String text) {
        // Skips when the text is null or empty, or when the view has not been bound by initView.
        if (!TextUtils.isEmpty(text) && tvTitle != null) {
            tvTitle.setText(text);
        }
        return this;
    }

    public StatusHintDialog setDesc(String text) {
        if (!TextUtils.isEmpty(text) && tvDesc != null) {
            tvDesc.setText(text);
        }
        return this;
    }


    public StatusHintDialog setIvStatus(int resId) {
        // Without the view, the resource id is dropped.
        if (ivStatus == null) {
            return this;
        }
        ivStatus.setImageResource(resId);
        return this;
    }

    /**
     * 设置按钮点击 .
     *
     * @param clickListener the click listener   ,null 则清除点击监听；否则点击后 dismiss
     * @return the dialog
     */
    public StatusHintDialog setClick(final View.OnClickListener clickListener) {
        if (tvClick == null) {
            return this;
        }
        if (clickListener == null) {
            tvClick.setOnClickListener(null);
        } else {
            // The wrapper runs the caller's listener first and then dismisses, so the dialog is
            // still showing during the caller's callback.
            tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onClick(v);
                    StatusHintDialog.this.dismiss();
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), so key navigation starts on the button.
        if (tvClick != null) {
            tvClick.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of Back dismisses; the event still reaches super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        return super.onKeyDown(keyCode, event);
    }

    public static class Builder {
        private int icon;
        private String title;
        private String desc;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Values are applied right after construction. Whether the views exist at that point
         * depends on when BaseDialog calls initView; any setter that finds a null view drops its
         * value. An icon that was never set is passed as 0.
         */
        public StatusHintDialog build(Context context) {
            StatusHintDialog dialog = new StatusHintDialog(context);
            dialog.setIvStatus(this.icon);
            dialog.setTitle(this.title);
            dialog.setDesc(this.desc);
            return dialog;
        }
    }
}
