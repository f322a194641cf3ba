/*
 * Shows a payment QR code for one pay type, together with the amount, the item name and a set of
 * guide images. The caller first calls updateUI to choose the title, tips and guide images and to
 * record mPayType; this also swaps the code image for a loading spinner. showQRImage then renders
 * the code and swaps it back, and showTVPayDialog shows the window and fills in the amount texts.
 * Every one of these uses views looked up in initView, so initView must have run first. Pressing
 * the back key reports a cancel through StvPay before closing.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneQRDialog extends BaseDialog {
    private static final String TAG = "PhoneQRDialog";
    private PercentRelativeLayout rlHelpViewLayout;
    private ScoreTopBarLayout scanTopBarLayout;
    private String amount;

    private TextView tvPayValue, tvPayValueName, tvPayModeTips, tvPayGoodValue;
    private ImageView ivPayModeCode, ivPayModeCodeProgress;
    private PayType mPayType = null;
    private PayConfirmDialog.PayConfirmCallback confirmCallback;
    private PageIndicator pageIndicator;

    public PhoneQRDialog(@NonNull Context context) {
        super(context);

        System.out.println("PhoneQRDialog");
    }

    /**
     * Portrait devices get their own layout; every other orientation, including undefined, gets
     * the landscape one.
     */
    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_qr_code_phone_portrait;
        }
        return R.layout.layout_qr_code_phone;
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    /**
     * Looks up every view the later calls write to and starts the loading spinner, which keeps
     * running until showQRImage hides it.
     */
    @Override
    public void initView(View view) {
        PercentRelativeLayout qrCodeTitleLayout = view.findViewById(R.id.rl_qr_code_title_layout);
        PercentRelativeLayout qrCodeLayout = view.findViewById(R.id.iv_pay_mode_code_layout);
        setLayoutShape(qrCodeLayout, 6, "#ffffff");
        setLayoutShape(qrCodeTitleLayout, 12, "#2E2F40");
        tvPayGoodValue = view.findViewById(R.id.tv_pay_goods_value);
        tvPayValue = view.findViewById(R.id.tv_pay_value);
        tvPayModeTips = view.findViewById(R.id.tv_pay_mode_tips);
        tvPayValueName = view.findViewById(R.id.tv_pay_source);
        pageIndicator = view.findViewById(R.id.page_indicate);
        ivPayModeCode = view.findViewById(R.id.iv_pay_mode_code);
        ivPayModeCodeProgress = view.findViewById(R.id.iv_pay_mode_code_progress);
        // The cast requires dra_anim_loading to be an animation-list drawable, otherwise it throws
        // ClassCastException here.
        AnimationDrawable mDradable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.dra_anim_loading);
        ivPayModeCodeProgress.setImageDrawable(mDradable);
        mDradable.start();
        setLayoutShape(ivPayModeCodeProgress, 6, "#ffffff");
        scanTopBarLayout = view.findViewById(R.id.tl_scan_bar_layout);
        // The top bar's close action only dismisses the dialog and, unlike the back key in
        // onKeyDown, reports nothing through StvPay.payCallback.
        scanTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Only ACTION_DOWN of the back key is handled, so the cancel callback with code -2 fires once
     * per press rather than again on key up. The event is still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                StvPay.payCallback(-2, "取消手机扫码支付");
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call resets the code area to the spinner and clears the old bitmap, so a previous code
     * is never visible while a new one is requested. A payType matching none of the five codes
     * changes no text, guide images or mPayType, which all keep their values from the last call. A
     * null payType throws at the first equals.
     */
    public void updateUI(String payId, String payType) {
        ivPayModeCodeProgress.setVisibility(View.VISIBLE);
        ivPayModeCode.setVisibility(View.GONE);
        List<Integer> list = new ArrayList<>();
        ivPayModeCode.setImageBitmap(null);
        if (payType.equals(PayType.tenpay.getCode())) {
            scanTopBarLayout.setTitle("微信扫码");
            mPayType = PayType.tenpay;
            // isYouHao selects the jw_ variant of each guide image set, in this branch and in all
            // the branches below.
            if (SubjectManager.getInstance().isYouHao()) {
                list.add(R.drawable.jw_wx_help1_a);
                list.add(R.drawable.jw_wx_help2_a);
                list.add(R.drawable.jw_wx_help3_a);
            } else {
                list.add(R.drawable.wx_help1_a);
                list.add(R.drawable.wx_help2_a);
                list.add(R.drawable.wx_help3_a);
            }
            pageIndicator.setGuideImage(list);
            tvPayModeTips.setText("使用微信扫描二维码");
        } else if (payType.equals(PayType.alipay.getCode())) {
            scanTopBarLayout.setTitle("支付宝扫码");
            mPayType = PayType.alipay;
            if (SubjectManager.getInstance().isYouHao()) {
                list.add(R.drawable.jw_zfb_help1_a);
                list.add(R.drawable.jw_zfb_help2_a);

            } else {
                list.add(R.drawable.zfb_help1_a);
                list.add(R.drawable.zfb_help2_a);

            }
            pageIndicator.setGuideImage(list);
            tvPayModeTips.setText("使用支付宝扫描二维码");
        } else if (payType.equals(PayType.qqpay.getCode())) {
            scanTopBarLayout.setTitle("QQ扫码");
            mPayType = PayType.qqpay;
            if (SubjectManager.getInstance().isYouHao()) {
                list.add(R.drawable.jw_qq_guide1_a);
                list.add(R.drawable.jw_qq_guide2_a);
                list.add(R.drawable.jw_qq_guide3_a);
            } else {
                list.add(R.drawable.qq_guide1_a);
                list.add(R.drawable.qq_guide2_a);
                list.add(R.drawable.qq_guide3_a);
            }
            pageIndicator.setGuideImage(list);
            tvPayModeTips.setText("使用QQ扫描二维码");
        } else if (payType.equals(PayType.jd2dcodepay.getCode())) {
            scanTopBarLayout.setTitle("白条支付");
            mPayType = PayType.jd2dcodepay;
            if (SubjectManager.getInstance().isYouHao()) {
                list.add(R.drawable.jw_zfb_help1_a);
                list.add(R.drawable.jw_zfb_help2_a);
            } else {
                list.add(R.drawable.zfb_help1_a);
                list.add(R.drawable.zfb_help2_a);
            }
            pageIndicator.setGuideImage(list);
            tvPayModeTips.setText("使用京东扫描二维码");

        } else if (payType.equals(PayType.yinlian.getCode())) {
            mPayType = PayType.yinlian;
            if (!TextUtils.isEmpty(payId)) {
                if (payId.equals(PayType.alipay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        list.add(R.drawable.jw_zfb_help1_a);
                        list.add(R.drawable.jw_zfb_help2_a);
                    } else {
                        list.add(R.drawable.zfb_help1_a);
                        list.add(R.drawable.zfb_help2_a);
                    }
                    scanTopBarLayout.setTitle("支付宝扫码");
                    tvPayModeTips.setText("使用支付宝扫描二维码");
                } else if (payId.equals(PayType.tenpay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        list.add(R.drawable.jw_wx_help1_a);
                        list.add(R.drawable.jw_wx_help2_a);
                        list.add(R.drawable.jw_wx_help3_a);
                    } else {
                        list.add(R.drawable.wx_help1_a);
                        list.add(R.drawable.wx_help2_a);
                        list.add(R.drawable.wx_help3_a);
                    }
                    scanTopBarLayout.setTitle("微信扫码");
                    tvPayModeTips.setText("使用微信扫描二维码");
                } else {
                    list.add(R.drawable.zhaoshang_help1_a);
                    list.add(R.drawable.zhaoshang_help2_a);
                    scanTopBarLayout.setTitle("银联支付");
                    tvPayModeTips.setText("使用招商银行扫描二维码");
                }

            } else {
                list.add(R.drawable.zhaoshang_help1_a);
                list.add(R.drawable.zhaoshang_help2_a);
                scanTopBarLayout.setTitle("银联支付");
                tvPayModeTips.setText("使用招商银行扫描二维码");
            }
            pageIndicator.setGuideImage(list);
        }
    }

    /**
     * An empty path shows a toast and leaves the spinner visible. Any exception while building the
     * center bitmap or the code is logged and swallowed, so the spinner stays visible and the code
     * view stays hidden.
     */
    public void showQRImage(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(mContext, "二维码链接为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap built from the resource that getQrCenterImg returns is passed to the
            // generator together with the link text.
            Bitmap bitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            Bitmap bitmapQRCode = QRCodeUtil.generateQrCodeBitmap(mContext, path, bitmap);
            ivPayModeCode.setVisibility(View.VISIBLE);
            ivPayModeCodeProgress.setVisibility(View.GONE);
            ivPayModeCode.setImageBitmap(bitmapQRCode);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.zz(TAG, "initContentView e = " + e.getMessage());
        }
    }

    /**
     * If the dialog is already showing, the call returns early and the amount texts are not
     * refreshed. The item name is looked up from payCode after show().
     */
    public void showTVPayDialog(String rmbAmount, String payCode, String yuanbaoAmount) {
        if (isShowing()) {
            return;
        }
        show();
        String subjectName = SubjectManager.getInstance().getSubjectName(payCode);
        updatePayType(mPayType, rmbAmount, subjectName, yuanbaoAmount);
    }

    /**
     * The rmb amount is shown through QRCodeDialog.getDisplayAmount, and the second amount is
     * shown through SubjectManager.filterYCoin.
     */
    private void updatePayType(PayType payType, String rmbAmount, String subjectName, String youmiAmount) {
        LOG.zz(TAG, "amount = " + rmbAmount + youmiAmount);
        String rmbAmount2YuanStr = QRCodeDialog.getDisplayAmount(rmbAmount).toString();
        tvPayValue.setText(rmbAmount2YuanStr);
        tvPayGoodValue.setText(SubjectManager.getInstance().filterYCoin(youmiAmount));
        tvPayValueName.setText(subjectName);
    }

    public void dismissQRDialog() {
        dismiss();
    }
}
