/*
 * Confirmation step of a coin payment. setPayInfo fills the amount, game and product texts, and
 * setConfirmCallback installs the callback that both buttons report to. The cancel button and BACK
 * share cancelPay, so each reports a cancel the same way. With no callback set, confirm does
 * nothing and cancel only closes.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Asks the user to confirm a coin payment (amount, game, product). Confirm calls ok() and leaves
 * the dialog open for the pay flow to close; cancel or back calls cancle() and closes it.
 */
public class PayConfirmDialog extends BaseDialog {
    private TextView tvAmount, tvCp, tvProduct;
    private PayConfirmCallback callback;

    public interface PayConfirmCallback {
        void ok();

        void cancle();
    }

    public PayConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pay_confirm;
    }

    @Override
    public void initView(View view) {
        tvAmount = view.findViewById(R.id.tv_pay_confirm_amount);
        tvCp = view.findViewById(R.id.tv_pay_confirm_cp);
        tvProduct = view.findViewById(R.id.tv_pay_confirm_product);
        view.findViewById(R.id.btn_pay_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        view.findViewById(R.id.btn_pay_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
    }

    public void setPayInfo(String amountYuan, String cpName, String productName) {
        // Example: "12.00" shows as 12.00 with the yuan sign appended; the amount is shown as
        // given, with no formatting here.
        tvAmount.setText(amountYuan + "元");
        tvCp.setText(cpName);
        tvProduct.setText(productName);
    }

    public void setConfirmCallback(PayConfirmCallback callback) {
        this.callback = callback;
    }

    private void cancelPay() {
        if (callback != null) {
            // The callback hears of the cancel first, then the dialog closes, even when no
            // callback is set.
            callback.cancle();
        }
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed here instead of the default cancel, so it also reaches cancle() rather
        // than closing silently.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
