package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;

/**
 * Asks before the remembered phone login is deleted.
 */
public class DeletePhoneHintDialog extends StatusHintDialog {

    public DeletePhoneHintDialog(Context context) {
        super(context);
        setTitle("删除账号");
        setDesc("删除后需要重新输入手机号和验证码登录，确定删除吗？");
    }

    /** The confirmation runs the listener and closes; BACK only closes. */
    public void setDeleteOnClickListener(final DeleteOnClickListener listener) {
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCliclk();
            }
        });
    }

    public interface DeleteOnClickListener {
        void onCliclk();
    }
}
