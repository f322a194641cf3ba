/*
 * Shows an order-confirmation dialog before payment, with product, merchant, user nickname and
 * prices, plus the best discount taken from the DiscountInfos passed to setDiscountInfo. Picking a
 * discount in DiscountListDialog calls back into onDiscountChoosed, and both that path and the
 * first load in initData end in updatePayInfo. updatePayInfo writes the discount fields onto the
 * shared StvPayInfo, then either shows a confirm-only panel or shows the QR box and starts payment
 * through Launcher.stvPay. The QR string comes back through a listener registered statically on
 * StvPay and is drawn by showQrCodePic. onShow reads discountInfo, so setDiscountInfo must be
 * called before show().
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.OnStvPayQrListener;
import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StateListDrawableConfig;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.io.File;
import java.net.URLDecoder;

/**
 * Implements DiscountItemChoosedListener so the discount list dialog can report the user's pick
 * back to onDiscountChoosed.
 */
public class DiscountChooseDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {

    private static final String TAG = "DiscountChooseDialog";
    private PercentLinearLayout pl_qr_box;
    private PercentRelativeLayout rl_desc;


    private PercentRelativeLayout qr_pay_box;
    private ImageView iv_pay_qr;


    private TextView tv_product_name,
            tv_company_name,
            tv_user_name,
            tv_to_pay,
            tv_goods_price,
            tv_original_price;


    private DiscountInfos discountInfo;

    /**
     * Holds a RebateBean, a UsableCouponBean, or null for no discount; updatePayInfo branches on
     * its runtime type.
     */
    private Object currentDiscountItem;

    private TextView tv_discount, tv_discount_dec;

    private Button btn_ok, btn_cancel, bt_commit_order;

    private RelativeLayout rl_discount;
    private TextView tv_fast_pay;

    private PercentRelativeLayout pr_fast_pay;

    /**
     * Order object passed in by the constructor and shared with the payment code: onShow,
     * updatePayInfo, the buttons and the dismiss listener all change it before or after handing it
     * to Launcher.stvPay.
     */
    private StvPayInfo stvPayInfo;

    private ScoreTopBarLayout top_layout;
    private PercentRelativeLayout submit_box;

    private CircleLoadingView loading;

    @Override
    public int getLayout() {
        // The layout is picked by orientation at inflate time; initView checks orientation again
        // so that only the portrait layout gets the rounded description background.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_discount_choose_dialog_portrait : R.layout.layout_discount_choose_dialog;
    }

    public DiscountChooseDialog(@NonNull Context context, StvPayInfo info) {
        super(context);
        this.stvPayInfo = info;
    }


    @Override
    public void initView(View root) {

        rl_desc = (PercentRelativeLayout) root.findViewById(R.id.rl_desc);
        pl_qr_box = (PercentLinearLayout) root.findViewById(R.id.pl_qr_box);
        pr_fast_pay = (PercentRelativeLayout) root.findViewById(R.id.pr_fast_pay);
        submit_box = (PercentRelativeLayout) root.findViewById(R.id.submit_box);

        qr_pay_box = (PercentRelativeLayout) root.findViewById(R.id.qr_pay_box);
        // Corner radius is scaled from the screen's minimum width by DisplayHelper rather than
        // given in fixed pixels.
        int r = DisplayHelper.getInstance(root.getContext()).getSizeByMinWidth(9);
        qr_pay_box.setBackgroundDrawable(SelectorUtil.getDrawable(r, Color.parseColor("#FFFFFF")));

        iv_pay_qr = (ImageView) root.findViewById(R.id.iv_pay_qr);

        int desc_r = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            GradientDrawable drawable = SelectorUtil
                    .getDrawable(desc_r, Color.parseColor(BG_COLOR));
            rl_desc.setBackgroundDrawable(drawable);
        }

        loading=((CircleLoadingView)root.findViewById(R.id.loading));

