package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;

/**
 * Warns that the account can be lost (a visitor account, or one without bound phone or QQ) and
 * offers to bind it now; the other button goes on without binding.
 */
public class VisitorBindHintDialog extends StatusHintDialog {
    private TextView tvGo;
    private int tipType;

    public VisitorBindHintDialog(final Context context) {
        super(context);
        setTitle("账号安全提示");
        setDesc("您的账号尚未绑定，清除数据或更换设备后可能无法找回，请及时绑定！");
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginVisitorBindDialog(context).show();
            }
        });
        tvGo = findViewById(R.id.tv_click_go);
        tvGo.setVisibility(View.VISIBLE);
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setGoButtonText(String text) {
        tvGo.setText(text);
    }

    /** 0 the visitor warning (remembered as shown), 1 the bind-phone-or-QQ warning. */
    public void setTipType(int type) {
        tipType = type;
    }

    public void setAlertText(String text) {
        setDesc(text);
    }

    @Override
    public void show() {
        super.show();
        if (tipType == 0) {
            VisitorBindHintUitl.getInstance().setVisitorBindStatus(true);
        }
    }
}
