/*
 * Presenter for the coupon mall dialog: it loads pages of two server lists, the coupon center and
 * the user's own coupons, and passes each result to the view. It also claims free coupons, places
 * paid orders and hands them to Launcher's stvPay, then polls the order's status. The counters
 * startPage, mingStartPage and isFirst decide which list and page getServerData requests. The
 * guards orderStatus, orderCallback and checkPaused keep order placing and polling to one at a
 * time. checkOrderStatus must set orderCallback before startCheck retries or resumeCheck can
 * re-post it, and the two adapters call back into order, freePay and the view from their rows.
 */
package com.lordalia.stvgamesdk.plugin.couponmodule.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MemosBean;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.Constant;
import com.lordalia.stvgamesdk.plugin.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.H5CloudQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.EventUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.SpanUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gets the view (getView and mvpDialog) from BasePresenter and owns both adapters, so list rows
 * can reach the view and the order and claim methods through the outer instance.
 */
public class CouponMallPresenter extends BasePresenter<CouponMallContract.View> implements CouponMallContract.Presenter {
    private static final String TAG = "CouponMallPresenter";
    private final Context mContext;
    private final MineCouponAdapter mineCouponAdapter;
    private final CouponMallAdapter couponMallAdapter;
    /**
     * Page size sent with both list requests: 10 items per page.
     */
    private static final int PAGE_SET = 10;
    /**
     * 1-based page of the coupon center last requested; getNextPage(0) raises it before the
     * request, and its onError lowers it again but never below 1.
     */
    private int startPage;
    /**
     * Forces the next getServerData call to request the coupon center even when type is 1;
     * getFirstPage sets it and getServerData clears it on use.
     */
    private boolean isFirst;
    /**
     * 1-based page of the user's own coupon list, moved the same way as startPage but by type 1,
     * and reset to 1 after a paid order succeeds.
     */
    private int mingStartPage;
    /**
     * Bound to the main looper, so the polling runnable and its 2000 ms retries run on the UI
     * thread.
     */
    private final Handler mHandler;
    /**
     * Polling runnable for the order being checked; non-null from checkOrderStatus until that
     * order reports status 1, which is what stops a second polling loop from starting.
     */
    private OrderCallback orderCallback;
    /** Set when the mall closed while its order was unpaid; resumeCheck polls it again. */
    private boolean checkPaused;
    /**
     * True while an order request is in flight; order refuses new orders until one of its
     * callbacks resets it, so repeated clicks create one order.
     */
    private boolean orderStatus;
    /**
     * Set to true once a polled order reports status 1.
     */
    private boolean isUpdate;

    public CouponMallPresenter(BaseMvpDialog mvpView) {
        super(mvpView);
        mContext = mvpView.getContext();
        mHandler = new Handler(Looper.getMainLooper());
        // Both adapters are made once, and the getters below return these same instances for the
        // presenter's lifetime.
        mineCouponAdapter = new MineCouponAdapter();
        couponMallAdapter = new CouponMallAdapter();
    }

    @Override
    public void getFirstPage() {
        // The network check comes before any counter changes, so an offline call leaves the paging
        // state as it was.
        if (!NetworkUtils.hasNetwork(mContext)) {
            getView().onErrorResponse("网络异常,请检查网络是否连接~");
            return;
        }

        // Both counters restart at 1 and isFirst is set, so getServerData(1) sends two requests:
        // page 1 of the coupon center, forced by isFirst, and page 1 of the mine list, chosen by
        // type 1.
        startPage = 1;
        mingStartPage = 1;
        isFirst = true;
        getServerData(1);
    }

    @Override
    public void getNextPage(int type) {
        if (!NetworkUtils.hasNetwork(mContext)) {
            getView().onErrorResponse("网络异常,请检查网络是否连接~");
            return;
        }
        // Type 0 advances the coupon center page; any other value advances the mine list page. The
        // counter moves only when the network is available, and a failed request moves it back.
        if (type == 0) {
            startPage++;
        } else {
            mingStartPage++;
        }
        getServerData(type);
    }

