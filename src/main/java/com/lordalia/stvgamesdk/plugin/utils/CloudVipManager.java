/*
 * Runs the VIP purchase flow as a lazily created singleton. It fetches and caches the account's
 * VIP status and loads the goods list, first from a cache and then from the network. It places an
 * order, hands it to the pay event, then polls the order status on a main-looper Handler until it
 * is paid. A paid order stops polling, shows the success dialog, refreshes VIP info and, after a
 * 2-second debounce, reports the purchase and notifies charge listeners. Each result goes to a
 * single replaceable listener field and to a registered listener list. Polling starts from
 * checkOrder only while the purchase dialog is showing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudVipManager {
    private static final String TAGG = "CloudVipManager";
    private static CloudVipManager instance;
    /**
     * Preference key where the last goods list from the server is kept as JSON, so the mall can
     * show it before the network answers.
     */
    private static final String GOODS_LIST_CACHE = "goodsCache";
    /**
     * Single charge listener set by openVipMall(int, listener); it is called before the registered
     * list and stays until replaced.
     */
    private OnVipChargeListener onVipChargeListener;
    /**
     * Single VIP-info listener; each getVipInfo call replaces it, and resetGetVipInfoListener
     * clears it.
     */
    private OnGetVipInfoListener onGetVipInfoListener;
    /**
     * Cached result of the last VIP-info response; null means getVipInfo must fetch again.
     */
    private VipInfo vipInfo;
    /**
     * True while a placeOrder request is pending; order() refuses new orders until either callback
     * clears it.
     */
    private boolean orderStatus;
    private List<GoodsVip> goodsVipList = new ArrayList<>();
    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Order from the last successful placeOrder; checkOrder polls its order number and the paid
     * branch reads its gift fields.
     */
    private VipOrderInfo vipOrderInfo;
    private final OrderCheckRunable orderCheckRunable = new OrderCheckRunable();

    private CloudVipView cloudVipView;

    private CloudVipSuccessDialog cloudVipSuccessDialog;

    /**
     * Activity the purchase dialog was built on; a different Launcher.activity forces a new
     * dialog.
     */
    private Context vipDialogActivity;

    /**
     * Activity the success dialog was built on, compared the same way before reuse.
     */
    private Context successDialogActivity;

    private CloudVipExpiredDialog expiredDialog;

    /**
     * Set by checkOrder; getDuration measures the polling interval from this moment.
     */
    private long startCheckOrderTime;

    /**
     * Kept as one instance so vipBuySuccessAfter can remove a pending post before posting again.
     */
    private Runnable vipBuySuccessRunnable = new Runnable() {
        @Override
        public void run() {
            vipBuySuccessReport();
        }
    };

    private final List<OnVipChargeListener> onVipChargeListenerList = new ArrayList<>();

    private final List<OnGetVipInfoListener> onGetVipInfoListenerList = new ArrayList<>();

    /**
     * -1 means no entry type; vipBuySuccessReport reports only when this is positive.
     */
    public volatile int openType = -1; //购买入口的类型

    public volatile int productSubType = -1; //购买的商品类型

    /**
     * The application context is taken once, from whatever Launcher.activity is when the instance
     * is first created. Dialogs are built on the current Launcher.activity.
     */
    private CloudVipManager() {
        context = Launcher.activity != null ? Launcher.activity.getApplicationContext() : null;
    }

    /**
     * After this reset a later success is not reported until openType is set again.
     */
    public void initBuyType(){
        openType = -1;
        productSubType = -1;
    }

    public static CloudVipManager getInstance() {
        if (instance == null) {
            synchronized (CloudVipManager.class) {
                if (instance == null) {
                    instance = new CloudVipManager();
                }
            }
        }
        return instance;
    }

    /**
     * A cached VipInfo reaches this listener and every registered one synchronously; otherwise the
     * result arrives later through refreshVipInfo. With no login and nothing cached, no listener
     * is called.
     */
    public void getVipInfo(OnGetVipInfoListener onGetVipInfoListener) {
        this.onGetVipInfoListener = onGetVipInfoListener;
        if (vipInfo == null) {
            refreshVipInfo();
        } else {
            if (onGetVipInfoListener != null) {
                onGetVipInfoListener.onSuccess(vipInfo);
            }
            notifyVipInfo(vipInfo);
        }
    }

    public void resetGetVipInfoListener() {
        onGetVipInfoListener = null;
    }

    private void notifyVipInfo(VipInfo vipInfo) {
        synchronized (onGetVipInfoListenerList) {
            for (OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                onGetVipInfoListener.onSuccess(vipInfo);
            }
        }
    }

    /**
     * Returns silently, with no callback, when no account is logged in.
     */
    public void refreshVipInfo() {
        LoginResult loginInfo = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginInfo == null) {
            return;
        }
        Api.getVipUserInfo(loginInfo.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception exception) {
                if (onGetVipInfoListener != null) {
                    onGetVipInfoListener.onFailure();
                }

                for (OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                    onGetVipInfoListener.onFailure();
                }
            }

            @Override
            public void onResponse(VipInfo result) {
                // The cache is replaced even by null, so the listeners below may receive null.
                vipInfo = result;

                if (vipInfo != null && Launcher.presenter != null) {
                    // A value of 1 takes the expired branch; any other value clears the stored
                    // expired key. The expired dialog is created only when the presenter has no
                    // expired key and no such dialog is already showing.
                    if (vipInfo.getExpireVipUser() != 1) {
                        //移除过期的key
                        Launcher.presenter.removeVipExpiredKey();
                    } else {
                        if (!Launcher.presenter.isHasVipExpiredKey()) { //无过期key时,弹出会员过期的弹窗
                            Launcher.presenter.setVipExpired(true);
                            if (expiredDialog == null || !expiredDialog.isShowing()) {
                                expiredDialog = new CloudVipExpiredDialog(Launcher.activity);
                                expiredDialog.show();
                            }
                        }
                    }
                }

                LOG.i(TAGG, "vipInfo: " + result);
                if (onGetVipInfoListener != null) {
                    onGetVipInfoListener.onSuccess(vipInfo);
                }
                notifyVipInfo(vipInfo);
            }
        });
    }

    /**
     * Clearing the cache makes the next getVipInfo call go to the network.
     */
    public void releaseVipInfo() {
        vipInfo = null;
    }

    public void getVipGoodsInfo() {
        // The cached list is pushed to the view first; the network result below then replaces it,
        // so the view may receive two updates.
        String json = PreferenceUitl.getInstance(context).getString(GOODS_LIST_CACHE, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<GoodsVip>>() {
            }.getType();
            List<GoodsVip> goodsVips = (List) GsonUtil.parseJsonToList(json, type);
            goodsVipList.clear();
            goodsVipList.addAll(goodsVips);
            if (cloudVipView != null) {
                cloudVipView.onVipGoodsInfo(goodsVipList);
            }
        }
        // productType and support17 are always 1, supportDouble is added only when double pricing
        // is supported, and xyAccount only when a login exists.
        Map<String, String> map = new HashMap<>();
        map.put("channel", Launcher.mChannel);
        map.put("productType", String.valueOf(1));
        map.put("support17", String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            map.put("supportDouble", "1");
        }
        if (Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null) {
            map.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        }
        Api.getGoodsList(map, new JsonCallback<List<GoodsVip>>() {
            // On failure the cached list, if one was loaded, stays in place.
            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onResponse(List<GoodsVip> result) {
                if (result != null) {
                    // The fresh list is written to the cache before it replaces the in-memory
                    // list.
                    PreferenceUitl.getInstance(context).saveString(GOODS_LIST_CACHE, GsonUtil.bean2Json(result));
                    goodsVipList.clear();
                    goodsVipList.addAll(result);
                    if (cloudVipView != null) {
                        cloudVipView.onVipGoodsInfo(goodsVipList);
                    }
                }
            }
        });
    }

    /**
     * The account comes from the current login, so one is expected to exist before ordering.
     */
    public void order(final GoodsVip goodsVip, String token) {
        if (orderStatus) {
            ToastUtil.show(context, "下单还没有完成");
            return;
        }
        orderStatus = true;
        if (cloudVipView != null) {
            cloudVipView.showLoading();
        }
        final LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        VipOrderParams vipOrderParams = new VipOrderParams();
        vipOrderParams.setAppId(String.valueOf(Launcher.mAppId));
        vipOrderParams.setChannel(Launcher.mChannel);
        vipOrderParams.setOrderType(1);
        vipOrderParams.setProductId(goodsVip.getId());
        vipOrderParams.setXyAcount(loginResult.getXyAccount());
        vipOrderParams.setToken(token);
        vipOrderParams.setSupport17(String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            vipOrderParams.setSupportDouble("1");
        }
        Api.placeOrder(vipOrderParams, new JsonCallback<VipOrderInfo>() {
            @Override
            public void onError(Exception exception) {
                // Clearing orderStatus lets the next order() proceed; only this failure path hides
                // the loading indicator.
                orderStatus = false;
                if (cloudVipView != null) {
                    cloudVipView.hideLoading();
                    cloudVipView.resetUUID();
                }
            }

            @Override
            public void onResponse(VipOrderInfo result) {
                orderStatus = false;
                if (cloudVipView != null) {
                    cloudVipView.resetUUID();
                }
                LOG.i(TAGG, "placeOrder:" + result);
                // The order is stored before checkOrder so polling has an order number to query.
                vipOrderInfo = result;
                getInstance().checkOrder();

                // Builds the payment request from the server's order and the chosen goods: price
                // strings become doubles, goods type is fixed at 3, and the device is tagged Phone
                // or TV. The pay event receives this object as JSON.
                StvPayInfo info = new StvPayInfo();
                info.setOrderId(result.getOrderNo());
                info.setGoodsId(String.valueOf(result.getProductId()));
                info.setTotalFee(formateMoney(result.getOrderPrice()));
                info.setCpName(SubjectManager.getInstance().getSubjectName());
                info.setNotifyUrl(result.getNotifyUrl());
                info.setBody(goodsVip.getProductName());
                info.setDetail(goodsVip.getProductName());
                info.setAttach(String.valueOf(Launcher.mAppId));
                info.setTvOrPhone(DensityUtil.isPhone(context) ? "Phone" : "TV");
                info.setGoodsType(3);
                info.setCashFee(formateMoney(result.getPayPrice()));
                info.setDiscountFee(formateMoney(result.getDiscountPrice()));

                StvPayEvent payEvent = new StvPayEvent();
                payEvent.setData(GsonUtil.bean2Json(info));
                payEvent.run();
            }
        });
    }

    /**
     * The interval timer restarts even when polling does not start, so a later direct
     * startCheckOrder measures from this call.
     */
    public void checkOrder() {
        startCheckOrderTime = System.currentTimeMillis();
        if (vipOrderInfo != null && cloudVipView != null && cloudVipView.isShowing()) {
            startCheckOrder(vipOrderInfo.getOrderNo());
        }
    }

    /**
     * Parses the server's decimal price string, for example "12.50" becomes 12.5; a non-numeric
     * string makes BigDecimal throw NumberFormatException.
     */
    private double formateMoney(String price) {
        BigDecimal bigDecimal = new BigDecimal(price);
        return bigDecimal.doubleValue();
    }

    /**
     * The first status query runs on the next main-loop turn; later queries are scheduled by
     * doNextTime.
     */
    public void startCheckOrder(String orderNo) {
        orderCheckRunable.setOrderNo(orderNo);
        orderCheckRunable.setStart(true);
        handler.post(orderCheckRunable);
    }

    public boolean isCheckOrder() {
        if (orderCheckRunable == null) {
            return false;
        }
        return orderCheckRunable.isStart();
    }

    /**
     * Clearing the flag stops rescheduling from a request still pending, and removing callbacks
     * drops a check already queued.
     */
    public void stopCheckOrder() {
        orderCheckRunable.setStart(false);
        handler.removeCallbacks(orderCheckRunable);
    }

    /**
     * 开通vip回调
     */
    public void registerOnVipChargeListener(OnVipChargeListener listener) {
        onVipChargeListenerList.add(listener);
    }

    public void unregisterOnVipChargeListener(OnVipChargeListener listener) {
        onVipChargeListenerList.remove(listener);
    }

    /**
     * The single listener goes first, then registered listeners from the last registered to the
     * first.
     */
    private void notifyOnVipChargeSuccess() {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeSuccess();
        }
        synchronized (onVipChargeListenerList) {
            int size = onVipChargeListenerList.size();
            for (int i = size - 1; i >= 0; i--) {
                LOG.i(TAGG, "notifyOnVipChargeSuccess:" + i);
                onVipChargeListenerList.get(i).onRechargeSuccess();
            }
        }
    }

    public void notifyOnVipChargeFailure(int errorCode, String errorMsg) {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeFailure(errorCode, errorMsg);
        }
        synchronized (onVipChargeListenerList) {
            int size = onVipChargeListenerList.size();
            for (int i = size - 1; i >= 0; i--) {
                onVipChargeListenerList.get(i).onRechargeFailure(errorCode, errorMsg);
            }
        }
    }

    /**
     * 获取vip信息监听
     */
    public void registerOnGetVipInfoListener(OnGetVipInfoListener listener) {
        onGetVipInfoListenerList.add(listener);
    }

    public void unregisterOnGetVipInfoListener(OnGetVipInfoListener listener) {
        onGetVipInfoListenerList.remove(listener);
    }

    /**
     * An existing dialog on the current Launcher.activity is dismissed and shown again, so the new
     * openType takes effect on the same instance.
     */
    public void openVipMall(int openType) {
        if (cloudVipView == null || vipDialogActivity != Launcher.activity) {
            vipDialogActivity = Launcher.activity;
            cloudVipView = new CloudVipDialog(Launcher.activity);
        } else {
            cloudVipView.dismissCloudVipDialog();
        }
        // The openType passed here goes to the dialog, not to the openType field used for
        // reporting.
        if (!cloudVipView.isShowing()) {
            ((CloudVipDialog)cloudVipView).setOpenType(openType);
            cloudVipView.show();
        }
    }

    public void hideCloudVipViewLoading(){
        if (cloudVipView != null && cloudVipView.isShowing()){
            cloudVipView.hideLoading();
        }
    }

    public void openVipMall() {
        openVipMall(-1);
    }

    /**
     * The listener is stored after the dialog opens, replacing any earlier one, and it keeps
     * receiving later success and failure notifications.
     */
    public void openVipMall(int openType, OnVipChargeListener onVipChargeListener) {
        openVipMall(openType);
        this.onVipChargeListener = onVipChargeListener;
    }

    /**
     * Each call cancels a pending report and schedules a new one 2000 ms later, so two paid
     * results close together produce one report.
     */
    private void vipBuySuccessAfter() {
        if (handler == null) {
            vipBuySuccessReport();
        } else {
            handler.removeCallbacks(vipBuySuccessRunnable);
            handler.postDelayed(vipBuySuccessRunnable, 2000);
        }
    }

    private void vipBuySuccessReport() {
        // Passes 4 and the current purchase types to the report, then resets the types so the same
        // purchase is not reported twice.
        if (getInstance().openType > 0) {//有购买入口类型时才上报
            Api.dataReport(openType, 4, getInstance().productSubType);//数据上报
            getInstance().initBuyType();//重置数据
        }
        LOG.i(TAGG , "check OrderInfo:notifyOnVipChargeSuccess");
        notifyOnVipChargeSuccess();
    }

    /**
     * A dialog no longer showing is released; one still showing is dismissed and shown again.
     */
    public void isExpiredDialogShow(){
        if (expiredDialog == null){
            return;
        }
        if (!expiredDialog.isShowing()){
            expiredDialog.cancel();
            expiredDialog.dismiss();
            expiredDialog = null;
        }else {
            expiredDialog.dismiss();
            expiredDialog.show();
        }
    }

    public interface OnVipChargeListener {
        void onRechargeSuccess();

        void onRechargeFailure(int errorCode, String errorMsg);
    }

    /**
     * Queries the order status and reschedules itself through doNextTime until stopCheckOrder
     * clears the start flag or the order is paid.
     */
    private class OrderCheckRunable implements Runnable {
        private String orderNo;

        private boolean start;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // An empty order number ends polling, since nothing reschedules the runnable.
            if (!TextUtils.isEmpty(orderNo)) {
                checkOrderStatus(orderNo);
            }
        }

        private void checkOrderStatus(String orderNo) {
            Api.getOrderInfo(orderNo, new JsonCallback<VipOrderResult>() {
                @Override
                public void onError(Exception exception) {
                    doNextTime();
                }

                @Override
                public void onResponse(VipOrderResult result) {
                    LOG.i(TAGG, "check OrderInfo:" + result);
                    // Status 1 is the paid state; any other status, like a failed request,
                    // schedules the next check.
                    if (result.getStatu() == 1) { // 订单已支付
                        // Polling stops before the dialogs update, so no further query is queued
                        // once the order is paid.
                        stopCheckOrder();
                        vipBuySuccessAfter();
                        // The success dialog is reused unless the current activity changed.
                        if (cloudVipSuccessDialog == null || successDialogActivity != Launcher.activity) {
                            successDialogActivity = Launcher.activity;
                            cloudVipSuccessDialog = new CloudVipSuccessDialog(Launcher.activity);
                        }
                        // 会员礼包
                        if (vipOrderInfo.getGiftType() == 1) {
                            cloudVipSuccessDialog.setGiftDesc(vipOrderInfo.getGiftDesc());
                        }
                        if (!cloudVipSuccessDialog.isShowing()) {
                            cloudVipSuccessDialog.show();
                        }
                        // Refreshing lets the cache and all VIP-info listeners see the new
                        // membership.
                        refreshVipInfo();
                        LOG.i(TAGG, "check OrderInfo:refreshVipInfo");
                        // 串流中时切换到第一档分辨率
                        if (Launcher.presenter != null && MainPresenter.getInstance().isStreamPlaying()) {
                            Launcher.resolutionIndex = 0;
                            Launcher.presenter.switchResolution(0);
                        }
                    } else {
                        doNextTime();
                    }
                }
            });
        }

        private void doNextTime() {
            LOG.i(TAGG, "doNextTime:" + isStart());
            // Reschedules only while the start flag is set.
            if (isStart()) {
                handler.postDelayed(orderCheckRunable, getDuration());
            }
        }

        /**
         * 前1分30秒每2秒查询一次
         * 1分30秒到3分钟为每10秒一次
         * 3分钟之后为每30秒一次
         */
        private int getDuration() {
            // Example: 100 seconds after checkOrder, the elapsed 100000 ms is past 90000 but under
            // 180000, so the next check waits 10000 ms; after 200 seconds it waits 30000 ms.
            return System.currentTimeMillis() - startCheckOrderTime < 90000 ? 2000 :
                   System.currentTimeMillis() - startCheckOrderTime < 180000 ? 10000 :
                   30000;
        }
    }

    public interface OnGetVipInfoListener {
        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }
}