        tv_product_name = (TextView) root.findViewById(R.id.tv_product_name);
        tv_company_name = (TextView) root.findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
        tv_to_pay = (TextView) root.findViewById(R.id.tv_to_pay);
        tv_goods_price = (TextView) root.findViewById(R.id.tv_goods_price);
        tv_original_price = (TextView) root.findViewById(R.id.tv_original_price);
        // OR-ing in the strike-through flag keeps the paint's existing flags; the struck original
        // price stays hidden until onShow finds a nonzero discount price.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_original_price.setVisibility(View.GONE);

        tv_fast_pay = (TextView) root.findViewById(R.id.tv_fast_pay);

        tv_discount = (TextView) root.findViewById(R.id.tv_discount);
        tv_discount_dec = (TextView) root.findViewById(R.id.tv_discount_dec);
        btn_ok = (Button) root.findViewById(R.id.btn_ok);
        btn_cancel = (Button) root.findViewById(R.id.btn_cancel);

        bt_commit_order = (Button) root.findViewById(R.id.bt_commit_order);


        // Clears the pay type before relaunching payment, so the relaunch does not reuse the
        // yinlian type set in onShow.
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 清空当前付款方式后重新发起支付
                stvPayInfo.setCurrentPayType(null);

                Launcher.getInstance().stvPay(stvPayInfo);

