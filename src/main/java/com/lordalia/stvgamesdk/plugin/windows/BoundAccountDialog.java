package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Told when a feature needs a signed-in account and none is saved: offers to bind one (the guest
 * bind dialog) or to close.
 */
public class BoundAccountDialog extends BaseDialog {

    public BoundAccountDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_bound_account;
    }

    @Override
    public void initView(View view) {
        Button btnBind = (Button) view.findViewById(R.id.btn_bound_account_bind);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new LoginVisitorBindDialog(mContext).show();
            }
        });
        view.findViewById(R.id.btn_bound_account_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnBind.requestFocus();
    }
}