    /**
     * Requests one page of the coupon center when isFirst is set or type is 0, and one page of the
     * mine list when type is 1, using the current counters. Results go to getCouponCenterResponse
     * or getMineCouponResponse, and failures go to onErrorResponse with the exception message. Any
     * other type sends nothing unless isFirst is set.
     */
    public void getServerData(int type) {
        if (!NetworkUtils.hasNetwork(mContext)) {
            getView().onErrorResponse("网络异常,请检查网络是否连接~");
            return;
        }

        if (isFirst || type == 0) {
            // Cleared before the request, so later calls with type 1, such as the reload after
            // payment, fetch only the mine list.
            isFirst = false;
            LOG.i(TAG, "HQH lv_coupon startPage:" + startPage);
            Api.getCouponBeanList(mContext, Launcher.mChannel,
                    String.valueOf(Launcher.mAppId), startPage,
                    PAGE_SET, new JsonCallback<List<CouponBean>>() {

                        @Override
                        public void onError(Exception e) {
                            // Undoes the increment from getNextPage so a retry asks for the same
                            // page: with startPage 3 a failure leaves 2, while page 1 stays 1.
                            if (startPage > 1) {
                                startPage--;
                            }
                            getView().onErrorResponse(e.getMessage());
                        }

                        @Override
                        public void onResponse(List<CouponBean> result) {
                            getView().getCouponCenterResponse(result);
                        }
                    });
        }

        if (type == 1) {
            LOG.i(TAG, "HQH lv_mine mingStartPage:" + mingStartPage);
            Api.getMineCouponLists(mContext, 0, mingStartPage, PAGE_SET, new JsonCallback<List<MineCoupon>>() {
                @Override
                public void onError(Exception e) {
                    // Same rollback for the mine list: mingStartPage 2 falls back to 1 on failure.
                    if (mingStartPage > 1) {
                        mingStartPage--;
                    }
                    getView().onErrorResponse(e.getMessage());
                }

                @Override
                public void onResponse(List<MineCoupon> result) {
                    LOG.i("UserCouponMall", "lv_mine :" + result.size());
                    getView().getMineCouponResponse(result);
                }
            });
        }
    }

    @Override
    public void order(final CouponBean couponBean) {
        // Blocks a second order while the first request has not answered; the toast is the only
        // feedback.
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        orderStatus = true;
        // The values "1", "R_COIN" and "R" are fixed for every order placed here; only the
        // commodity code changes per coupon.
        Api.order(mContext, couponBean.getCommodityCode(),
                "1",
                "R_COIN",
                "R",
                new JsonCallback<OrderInfo>() {
                    @Override
                    public void onError(Exception e) {
                        // A failed order is logged and the user is told by a toast.
                        LOG.i("JsonCallback", "下单失败：" + e.getMessage());
                        ToastUtil.show(mContext, "下单失败");
                        orderStatus = false;
                    }

                    @Override
                    public void onResponse(OrderInfo orderInfo) {
                        // Cleared as soon as the server answers, before payment starts, so the
                        // payment outcome does not hold the guard.
                        orderStatus = false;
                        // Takes the order number and amounts from the server's answer and the code
                        // and name from the clicked coupon, then hands the info to stvPay. The
                        // attach field carries the app id, and the device kind is "Phone" or "TV"
                        // per DensityUtil.isPhone.
                        StvPayInfo info = new StvPayInfo();
                        info.setOrderId(orderInfo.getOrderNo());
                        info.setGoodsId(couponBean.getCommodityCode());
                        info.setTotalFee(orderInfo.getOrderAmount());
                        info.setNotifyUrl(ApiConstant.ORDER_NOTIFY_STREAM);
                        info.setBody(couponBean.getCommodityName());
                        info.setDetail(couponBean.getCommodityName());
                        info.setAttach(String.valueOf(Launcher.mAppId));
                        info.setCpName(SubjectManager.getInstance().getSubjectName());
                        info.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                        info.setPayType(0);
                        info.setGoodsType(0X01);
                        info.setCashFee(orderInfo.getPayAmount());
                        info.setDiscountFee(orderInfo.getDiscountAmount());
                        Launcher.getInstance().stvPay(info);
                    }
                });
    }

