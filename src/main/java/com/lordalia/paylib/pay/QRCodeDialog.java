/*
 * Runs a TV checkout dialog that shows order details and lets the user pay either by scanning a QR
 * code for a chosen channel or by spending the account's coin balance. The constructor registers
 * the dialog with PayViewDialogProxy, and QRCodePresenter does the requests. updateUI shows a
 * spinner and asks the presenter for a channel. initUpdateUI, getServerInfoSuccess and onError are
 * the contract callbacks for the results, and showQRImage only accepts codes for the channel last
 * asked for. The flags set through setRebate and setrCoinFlag are read by updatePayType each time
 * showTVPayDialog runs, so they must be set before it to take effect.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.view.PayTypeButton;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter> implements QRCodeContract.View {
    private static final String TAG = "PaySelectModeWindow";
    public static boolean isPhone;
    private ImageView qrImage;
    private TextView name, cp, amout, scanText;
    private PercentLinearLayout infoView;
    private AnimationDrawable animationDrawable;
    private ImageView progressBar;
    private Context mContext;
    private TextView tvGoodsName, tvAccountName, tvFrom, tvBalance, tvPrice;
    private Button btnPay;
    private GradientDrawable bg;
    private RelativeLayout rlRoot;
    private PayTypeButton yPayBtn;
    /**
     * Channel most recently requested in updateUI; showQRImage drops any code whose channel does
     * not match it, so a late reply for an earlier channel is not drawn.
     */
    private String mCurChannel;
    /**
     * Null until initUpdateUI stores the channel it was given; showTVPayDialog passes it on to
     * updatePayType.
     */
    private PayType mPayType = null;
    private PayTypeButton wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu;
    /**
     * Holds just the two keys "zfbBtn" and "wxBtn" mapped to their view ids; getViewId returns
     * this same map.
     */
    private Map<String, Integer> payTypeViewId;
    /**
     * Blocks overlapping balance requests in getServerInfo; only onError and getServerInfoSuccess
     * clear it, so it stays set until one of them runs.
     */
    private boolean isRequest = false;
    private PageIndicator pageIndicator;
    /**
     * Last amount given to showTVPayDialog; getServerInfoSuccess compares the balance against it.
     */
    private String mAmount;
    private boolean isRebate;
    private String rCoinFlag;//人民币支付标志
    private String yCoinFlag;//Y币支付标志
    /**
     * Saved by setPhonePayClickLsn so getServerInfoSuccess can put it back on btnPay after a
     * top-up listener has replaced it.
     */
    private View.OnClickListener lsn;

    /**
     * Attached to the six QR channel buttons, not yPayBtn; it consumes DPAD_RIGHT so focus cannot
     * leave them rightward, and lets every other key through.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            return false;
        }
    };

    public QRCodeDialog(Context context) {
        super(context);
        this.mContext = context;
        PayViewDialogProxy.getInstance().injectPayView(this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    /**
     * All seven pay-type buttons get the same listener; the fields are filled in initView, so this
     * needs initView to have run first.
     */
    public void setPayTypeFocuslsn(View.OnFocusChangeListener listener) {
        wxBtn.setOnFocusChangeListener(listener);
        zfbBtn.setOnFocusChangeListener(listener);
        zfbhbBtn.setOnFocusChangeListener(listener);
        qqBtn.setOnFocusChangeListener(listener);
        yPayBtn.setOnFocusChangeListener(listener);
        jdBtn.setOnFocusChangeListener(listener);
        yinBtu.setOnFocusChangeListener(listener);
    }

    /**
     * Does nothing while already showing; reattaches the presenter if it was detached so its
     * callbacks reach this view, then shows before filling in the fields.
     */
    public void showTVPayDialog(String amount, String props, String productName) {
        if (isShowing()) return;
        if (!presenter.isViewAttach()) {
            LOG.i("sjy", "view reattach");
            presenter.attachView(this);
        }
        show();
        updatePayType(mPayType, amount, props, productName);
    }

    /**
     * Resets to the loading state: spinner started, QR and coin panel hidden. mCurChannel is set
     * before the presenter call so showQRImage can match the reply; tree and channel go to the
     * presenter unchanged.
     */
    void updateUI(String tree, String channel) {
        LOG.i("sjy", "print update ui trueChannel 2=" + tree + " and channel = " + channel);
        progressBar.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) animationDrawable.start();
        qrImage.setVisibility(View.GONE);
        mCurChannel = channel;
        pageIndicator.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.GONE);
        presenter.updateUI(tree, channel);
    }

    public void dismissQRDialog() {
        dismiss();
    }

    /**
     * Skips when a request is in flight or no user token is stored, so a user without a token
     * never triggers a balance lookup.
     */
    public void getServerInfo() {
        if (isRequest) {
            return;
        }
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            return;
        }
        isRequest = true;
        presenter.getServerInfo();
    }

    /**
     * Null or empty gives the error text; "12.5" becomes formatMoney(12.5). A non-numeric string
     * throws NumberFormatException, since nothing here catches it.
     */
    public static CharSequence getDisplayAmount(String amount) {
        CharSequence money = "";
        if (!TextUtils.isEmpty(amount)) {
            double amountMoney = Double.valueOf(amount);
            money = MoneyFormat.formatMoney(amountMoney);
        } else {
            money = "金额错误";
        }
        return money;
    }

    /**
     * Never throws: null or unparsable input gives 0.0, e.g. "abc" gives 0.0 and "9.9" gives 9.9.
     */
    public static double str2Double(String amount) {
        try {
            return Double.valueOf(amount);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    @Override
    public void initView(View view) {
        infoView = view.findViewById(R.id.roo_view);
        name = view.findViewById(R.id.tv_pay_goods_value);
        cp = view.findViewById(R.id.tv_pay_source);
        amout = view.findViewById(R.id.tv_pay_value);
        scanText = view.findViewById(R.id.tv_pay_mode_tips);
        progressBar = view.findViewById(R.id.iv_pay_mode_code_progress);
        qrImage = view.findViewById(R.id.iv_pay_mode_code);
        pageIndicator = view.findViewById(R.id.page_indicate);
        tvGoodsName = view.findViewById(R.id.tv_product_name);
        tvAccountName = view.findViewById(R.id.tv_current_account_name);
        tvFrom = view.findViewById(R.id.tv_order_form_content);
        tvBalance = view.findViewById(R.id.tv_my_coin);
        tvPrice = view.findViewById(R.id.tv_to_pay);
        btnPay = view.findViewById(R.id.bt_commit_order);
        rlRoot = view.findViewById(R.id.roo_pay_info_view);
        yPayBtn = view.findViewById(R.id.yPayBtn);
        zfbBtn = view.findViewById(R.id.zfbBtn);
        zfbhbBtn = view.findViewById(R.id.zfbhbBtn);
        jdBtn = view.findViewById(R.id.jdBtn);
        wxBtn = view.findViewById(R.id.wxBtn);
        qqBtn = view.findViewById(R.id.qqBtn);
        yinBtu = view.findViewById(R.id.yin_pay);
        ScoreTopBarLayout scoreTopBarLayout = view.findViewById(R.id.stb_back);
        // Same cancel path as the back key: report -2 to the pay callback, then dismiss.
        scoreTopBarLayout.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StvPay.payCallback(-2, "取消横版TV扫码支付");
                dismissQRDialog();
            }
        });
        // Both close routes clear the QR image, so the view drops its reference to the last code's
        // bitmap.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                qrImage.setImageBitmap(null);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                qrImage.setImageBitmap(null);
            }
        });
        yinBtu.setOnKeyListener(keyListener);
        jdBtn.setOnKeyListener(keyListener);
        zfbhbBtn.setOnKeyListener(keyListener);
        zfbBtn.setOnKeyListener(keyListener);
        wxBtn.setOnKeyListener(keyListener);
        qqBtn.setOnKeyListener(keyListener);
        // When isYouHao is true, jdBtn, zfbhbBtn and qqBtn are hidden, leaving wxBtn, zfbBtn,
        // yinBtu and yPayBtn.
        if (SubjectManager.getInstance().isYouHao()) {
            jdBtn.setVisibility(View.GONE);
            zfbhbBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
        }
        payTypeViewId = new HashMap<>();
        payTypeViewId.put("zfbBtn", zfbBtn.getId());
        payTypeViewId.put("wxBtn", wxBtn.getId());
        yPayBtn.setText(SubjectManager.getInstance().getPayDesc());
        if (SubjectManager.getInstance().isYouHao()) {
            yPayBtn.setIcon(R.drawable.icon_pay_jw_coin);
        } else {
            yPayBtn.setIcon(R.drawable.icon_pay_y_coin);

        }
    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
        // "Y" in any letter case shows and focuses the coin button. Any other value, null
        // included, hides it and moves focus to jdBtn, or to zfbhbBtn when the config hides jdBtn.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {
            hideYPayBtn();
            if (DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                jdBtn.setVisibility(View.GONE);
                zfbhbBtn.requestFocus();
            } else {
                jdBtn.requestFocus();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the down action of BACK is taken here; every other key goes to the base dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                StvPay.payCallback(-2, "取消横版TV扫码支付");
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void updatePayType(PayType payType, String amout, String subject, String productName) {
        LOG.zz(TAG, "amount = " + amout);
        // The subject code is turned into its display name once and shown in both cp and tvFrom;
        // the product name is passed through filterYCoin before being shown in both name fields.
        String strProperties = SubjectManager.getInstance().getSubjectName(subject);
        mAmount = amout;
        this.amout.setText(getDisplayAmount(amout));
        cp.setText(strProperties);
        name.setText(SubjectManager.getInstance().filterYCoin(productName));
        tvGoodsName.setText(SubjectManager.getInstance().filterYCoin(productName));
        tvPrice.setText(String.format("%s", getDisplayAmount(amout)));
        tvFrom.setText(strProperties);
        // compareTo ignores scale, so "0" and "0.00" both count as zero. An empty amount passes
        // false; a non-numeric amount throws NumberFormatException. A nonzero amount that is not a
        // rebate and has an rCoinFlag other than "N" passes true with alpha 1.0; anything else
        // passes false with 0.2.
        if (!TextUtils.isEmpty(amout) && new BigDecimal(amout).compareTo(new BigDecimal("0.0")) != 0 && !isRebate() && !"N".equalsIgnoreCase(getrCoinFlag())) {
            presenter.setForbid(true, 1.0f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        } else {
            presenter.setForbid(false, 0.2f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        }
    }

    public ImageView getProgressBar() {
        return progressBar;
    }

    public void hideYPayBtn() {
        if (yPayBtn != null) yPayBtn.setVisibility(View.GONE);
    }

    /**
     * The null check lets this run before initView without failing.
     */
    public void showYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.VISIBLE);
            yPayBtn.requestFocus();
        }
    }

    /**
     * Tags btnPay with the ypay code and installs lsn on it; a null lsn leaves the button with no
     * click listener.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }

    public void showQRImage(String image, String channel) {
        LOG.zz(TAG, "QRImage = " + image);
        // Codes for any channel other than mCurChannel are ignored. If bitmap building fails, the
        // error is only logged and the spinner keeps running.
        if (isChannelEques(channel)) {
            Bitmap bitmap;
            try {
                Bitmap center = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, image, center);
                if (animationDrawable != null) animationDrawable.stop();
                progressBar.setVisibility(View.GONE);
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.zz(TAG, "initContentView e = " + e.getMessage());
            }
        }
    }

    /**
     * In YouHao mode with a current channel set, a current alipay only matches a reply of
     * alipay_youhao, and tenpay only matches tenpay_youhao; any other current channel never
     * matches. Otherwise the match is exact and case-sensitive, so a null mCurChannel never
     * matches.
     */
    private boolean isChannelEques(String channel) {
        if (SubjectManager.getInstance().isYouHao() && !TextUtils.isEmpty(mCurChannel)) {
            if (mCurChannel.equalsIgnoreCase(PayType.alipay.getCode()))
                return channel.equalsIgnoreCase(PayType.alipay_youhao.getCode());
            else if (mCurChannel.equalsIgnoreCase(PayType.tenpay.getCode()))
                return channel.equalsIgnoreCase(PayType.tenpay_youhao.getCode());
            return false;
        } else {
            return channel.equals(mCurChannel);
        }
    }

    @Override
    public void onError(String message) {
        isRequest = false;
        ToastUtil.show(mContext, message);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo ucUserInfo) {
        isRequest = false;
        // The balance is formatted and followed by the pay-currency label from SubjectManager.
        tvBalance.setText(String.format("%s" + SubjectManager.getInstance().getPayDesc(), MoneyFormat.formatMoney(ucUserInfo.getyCoin())));
        tvAccountName.setText(ucUserInfo.getNickName());
        // The full balance is compared, so 9.9 covers an amount of 9.5. An unparsable mAmount
        // gives 0.0 and always takes the else branch.
        double y = ucUserInfo.getyCoin();
        if (y < str2Double(mAmount)) {
            btnPay.setText("购买" + SubjectManager.getInstance().getPayDesc());
            // With too little balance the button becomes a top-up action that opens the wallet;
            // the saved lsn comes back only after a later success with enough balance.
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showWallet();
                }
            });
        } else {
            btnPay.setText("立即支付");
            setPhonePayClickLsn(lsn);
        }
    }

    @Override
    public void initUpdateUI(String title, List<Integer> image, PayType channel) {
        mPayType = channel;
        // ypay switches to the coin panel and starts the balance lookup; other channels show their
        // guide images and title. Focus then moves to the matching button, and ypay or any
        // unlisted code leaves focus where it is.
        if (channel.getCode().equals(PayType.ypay.getCode())) {
            pageIndicator.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            pageIndicator.setGuideImage(image);
            scanText.setText(title);
        }
        if (PayType.alipay.getCode().equals(channel.getCode())) {
            zfbBtn.requestFocus();
        } else if (PayType.huabeiqrpay.getCode().equals(channel.getCode())) {
            zfbhbBtn.requestFocus();
        } else if (PayType.tenpay.getCode().equals(channel.getCode())) {
            wxBtn.requestFocus();
        } else if (PayType.jd2dcodepay.getCode().equals(channel.getCode())) {
            jdBtn.requestFocus();
        } else if (PayType.qqpay.getCode().equals(channel.getCode())) {
            qqBtn.requestFocus();
        }
    }

    @Override
    public View getCurrentFocusView() {
        // Looks up the focused view inside the dialog's window; gives null when nothing there has
        // focus.
        return getWindow().getDecorView().findFocus();
    }

    @Override
    public Map<String, Integer> getViewId() {
        return payTypeViewId;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_left_item;
    }

}
