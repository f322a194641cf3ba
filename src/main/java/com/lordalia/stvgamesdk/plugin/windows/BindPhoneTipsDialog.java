/*
 * Asks the user to bind a phone. It offers the rebind dialog, or a second button whose label and
 * action depend on the constructor flag. Flag "0" sets skip, so that button reads "继续游戏" and only
 * closes the dialog. Any other flag labels it "完善信息" and opens CompleteUserInfoDialog first. The
 * checkbox writes the inverse of its state to the "tips_bind_phone" preference. The back key is
 * fully consumed and closes the dialog on key release.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.v.dialog.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class BindPhoneTipsDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "BindPhoneTipsDialog";
    boolean skip;

    public BindPhoneTipsDialog(@NonNull Context context, String flag) {
        super(context);
        // "0".equals(flag) is null-safe, so a null flag gives skip = false.
        skip = "0".equals(flag);
        System.out.println("skip 0 = " + skip);
    }

    @Override
    public void initView(View view) {
        System.out.println("skip 1 = " + skip);
        Button btu_continues = view.findViewById(R.id.btu_continues);
        btu_continues.setOnClickListener(BindPhoneTipsDialog.this);
        Button btu_bind = view.findViewById(R.id.btu_bind);
        // Initial focus goes to the bind button rather than the continue button.
        btu_bind.requestFocus();
        btu_bind.setOnClickListener(BindPhoneTipsDialog.this);
        CheckBox cb_tips = view.findViewById(R.id.cb_tips);
        PercentRelativeLayout view1 = view.findViewById(R.id.rl_root);
        setLayoutShape(view1, 12, "#FF3A3C59");
        Drawable selected = mContext.getResources().getDrawable(R.drawable.bind_phone_tips_selector);
        // setCompoundDrawables draws only with explicit bounds, so the indicator is fixed at 35 by
        // 35 pixels.
        selected.setBounds(0, 0, 35, 35);
        cb_tips.setCompoundDrawables(selected, null, null, null);
        cb_tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked saves false and unchecked saves true; nothing is written until the box
                // changes.
                if (isChecked) {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", false);
                } else {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", true);
                }
            }
        });
        // The label is set when the dialog shows, from skip, which is fixed at construction.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                System.out.println("skip 2 = " + skip);
                if(skip){
                    btu_continues.setText("继续游戏");

                }else{
                    btu_continues.setText("完善信息");
                }

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key-down and key-up of back return true, so no other handler sees them; dismissal
        // happens only on ACTION_UP, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                Log.i(TAG, "返回键按键抬起，销毁页面");
                return true;
            }
            Log.i(TAG, "返回按键按下，不分发事件");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btu_continues) {
            if (!skip) {
                // The follow-up dialog is shown before this one is dismissed, so there is no gap
                // between the two.
                CompleteUserInfoDialog completeUserInfoDialog = new CompleteUserInfoDialog(mContext, 1);
                completeUserInfoDialog.show();
            }
            dismiss();
        } else if (v.getId() == R.id.btu_bind) {
            // Binding always opens UserReBindDialog, whatever the value of skip.
            UserReBindDialog dialog = new UserReBindDialog(mContext);
            dialog.show();
            dismiss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.bind_phone_tips;
    }
}
