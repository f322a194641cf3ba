/*
 * Two-button confirm alert built from a layout. The private constructor forces creation through
 * getInstance, which returns a fresh alert on each call. setAlertMes, setPositiveButton and
 * hideCancleBtn use the view fields set in initView.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A confirm alert: a message, OK (runs the caller's listener, which closes the alert when it
 * wants) and Cancel (closes it).
 */
public class MyAlertDialog extends BaseDialog {
    private TextView tvMessage;
    private Button btnOk;
    private Button btnCancel;

    private MyAlertDialog(Context context) {
        super(context);
    }

    /** A new alert on context. */
    public static MyAlertDialog getInstance(Context context) {
        return new MyAlertDialog(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_my_alert;
    }

    @Override
    public void initView(View view) {
        tvMessage = (TextView) view.findViewById(R.id.tv_alert_message);
        btnOk = (Button) view.findViewById(R.id.btn_alert_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_alert_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus starts on OK, so the remote's centre key confirms without moving first.
        btnOk.requestFocus();
    }

    public void setAlertMes(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        // Replaces any earlier OK listener.
        btnOk.setOnClickListener(listener);
    }

    public void hideCancleBtn() {
        // GONE also frees the button's space, leaving OK alone.
        btnCancel.setVisibility(View.GONE);
    }
}