    @Override
    public void freePay(String couponCode) {
        // Claims a free coupon by its code for the current channel and app id.
        Api.fresPay(mContext,
                Launcher.mChannel,
                String.valueOf(Launcher.mAppId),
                couponCode,
                new JsonCallback<ReceiveStatus>() {
                    @Override
                    public void onError(Exception e) {
                        String message = e.getMessage();
                        // An error with no message shows nothing; otherwise the message itself
                        // becomes the dialog title.
                        if (!TextUtils.isEmpty(message)) {
                            new ToastDialog.Builder()
                                    .icon(R.drawable.icon_coupon_error)
                                    .title(message)
                                    .build(mContext).show();
                        }
                    }

                    @Override
                    public void onResponse(ReceiveStatus result) {
                        // Only a receive status equal to Constant.YES counts as claimed and
                        // reaches the view through freePaySuccess; any other status shows a
                        // generic failure dialog asking to claim again.
                        if (Constant.YES == result.getReceiveStatus()) {
                            getView().freePaySuccess();
                        } else {
                            new ToastDialog.Builder()
                                    .icon(R.drawable.icon_failed_toast)
                                    .title("领取失败")
                                    .desc("请重新领取")
                                    .build(mContext).show();
                        }
                    }
                });

        // Runs straight after Api.fresPay is called, not from its callbacks, so it does not wait
        // for the claim result.
        EventUtils.getInstance().executeOnDismess();
    }


