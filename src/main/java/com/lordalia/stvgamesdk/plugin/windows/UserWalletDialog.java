/*
 * Shows the user's Y-coin balance and one button per recharge offer, loaded with GET_WALLET_INFO
 * each time the dialog is shown. Pressing an offer creates an order and hands a filled StvPayInfo
 * to Launcher.stvPay. checkOrderStatus polls an order on the main thread every POLL_MS until its
 * status is 1, then reloads the wallet and the user centre's server info. pollingOrder marks the
 * one order being polled; replacing it, or clearing it in dismiss, stops older polls.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Y-coin wallet: balance and recharge offers (GET_WALLET_INFO). An offer is ordered (ORDER) and
 * paid through Launcher.stvPay; after a successful payment Launcher calls checkOrderStatus, which
 * polls the order every 2 s until it is paid and then reloads the balance.
 */
public class UserWalletDialog extends BaseDialog {
    /**
     * Set in show, and cleared in dismiss only while it still refers to this dialog.
     */
    public static UserWalletDialog INSTANCE;
    private static final long POLL_MS = 2000;

    private TextView tvBalance;
    private LinearLayout llGoods;
    /**
     * Bound to the main looper, so the poll runnables and their UI work run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The order currently polled, or null; a poll step or reply for any other order stops.
     */
    private String pollingOrder;
    /**
     * True while an order request is pending, so further presses are ignored until it answers.
     */
    private boolean ordering;

    public UserWalletDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_wallet;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("钱包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        llGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
    }

    @Override
    public void show() {
        super.show();
        INSTANCE = this;
        loadWallet();
    }

    @Override
    public void dismiss() {
        // Pending poll steps are dropped and pollingOrder is cleared, so replies already in flight
        // stop without posting again.
        handler.removeCallbacksAndMessages(null);
        pollingOrder = null;
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.dismiss();
    }

    private void loadWallet() {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(mContext));
        Api.request(ApiConstant.GET_WALLET_INFO, params, new JsonCallback<WalletInfo>() {
            @Override
            public void onResponse(WalletInfo info) {
                tvBalance.setText(MoneyFormat.formatMoney(info.yCoin) + SubjectManager.getInstance().getPayDesc());
                showGoods(info.rechargeList);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    private void showGoods(List<Goods> goods) {
        llGoods.removeAllViews();
        // A missing offer list leaves the area empty after the clear above.
        if (goods == null) {
            return;
        }
        for (final Goods g : goods) {
            Button button = new Button(mContext);
            button.setText(g.commodityName + "\n" + MoneyFormat.formatMoney(g.price) + "元");
            button.setBackgroundResource(R.drawable.btn_common_selector);
            button.setTextColor(mContext.getResources().getColorStateList(R.color.button_text_selector));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order(g);
                }
            });
            // Zero width with weight 1 gives every offer button an equal share of the row.
            llGoods.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (llGoods.getChildCount() > 0) {
            // The first offer takes focus so a remote can choose at once.
            llGoods.getChildAt(0).requestFocus();
        }
    }

    private void order(final Goods goods) {
        if (ordering) {
            return;
        }
        ordering = true;
        Api.order(mContext, goods.commodityCode, "1", "R_COIN", "R", new JsonCallback<OrderInfo>() {
            @Override
            public void onResponse(OrderInfo orderInfo) {
                // Cleared in both callbacks so the next press can order again.
                ordering = false;
                StvPayInfo info = new StvPayInfo();
                info.setOrderId(orderInfo.getOrderNo());
                info.setGoodsId(goods.commodityCode);
                info.setTotalFee(orderInfo.getOrderAmount());
                info.setCashFee(orderInfo.getPayAmount());
                info.setDiscountFee(orderInfo.getDiscountAmount());
                info.setNotifyUrl(ApiConstant.ORDER_NOTIFY_STREAM);
                info.setBody(goods.commodityName);
                info.setDetail(goods.commodityName);
                info.setAttach(String.valueOf(Launcher.mAppId));
                info.setCpName(SubjectManager.getInstance().getSubjectName());
                // The pay request says whether it comes from a phone or a TV, using the same
                // DensityUtil check as the other dialogs.
                info.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                info.setPayType(0);
                info.setGoodsType(2);
                // Payment continues in Launcher; this dialog learns the outcome only if
                // checkOrderStatus is called.
                Launcher.getInstance().stvPay(info);
            }

            @Override
            public void onError(Exception e) {
                ordering = false;
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    /** Polls the paid order until the server confirms it, then reloads the balance. */
    public void checkOrderStatus(String orderNo) {
        pollingOrder = orderNo;
        // Cancels the poll of any earlier order before the first check of the new one runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps a handle on this runnable so the callbacks can post it again after
                // POLL_MS.
                final Runnable again = this;
                // Reads pollingOrder at run time, so a step scheduled before dismiss or before a
                // newer order returns at once.
                final String order = pollingOrder;
                if (order == null) {
                    return;
                }
                Api.orderCallback(mContext, order, new JsonCallback<CheckOrderStatus>() {
                    @Override
                    public void onResponse(CheckOrderStatus status) {
                        // A reply for an order that is no longer the one polled is dropped, so two
                        // orders never poll side by side.
                        if (!order.equals(pollingOrder)) {
                            return;
                        }
                        // Status 1 ends polling; any other status checks again after 2 s, with no
                        // limit on the number of tries.
                        if (status.getOrderStatus() == 1) {
                            pollingOrder = null;
                            ToastUtil.show(mContext, "充值成功");
                            loadWallet();
                            if (UserCenterDialog.userCenterDialog != null) {
                                UserCenterDialog.userCenterDialog.getServerInfo();
                            }
                        } else {
                            handler.postDelayed(again, POLL_MS);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failed checks are retried at the same 2 s interval while this order is
                        // still the one polled.
                        if (order.equals(pollingOrder)) {
                            handler.postDelayed(again, POLL_MS);
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the wallet fields used here: yCoin for the balance text and rechargeList for the offer
     * buttons.
     */
    private static class WalletInfo {
        double yCoin;
        List<Goods> rechargeList;
    }

    /**
     * One recharge offer: the code is sent when ordering and used as the goods id, the name labels
     * the button and the payment, and the price is shown in yuan.
     */
    private static class Goods {
        String commodityCode;
        String commodityName;
        double price;
    }
}
