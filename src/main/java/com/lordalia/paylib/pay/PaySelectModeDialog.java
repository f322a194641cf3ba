/*
 * Builds the phone cashier's type list at run time: initView finds the fixed views, then adds one
 * full-width Button per TYPES entry, in array order. The owner attaches one shared click listener
 * to all buttons, reads the clicked type from the tag, and can show or hide the ypay button. The
 * stored back listener lets the back key and the back button run the same code.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * The phone's pay-type chooser: product, amount and one button per pay type. Each button carries
 * its type code as tag (also under R.id.pay_type); its views live in the Activity given, so a
 * click's view.getContext() is that Activity. Back (key or button) goes to the back listener.
 */
public class PaySelectModeDialog extends BaseDialog {
    /**
     * TYPES and LABELS are parallel: LABELS[i] is the text of TYPES[i], so both arrays need the
     * same order and length (14 each). The null label marks ypay, whose text is built at run time.
     */
    private static final PayType[] TYPES = {PayType.ypay, PayType.tenphpay, PayType.aliphpay, PayType.qqphpay,
            PayType.tenpay, PayType.alipay, PayType.qqpay, PayType.yinlian, PayType.huabeiqrpay,
            PayType.huabeipay, PayType.hbfqpay, PayType.jd2dcodepay, PayType.unionalipay, PayType.unionweichat};
    private static final String[] LABELS = {null, "微信支付", "支付宝支付", "QQ钱包支付",
            "微信扫码支付", "支付宝扫码支付", "QQ扫码支付", "银联扫码支付", "花呗扫码支付",
            "花呗支付", "花呗分期", "京东白条扫码", "银联支付宝支付", "银联微信支付"};

    private TextView tvProduct, tvMoney;
    private Button btnBack, yPayBtn;
    private LinearLayout typeList;
    private View.OnClickListener backLsn;

    public PaySelectModeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pay_select_mode;
    }

    @Override
    public void initView(View view) {
        tvProduct = view.findViewById(R.id.tv_select_product);
        tvMoney = view.findViewById(R.id.tv_select_money);
        btnBack = view.findViewById(R.id.btn_select_back);
        typeList = view.findViewById(R.id.ll_select_pay_types);
        for (int i = 0; i < TYPES.length; i++) {
            Button button = new Button(view.getContext());
            String code = TYPES[i].getCode();
            button.setText(LABELS[i] != null ? LABELS[i] : SubjectManager.getInstance().getPayDesc() + "支付");
            // The code is stored both as the plain tag and under R.id.pay_type, so a listener can
            // read it either way.
            button.setTag(code);
            button.setTag(R.id.pay_type, code);
            typeList.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            if (TYPES[i] == PayType.ypay) {
                yPayBtn = button;
            }
        }
    }

    /**
     * Replaces the click listener on every child of the list. typeList is set in initView and is
     * null before it, so this needs the view built first.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        for (int i = 0; i < typeList.getChildCount(); i++) {
            typeList.getChildAt(i).setOnClickListener(lsn);
        }
    }

    public void setOnBackClickLsn(View.OnClickListener lsn) {
        backLsn = lsn;
        btnBack.setOnClickListener(lsn);
    }

    public void showPaySelectWindow() {
        show();
    }

    public void setProductName(String name) {
        tvProduct.setText(name);
    }

    public void setMoney(String money) {
        tvMoney.setText(money);
    }

    public void showYPayBtn() {
        yPayBtn.setVisibility(View.VISIBLE);
    }

    public void hideYPayBtn() {
        yPayBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a back listener set, the back key calls it with btnBack as the view, the same call
        // as a tap on that button, and consumes the key. Without one, the dialog's default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && backLsn != null) {
            backLsn.onClick(btnBack);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