    @Override
    public String getSuccessText() {
        // All three pieces use one absolute text size, which DisplayHelper scales from 38 by the
        // screen's smallest width.
        int sizeByMinWidth = DisplayHelper.getInstance(mContext).getSizeByMinWidth(38);
        SpannableString s0 = new SpannableString("请到");
        // Each span ends at its piece's length (2, 9 and 3 characters), so every span covers the
        // whole piece.
        s0.setSpan(new AbsoluteSizeSpan(sizeByMinWidth), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString s1 = new SpannableString("代金券-我的代金券");
        s1.setSpan(new AbsoluteSizeSpan(sizeByMinWidth), 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE600")), 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString s2 = new SpannableString("中查看");
        s2.setSpan(new AbsoluteSizeSpan(sizeByMinWidth), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The three pieces are joined in order, and the method returns the String form of the
        // joined sequence.
        CharSequence concat = TextUtils.concat(s0, s1, s2);
        return concat.toString();
    }

    /**
     * Polls one order until the server reports status 1. Each error or other status re-posts
     * orderCallback after 2000 ms while the mall is showing, with no retry limit; once it is closed
     * the poll waits for resumeCheck. Retries re-post the orderCallback field, so checkOrderStatus
     * must have set it before this runs.
     */
    @Override
    public void startCheck(String orderNo) {
        Api.orderCallback(mContext, orderNo, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                if (mvpDialog.isShowing()) {
                    mHandler.postDelayed(orderCallback, 2000);
                } else {
                    checkPaused = true;
                }
            }

            @Override
            public void onResponse(CheckOrderStatus result) {
                // Status 1 clears orderCallback so checkOrderStatus will accept a new order, then
                // reloads the mine list from page 1. Since isFirst is already false,
                // getServerData(1) requests only the mine list.
                if (result.getOrderStatus() == 1) {
                    ToastUtil.show(mContext, "支付成功");
                    orderCallback = null;
                    isUpdate = true;
                    mingStartPage = 1;
                    getServerData(1);
                } else if (mvpDialog.isShowing()) {
                    mHandler.postDelayed(orderCallback, 2000);
                } else {
                    checkPaused = true;
                }
            }
        });
    }

    @Override
    public void getCouponMallTip() {
        // Errors are only logged; the view is called only when a tip arrives.
        Api.getCouponMallTip(mContext, new JsonCallback<CouponMallTip>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getCouponMallTip失败：" + e.getMessage());
            }

            @Override
            public void onResponse(CouponMallTip result) {
                getView().getCouponMallTipResponse(result);
            }
        });
    }

    public MineCouponAdapter getMineCouponAdapter() {
        return mineCouponAdapter;
    }

    public CouponMallAdapter getCouponMallAdapter() {
        return couponMallAdapter;
    }

    /** Goes on polling the order that was left unpaid when the mall closed. */
    public void resumeCheck() {
        if (checkPaused) {
            checkPaused = false;
            // Queues the stored runnable on the main looper, and it calls startCheck again with
            // the order number it was built with.
            mHandler.post(orderCallback);
        }
    }

    /**
     * While orderCallback is set, further calls only log, so at most one polling loop is
     * scheduled. The field is cleared once the polled order reaches status 1, so a later order
     * can be polled.
     */
    public void checkOrderStatus(String orderNo) {
        if (orderCallback != null) {
            LOG.i(TAG, "正在处理回调的接口");
        } else {
            orderCallback = new OrderCallback(orderNo);
            // A delay of 0 still queues the first poll on the main looper rather than calling
            // startCheck in place.
            mHandler.postDelayed(orderCallback, 0);
        }
    }

    /**
     * Backs the user's own coupon list: initData replaces its contents, and getView binds each
     * MineCoupon to a new or recycled row.
     */
    public class MineCouponAdapter extends BaseAdapter {
        private List<MineCoupon> mineCouponLists;

        public void initData(List<MineCoupon> mineCoupons) {
            // Created lazily, so before the first initData getCount is 0 and getItem returns null.
            // After that the same list is cleared and refilled, so getMineCouponLists keeps
            // pointing at the current data.
            if (mineCouponLists == null) {
                mineCouponLists = new ArrayList<>();
            }
            mineCouponLists.clear();
            mineCouponLists.addAll(mineCoupons);
        }

        public List<MineCoupon> getMineCouponLists() {
            return mineCouponLists;
        }

        @Override
        public int getCount() {
            return mineCouponLists == null ? 0 : mineCouponLists.size();
        }

        @Override
        public MineCoupon getItem(int position) {
            return mineCouponLists == null ? null : mineCouponLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            View view;
            // A row is inflated only when none is offered for reuse. Its layout follows the
            // orientation at that moment, and its views are cached in a ViewHolder2 tag so reused
            // rows skip findViewById.
            if (convertView == null) {
                holder2 = new ViewHolder2();
                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, parent, false);
                }
                holder2.tv_effect_time = (TextView) view.findViewById(R.id.tv_effect_time);
                holder2.tv_game = (TextView) view.findViewById(R.id.tv_game);
                holder2.tv_rule = (TextView) view.findViewById(R.id.tv_rule);
                holder2.bt_pay = (Button) view.findViewById(R.id.bt_pay);
                holder2.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                holder2.rl_root = (PercentRelativeLayout) view.findViewById(R.id.root_View);
                holder2.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder2.im_tip = (ImageView) view.findViewById(R.id.im_tip);
                holder2.rl_discount_coupon_layout = (PercentRelativeLayout)
                        view.findViewById(R.id.rl_discount_coupon_layout);
                holder2.mDeviceType = (TextView) view.findViewById(R.id.tv_device_type);
                view.setTag(holder2);
            } else {
                view = convertView;
                holder2 = (ViewHolder2) view.getTag();
            }

            MineCoupon mineCoupon = mineCouponLists.get(position);
            String useGameStr = mineCoupon.getUseGameStr();

            Date dateTime = DateUtil.toDateTime(mineCoupon.getEffectEndStr());
            // Coupon type Z adds a weekend note after the expiry date and "-周卡" after the game
            // name; other types show the plain date and name.
            if ("Z".equalsIgnoreCase(mineCoupon.getCouponType())) {//周卡规则
                holder2.tv_effect_time.setText(String.format("有效期至：%s (周末不可用)", DateUtil.formatDateTime(dateTime)));
                holder2.tv_game.setText(String.format("%s-周卡", useGameStr));
            } else {
                holder2.tv_effect_time.setText(String.format("有效期至：%s", DateUtil.formatDateTime(dateTime)));
                holder2.tv_game.setText(useGameStr);
            }

            List<MemosBean> memos = mineCoupon.getMemos();
            // Rule memos are joined with no separator into ruleDesc.
            StringBuilder rule = new StringBuilder();
            for (MemosBean memo : memos) {
                rule.append(memo.getRuleMemo());
            }
            final String ruleDesc = "使用条件：" + rule;
            // The minimum spend is cast to int, so 99.9 shows as 满99可用.
            holder2.tv_rule.setText(String.format("满%d可用", (int) mineCoupon.getMinConsumeAmout()));
            // bYuan is true for every type except C and Z. Those rows hide the minimum-spend text
            // and pass 1 instead of 0 to SpanUtil.getString for the amount.
            boolean bYuan = !"C".equalsIgnoreCase(mineCoupon.getCouponType())
                    && !"Z".equalsIgnoreCase(mineCoupon.getCouponType());
            holder2.tv_money.setText(SpanUtil.getString(mContext,
                    Util.formatIntMoney(mineCoupon.getCouponAmount()), bYuan ? 1 : 0));
            if (bYuan) {
                holder2.tv_rule.setVisibility(View.GONE);
            } else {
                holder2.tv_rule.setVisibility(View.VISIBLE);
            }
            String coupon_main = mineCoupon.getCouponFlag();
            // Flag Y marks a usable coupon with dark text and the normal background. Any other
            // flag gets dimmed text, its label from getStatusFromFlag and the invalid background,
            // and both cases take the button text from getCouponFlagStr.
            if (coupon_main.equalsIgnoreCase("Y")) {
                holder2.tv_desc.setText("未使用");
                holder2.bt_pay.setText(mineCoupon.getCouponFlagStr());
                holder2.tv_desc.setTextColor(Color.parseColor("#333333"));
                holder2.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            } else {
                holder2.tv_desc.setTextColor(mContext.getResources().getColor(R.color.white60));
                holder2.tv_desc.setText(getStatusFromFlag(mineCoupon.getCouponFlag()));
                holder2.bt_pay.setText(mineCoupon.getCouponFlagStr());
                holder2.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_invalid_selector);
            }

            // INVISIBLE, rather than GONE, keeps the tip's space, so the row layout is the same
            // with or without a remaining-days string.
            if (!TextUtils.isEmpty(mineCoupon.getDistanceDaysStr())) {
                holder2.im_tip.setVisibility(View.VISIBLE);
            } else {
                holder2.im_tip.setVisibility(View.INVISIBLE);
            }

            holder2.rl_discount_coupon_layout.setFocusable(true);
            // D-pad focus leaves the row toward the view's mine-coupon item, going up in portrait
            // and left in landscape.
            if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                holder2.rl_discount_coupon_layout.setNextFocusUpId(CouponMallPresenter.this.getView().getMineCouponItemView().getId());
            } else {
                holder2.rl_discount_coupon_layout.setNextFocusLeftId(CouponMallPresenter.this.getView().getMineCouponItemView().getId());
            }
            // Set visible first so a recycled row hidden by an earlier binding can show the label
            // again; device type 1 keeps it with the phone-only text, and other values hide it.
            holder2.mDeviceType.setVisibility(View.VISIBLE);
            if (mineCoupon.getDeviceType() == 1) {
                holder2.mDeviceType.setText("手机用户专属代金券");
            } else {
                holder2.mDeviceType.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Maps a one-letter coupon flag, ignoring case, to its status label; "c" gives 已使用, while
     * null, empty or unknown letters give an empty string.
     */
    private String getStatusFromFlag(String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("Y")) {
                return "未使用";
            }
            if (status.equalsIgnoreCase("C")) {
                return "已使用";
            }
            if (status.equalsIgnoreCase("N")) {
                return "未激活";
            }
            if (status.equalsIgnoreCase("F")) {
                return "已冻结";
            }
            if (status.equalsIgnoreCase("P")) {
                return "转赠中";
            }
            if (status.equalsIgnoreCase("O")) {
                return "订单锁定";
            }
            if (status.equalsIgnoreCase("S")) {
                return "发放中";
            }
            if (status.equalsIgnoreCase("E")) {
                return "已过期";
            }
        }
        return "";
    }

    /**
     * Backs the coupon center list: each row shows a price or a free claim, and its click handler
     * either claims the coupon or orders it.
     */
    public class CouponMallAdapter extends BaseAdapter {
        private List<CouponBean> couponMallList;

        /**
         * Replaces the contents in place, so an empty list leaves getCount at 0 and a null list
         * before the first call does too.
         */
        public void initData(List<CouponBean> couponBeanList) {
            if (couponMallList == null) {
                couponMallList = new ArrayList<>();
            }
            couponMallList.clear();
            couponMallList.addAll(couponBeanList);
        }

        @Override
        public int getCount() {
            if (couponMallList == null || couponMallList.size() == 0) {
                return 0;
            }
            return couponMallList.size();
        }

        @Override
        public CouponBean getItem(int position) {
            if (couponMallList == null || couponMallList.size() == 0) {
                return null;
            }
            return couponMallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Same inflate-or-reuse pattern as the mine list, with a ViewHolder that also caches
            // the discount tag, device type and claim-count views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, parent, false);
                }

                viewHolder.tv_effect_time = (TextView) view.findViewById(R.id.tv_effect_time);
                viewHolder.tv_game = (TextView) view.findViewById(R.id.tv_game);
                viewHolder.tv_rule = (TextView) view.findViewById(R.id.tv_rule);
                viewHolder.bt_pay = (Button) view.findViewById(R.id.bt_pay);
                viewHolder.rl_root = (PercentRelativeLayout) view.findViewById(R.id.root_View);
                viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                viewHolder.tv_discount_tag = (ImageView) view.findViewById(R.id.tv_discount_tag);
                viewHolder.rl_discount_coupon_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_discount_coupon_layout);
                viewHolder.tv_discount_tag_dec = (TextView) view.findViewById(R.id.tv_discount_tag_dec);
                viewHolder.tv_device_type = (TextView) view.findViewById(R.id.tv_device_type);
                viewHolder.tv_get_number = (TextView) view.findViewById(R.id.tv_get_number);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Final because the click listener below captures it, so the listener set in this
            // binding acts on the coupon now shown in the row.
            final CouponBean couponBean = couponMallList.get(position);

            Date dateTime = DateUtil.toDateTime(couponBean.getEffectEndStr());
            String useGameStr = couponBean.getUseGameStr();

            if ("Z".equalsIgnoreCase(couponBean.getCouponType())) {//周卡
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s (周末不可用)", DateUtil.formatDateTime(dateTime)));
                viewHolder.tv_game.setText(String.format("%s-周卡", useGameStr));
            } else {
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s", DateUtil.formatDateTime(dateTime)));
                viewHolder.tv_game.setText(useGameStr);
            }
            // With checkNum above 1 the row shows the claims left, checkNum minus userCouponHaven:
            // 3 allowed and 1 held shows （可领取次数：2）. A checkNum of 1 or less hides it.
            if (couponBean.getCheckNum() > 1) {//可领取多张
                viewHolder.tv_get_number.setVisibility(View.VISIBLE);
                int count = couponBean.getCheckNum() - couponBean.getUserCouponHaven();
                viewHolder.tv_get_number.setText("（可领取次数：" + count + "）");
            } else {
                viewHolder.tv_get_number.setVisibility(View.GONE);
            }

            List<MemosBean> memos = couponBean.getMemos();
            StringBuilder rule = new StringBuilder();
            for (MemosBean memo : memos) {
                rule.append(memo.getRuleMemo());
            }
            viewHolder.tv_rule.setText(String.format("满%d可用", (int) couponBean.getMinConsumeAmout()));
            boolean bYuan = !"C".equalsIgnoreCase(couponBean.getCouponType()) &&
                    !"Z".equalsIgnoreCase(couponBean.getCouponType());
            viewHolder.tv_money.setText(SpanUtil.getString(mContext, Util.formatIntMoney(couponBean.getCouponAmount()),
                    bYuan ? 1 : 0));
            if (bYuan) {
                viewHolder.tv_rule.setVisibility(View.GONE);
            } else {
                viewHolder.tv_rule.setVisibility(View.VISIBLE);
            }
            // The paint belongs to tv_desc and lasts across recycling, so fake bold is set in both
            // branches to undo an earlier row's setting.
            TextPaint paint = viewHolder.tv_desc.getPaint();
            // Free flag Y labels both button and description as a free claim. Otherwise both show
            // the price from Util.formatIntMoney, with " 元" after it on the button and "￥" before
            // it in the description.
            if ("Y".equalsIgnoreCase(couponBean.getFreeFlag())) {//free免费领取
                paint.setFakeBoldText(false);
                viewHolder.bt_pay.setText("免费领取");
                viewHolder.tv_desc.setText("免费领取");
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            } else {
                paint.setFakeBoldText(true);
                viewHolder.bt_pay.setText(Util.formatIntMoney(couponBean.getCommodityPrice()) + " 元");
                viewHolder.tv_desc.setText("￥" + Util.formatIntMoney(couponBean.getCommodityPrice()));
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            }


            // Made focusable and clickable so D-pad selection can trigger the click handler; focus
            // leaves toward the coupon center item, up in portrait and left in landscape.
            viewHolder.rl_discount_coupon_layout.setFocusable(true);
            viewHolder.rl_discount_coupon_layout.setClickable(true);
            if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                viewHolder.rl_discount_coupon_layout.setNextFocusUpId(CouponMallPresenter.this.getView().getCouponCenterItemView().getId());
            } else {
                viewHolder.rl_discount_coupon_layout.setNextFocusLeftId(CouponMallPresenter.this.getView().getCouponCenterItemView().getId());
            }
            // A new listener replaces the previous one on each binding.
            viewHolder.rl_discount_coupon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A free coupon is first handed to the view with setCouponBean. On a TV, a
                    // phone-only coupon opens the dialog only if NoticeManager allows it and
                    // otherwise does nothing. In every other case isGetCouponFlag decides between
                    // freePay and a dialog saying the coupon was already claimed. A paid coupon
                    // goes to order.
                    if ("Y".equalsIgnoreCase(couponBean.getFreeFlag())) {
                        CouponMallPresenter.this.getView().setCouponBean(couponBean);
                        // phone-only coupons on TV show a QR code for the phone version
                        if (DensityUtil.isTvOption(mContext) && couponBean.getDeviceType() == 1) {
                            if (NoticeManager.getInstance().canShowQr()) {
                                H5CloudQrCodeDialog h5CloudQrCodeDialog = new H5CloudQrCodeDialog(mContext);
                                String tvContent = "手机用户专属代金券请下载手机版使用\n\n扫码下载手机版";
                                h5CloudQrCodeDialog.setContent(tvContent);
                                h5CloudQrCodeDialog.show();
                            }
                        } else {
                            if (couponBean.isGetCouponFlag()) {
                                freePay(couponBean.getCouponCode());
                            } else {
                                new ToastDialog.Builder()
                                        .icon(R.drawable.icon_failed_toast)
                                        .title("该优惠券已领取")
                                        .desc("使用后才可以再次领取哦")
                                        .build(mContext).show();
                            }
                        }
                    } else {
                        order(couponBean);
                    }
                }
            });

            // Discount flag Y shows the tag and the discount text; otherwise both become INVISIBLE
            // so the row keeps its layout.
            if ("Y".equalsIgnoreCase(couponBean.getDiscountFlag())) {
                viewHolder.tv_discount_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_discount_tag_dec.setVisibility(View.VISIBLE);

                viewHolder.tv_discount_tag_dec.setText(couponBean.getDiscountStr());
            } else {
                viewHolder.tv_discount_tag.setVisibility(View.INVISIBLE);
                viewHolder.tv_discount_tag_dec.setVisibility(View.INVISIBLE);
            }

            // Shown first so recycled rows can show the label again; only device type 1 keeps it,
            // with the phone-only text.
            viewHolder.tv_device_type.setVisibility(View.VISIBLE);
            if (couponBean.getDeviceType() == 1) {
                viewHolder.tv_device_type.setText("手机用户专属代金券");
            } else {
                viewHolder.tv_device_type.setVisibility(View.GONE);
            }

            return view;
        }
    }


    /**
     * Caches the views of one coupon center row and is stored as that row's tag when the row is
     * inflated.
     */
    public class ViewHolder {
        private TextView tv_effect_time, tv_game, tv_rule;
        private TextView tv_desc;
        private TextView tv_discount_tag_dec, tv_device_type, tv_get_number;
        private Button bt_pay;
        private TextView tv_money;
        private ImageView tv_discount_tag;
        private PercentRelativeLayout rl_discount_coupon_layout;
        private PercentRelativeLayout rl_root;
    }

    /**
     * Cache for a mine-list row; unlike ViewHolder it holds im_tip and mDeviceType and has no
     * discount or claim-count views.
     */
    private class ViewHolder2 {
        private TextView tv_effect_time, tv_game, tv_rule;
        private TextView mDeviceType;
        private TextView tv_desc;
        private Button bt_pay;
        private TextView tv_money;
        private ImageView im_tip;
        private PercentRelativeLayout rl_discount_coupon_layout;
        private PercentRelativeLayout rl_root;
    }

    /**
     * Runnable carrying one order number; startCheck re-posts this same instance on retries, so
     * every poll asks about the order it was built with.
     */
    private class OrderCallback implements Runnable {
        private String order;

        public OrderCallback(String order) {
            this.order = order;
        }

        @Override
        public void run() {
            startCheck(order);
        }
    }
}