                dismiss();
            }
        });


        // Confirm button of the fast-pay panel: pays with the fees written by updatePayInfo and
        // the pay type left as onShow set it.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Launcher.getInstance().stvPay(stvPayInfo);

                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPay();
            }
        });

        rl_discount = (RelativeLayout) root.findViewById(R.id.rl_discount);
        rl_discount.setBackgroundDrawable(getCouponSelectorNew());

        rl_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list only when there is something to choose: the first guard handles
                // missing info or two null lists, the second handles lists that are null or empty.
                // An empty rebate list plus a null coupon list therefore also returns without a
                // dialog.
                if (discountInfo == null || (discountInfo.getRebate() == null && discountInfo.getUsableCoupon() == null))
                    return;

                if ((discountInfo.getUsableCoupon() == null || discountInfo.getUsableCoupon().size() == 0)
                        && (discountInfo.getRebate() == null || discountInfo.getRebate().size() == 0))
                    return;

                DiscountListDialog discountListDialog = new DiscountListDialog(mContext,
                        discountInfo.getRebate(),
                        discountInfo.getUsableCoupon(),
                        discountInfo.getUdTotalNumber(),
                        stvPayInfo.getTotalFee(),
                        stvPayInfo.getGoodsType()

                );
                discountListDialog.setDiscountItemChoosedListener(DiscountChooseDialog.this);

                discountListDialog.show();

                return;
            }
        });
        // The focused background from getCouponSelectorNew is solid yellow, so focused text turns
        // dark grey and unfocused text returns to yellow and white on the transparent background.
        rl_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (tv_discount != null)
                    tv_discount.setTextColor(Color.parseColor(b ? "#333333" : "#FFFFE600"));

                if (tv_discount_dec != null)
                    tv_discount_dec.setTextColor(Color.parseColor(b ? "#333333" : "#FFFFFF"));
            }
        });




        top_layout = (ScoreTopBarLayout) root.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPay();
            }
        });

        // When DensityUtil.isPhone is false, the commit button is made focusable and takes initial
        // focus so key navigation starts there.
        if(!DensityUtil.isPhone(mContext)) {
            bt_commit_order.setFocusable(true);
            bt_commit_order.setFocusableInTouchMode(true);
            bt_commit_order.requestFocus();
        }

        // Order on show: start the spinner, fill the texts, set pay type to yinlian, then
        // initData, which may start payment through updatePayInfo; the spinner stops when a QR
        // code arrives or on dismiss.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                startLoading();
                tv_product_name.setText(stvPayInfo.getDetail());

                tv_company_name.setText(SubjectManager.getInstance().getSubjectName());
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    tv_user_name.setText(ucUserInfo.getNickName());
                }

                tv_to_pay.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                // A discountPrice of 0 counts as no discount price, so only the total fee is shown
                // and the struck-through original price stays hidden.
                if (discountInfo != null && discountInfo.getDiscountPrice() != 0) {
                    tv_goods_price.setText(Util.formatMoney(discountInfo.getDiscountPrice()) + "元");
                    tv_original_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                    tv_original_price.setVisibility(View.VISIBLE);
                } else {
                    tv_goods_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                    tv_original_price.setVisibility(View.GONE);

                }

                if (stvPayInfo != null)
                    stvPayInfo.setCurrentPayType(PayType.yinlian);

                initData(discountInfo);

                stvPayInfo.setDiscountPrice(discountInfo.getDiscountPrice());

                // Cancelling certification closes this dialog as well; ok needs no action here.
                CertificationHelper.getInstance().setOnCertification(new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void cancel() {
                        dismiss();
                    }

                    @Override
                    public void ok() {

                    }
                });
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 关闭时清空当前付款方式
                if (stvPayInfo != null)
                    stvPayInfo.setCurrentPayType(null);

                stopLoading();
            }
        });


        // Registered statically on StvPay, so it replaces any listener set earlier. A QR string
        // that arrives after this dialog closed is ignored, and paySuccess closes the dialog.
        StvPay.setOnStvPayQrListener(new OnStvPayQrListener() {
            @Override
            public void onStvQr(String o) {

                if (!DiscountChooseDialog.this.isShowing())
                    return;


                LOG.i(TAG, "qrCode:" + o);

                showQrCodePic(o);

                stopLoading();
            }

            @Override
            public void paySuccess() {

                dismiss();
            }
        });

    }

    /**
     * Spinner drawn in black while waiting for the QR string from the payment call.
     */
    private void startLoading(){
        loading.setColor(Color.BLACK);
        loading.start();
    }

    private void stopLoading(){
        loading.stop();
    }

    /**
     * Copies the chosen discount onto stvPayInfo, fills the fast-pay message, then picks one of
     * three screens depending on pay type and remaining cash fee.
     */
    private void updatePayInfo() {

        if (currentDiscountItem != null)//有优惠券
        {

            if (currentDiscountItem instanceof RebateBean) {

                RebateBean item = (RebateBean) currentDiscountItem;

                // Rebate branch: main id is the discount id, the discount fee is the rebate's
                // discount amount, and the rebate flag is true.
                stvPayInfo.setMainType(item.getMark());
                stvPayInfo.setMainId(item.getDiscountId());
                stvPayInfo.setCashFee(item.getActualAmount());
                stvPayInfo.setDiscountFee(item.getDiscountAmount());
                stvPayInfo.setRebate(true);
                stvPayInfo.setrCoinFlag(item.getrCoinFlag());
                stvPayInfo.setyCoinFlag(item.getyCoinFlag());

                setFastPayContent(item.getDiscountName(), item.getActualAmount());
            } else if (currentDiscountItem instanceof UsableCouponBean) {

                UsableCouponBean item = (UsableCouponBean) currentDiscountItem;

                // Coupon branch: main id is the coupon code, the discount fee is the coupon
                // amount, and the rebate flag is false.
                stvPayInfo.setMainType(item.getMark());
                stvPayInfo.setMainId(item.getCouponCode());
                stvPayInfo.setCashFee(item.getActualAmount());
                stvPayInfo.setDiscountFee(item.getCouponAmount());
                stvPayInfo.setRebate(false);
                stvPayInfo.setrCoinFlag(item.getrCoinFlag());
                stvPayInfo.setyCoinFlag(item.getyCoinFlag());

                setFastPayContent(Util.formatIntMoney(item.getCouponAmount()) + "元代金券", item.getActualAmount());
            }

        } else {

            // No discount chosen: type, id and both coin flags are emptied, the cash fee falls
            // back to the default total amount and the discount fee is 0.
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setrCoinFlag("");
            stvPayInfo.setyCoinFlag("");
            stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            stvPayInfo.setDiscountFee(0);
            setFastPayDiscoundPrice(discountInfo.getDefaultDiscount().getTotalAmount());
        }

        // Set to "C" in every branch, whether a rebate, a coupon or no discount was applied.
        stvPayInfo.setCouponPayType("C");

        LOG.i(TAG, "print pay info =" + stvPayInfo.toString());

        // With pay type 2, no chosen discount and a zero discount price, the dialog closes and
        // payment starts at once; otherwise pay type 2 shows the confirm panel. INVISIBLE on the
        // commit button keeps its layout space while hiding it.
        if (stvPayInfo.getPayType() == 2) {
            if (currentDiscountItem == null && discountInfo.getDiscountPrice() == 0) {

                dismiss();

                Launcher.getInstance().stvPay(stvPayInfo);
            } else {

                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();
            }
        } else if (stvPayInfo.getCashFee() == 0) {
            pr_fast_pay.setVisibility(View.VISIBLE);
            pl_qr_box.setVisibility(View.GONE);
            bt_commit_order.setVisibility(View.INVISIBLE);
            btn_ok.requestFocus();
        } else {
            pr_fast_pay.setVisibility(View.GONE);
            pl_qr_box.setVisibility(View.VISIBLE);
            bt_commit_order.setVisibility(View.VISIBLE);
            bt_commit_order.requestFocus();

            Launcher.getInstance().stvPay(stvPayInfo);
        }
    }

    private static final String BG_COLOR = "#4c484857";

    private void setFastPayContent(String discountName, double actualAmount) {

        String content;
        // Exact comparison with 0 picks the "nothing to pay" message; any other amount is
        // formatted into the message through MoneyFormat.
        if (actualAmount == 0) {

            content = "您已选择【"
                    + discountName
                    + "】，优惠后订单金额为0元，无需支付，请确认是否购买？";

            tv_fast_pay.setText(content);
        } else {
            content = "您已选择【"
                    + discountName
                    + "】，优惠后订单金额为" + MoneyFormat.formatMoney(actualAmount) + "元，请确认是否购买？";

            tv_fast_pay.setText(content);
        }

    }

    /**
     * Message for the no-discount branch of updatePayInfo, showing the default total amount.
     */
    private void setFastPayDiscoundPrice(double price) {
        String content;

        content = "折扣后订单金额为" + MoneyFormat.formatMoney(price) + "元，请确认是否购买？";

        tv_fast_pay.setText(content);
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, so only the layout's own backgrounds show.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports the cancellation through cancelPay and then still passes the key to the
        // base dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    cancelPay();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelPay() {


        // Reports code -2 with an "order error, payment cancelled" message; the back key, the
        // cancel button and the title-bar action all end up here.
        StvPay.payCallback(-2, "订单有误，取消支付");

        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }




    /**
     * Transparent background with a 2-unit border that turns translucent yellow when focused or
     * pressed.
     */
    public StateListDrawable getCouponSelector() {
        StateListDrawable stateListDrawable = new StateListDrawableConfig.Builder(mContext)
                .bg(Color.TRANSPARENT)
                .borderWidth(2)
                .borderNormalColor(Color.TRANSPARENT)
                .borderFocusedColor(Color.parseColor("#80FFE600"))
                .borderPressedColor(Color.parseColor("#80FFE600"))
                .build()
                .getStateListDrawable();
        return stateListDrawable;
    }

    /**
     * Solid yellow background on focus or press and no border; this is the one set on rl_discount,
     * which is why its focus listener darkens the text.
     */
    public StateListDrawable getCouponSelectorNew() {
        StateListDrawable stateListDrawable = new StateListDrawableConfig.Builder(mContext)
                .bgFocusedColor(Color.parseColor("#FFFFE600"))
                .bgPressedColor(Color.parseColor("#FFFFE600"))
                .bgNormalColor(Color.TRANSPARENT)
                .borderWidth(0)
                .build()
                .getStateListDrawable();
        return stateListDrawable;
    }


    /**
     * Must be called before show(), since onShow and initData read this value.
     */
    public void setDiscountInfo(DiscountInfos discountInfo) {
        this.discountInfo = discountInfo;
    }

    /**
     * Picks the starting discount: flag "N" means no usable discount, type "C" starts with the
     * optimum coupon and type "Y" with the optimum rebate. Any other type keeps the current item,
     * and every path ends in updatePayInfo.
     */
    private void initData(DiscountInfos discountInfo) {

        if (discountInfo == null) {
            updatePayInfo();
            return;
        }
        if (discountInfo.getDiscountFlag().equalsIgnoreCase("N")) { //没有优惠
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
            tv_discount.setText("无可用优惠");
            updatePayInfo();

            return;
        }

        String type = discountInfo.getOptimum().getDiscountType();

        if (type.equalsIgnoreCase("C")) {
            currentDiscountItem = discountInfo.getOptimum().getUsableCoupon();

            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount()) + "元");
            tv_discount.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount()) + "元代金券 >");
        } else if (type.equalsIgnoreCase("Y")) {
            currentDiscountItem = discountInfo.getOptimum().getRebate();

            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount()) + "元");
            // The rate is multiplied by ten for the 折 label, so a rate of 0.8 is shown as 8
            // followed by 折.
            tv_discount.setText(discountInfo.getOptimum().getRebate().getDiscountRate() * 10 + "折 >");
        }

        updatePayInfo();

    }


    @Override
    public void onDiscountChoosed(Object discountItem) {
        if (discountItem == null) {
            currentDiscountItem = null;
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
            tv_discount.setText("不使用优惠 >");
        } else if (discountItem instanceof RebateBean) {
            RebateBean rebateItem = (RebateBean) discountItem;

            tv_to_pay.setText(Util.formatIntMoney(rebateItem.getActualAmount()) + "元");
            tv_discount.setText(rebateItem.getDiscountRate() * 10 + "折 >");

            currentDiscountItem = rebateItem;

        } else if (discountItem instanceof UsableCouponBean) {
            UsableCouponBean couponBean = (UsableCouponBean) discountItem;

            tv_to_pay.setText(Util.formatIntMoney(couponBean.getActualAmount()) + "元");
            tv_discount.setText(Util.formatIntMoney(couponBean.getCouponAmount()) + "元代金券 >");

            currentDiscountItem = couponBean;

        }

        updatePayInfo();
    }

    /**
     * Renders the payment QR code: the string is URL-decoded, drawn at 800x800 with a
     * subject-specific centre image into a temporary JPEG, loaded into the ImageView, and the file
     * is deleted.
     */
    private void showQrCodePic(String encode) {


        if (TextUtils.isEmpty(encode)) {
            LOG.e("Launcher", "二维码地址为空");
            return;
        }

        // The one-argument URLDecoder.decode uses the platform default charset.
        String url = URLDecoder.decode(encode);

        LOG.e("showQrCodePic decodeUrl", url);

        // The current time in milliseconds makes each temporary file name unique inside the app's
        // files directory.
        String tempFileName = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap qrCenter = BitmapFactory.decodeResource(getContext().getResources(),
                SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean createResult = QRCodeUtil.createQRImage(url, 800, 800,
                qrCenter, tempFileName);
        LOG.i("生成二维码图片", "end");

        // If creation fails, the ImageView keeps whatever it showed before.
        if (createResult) {
            Bitmap bitmap = BitmapFactory.decodeFile(tempFileName);
            iv_pay_qr.setImageBitmap(bitmap);

            // delete the temporary qr code image file
            File qrCodeFile = new File(tempFileName);
            if (qrCodeFile.exists()) {
                qrCodeFile.delete();
            }

        }
    }

}
