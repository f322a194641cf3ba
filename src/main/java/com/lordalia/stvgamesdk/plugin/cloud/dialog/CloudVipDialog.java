/*
 * VIP purchase dialog that lists the goods the user can buy, shows the current account and
 * membership state, and shows a banner of game guides. Each time it is shown it creates a fresh
 * order token, asks CloudVipManager for goods and VIP info, and registers itself for charge
 * results. The goods list comes back through onVipGoodsInfo and is turned into clickable items
 * that place orders with that token. Dismissing resets the open type and reports a cancel to the
 * manager when no order check is running; it then stops checking and unregisters.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.AvoidDoubleClick;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageBanner;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CloudVipDialog extends BaseDialog implements CloudVipView, CloudVipManager.OnVipChargeListener {

    private static final String TAG = "CloudVipDialog";

    private ScoreTopBarLayout top_layout;
    private PercentRelativeLayout rl_vip_right_top_layout;
    private PercentLinearLayout ll_vip_privilege;
    private PercentLinearLayout ll_vip_item;
    private ImageView iv_vip_icon;
    private TextView tv_user_account;
    private TextView tv_vip_duration;

    private PageBanner game_banner;

    private String token;
    /**
     * -1 means no open type; only positive values make item clicks record a product sub type and
     * send a data report.
     */
    private int openType=-1;

    public CloudVipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        top_layout = (ScoreTopBarLayout) view.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("开通会员", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        int padding = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);

        rl_vip_right_top_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_vip_right_top_layout);
        ll_vip_privilege = (PercentLinearLayout) view.findViewById(R.id.ll_vip_privilege);
        ll_vip_item = (PercentLinearLayout) view.findViewById(R.id.ll_vip_item);

        iv_vip_icon = (ImageView) view.findViewById(R.id.iv_vip_icon);
        // The icon starts hidden and becomes visible only once VIP info reports a member.
        iv_vip_icon.setVisibility(View.INVISIBLE);
        tv_user_account = (TextView) view.findViewById(R.id.tv_user_account);
        tv_vip_duration = (TextView) view.findViewById(R.id.tv_vip_duration);

        //功能介绍的背景
        GradientDrawable drawable = SelectorUtil.getDrawable(padding, Color.parseColor("#2E2F40"));
        // One drawable instance is set on both panels, so both get the same shape and the same
        // color.
        rl_vip_right_top_layout.setBackgroundDrawable(drawable);
        ll_vip_privilege.setBackgroundDrawable(drawable);

        game_banner = (PageBanner) view.findViewById(R.id.game_banner);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //dialog初始化完成，维护生命周期
                token = getUUID();
                // The token is regenerated just before the goods are requested, so orders placed
                // during this showing use a token that is new for it.
                getVipGoods();
                setVipInfo();

                CloudVipManager.getInstance().registerOnVipChargeListener(CloudVipDialog.this);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When no order check is in progress, the dismissal is reported as a cancelled
                // purchase with code -1. Stopping the check and unregistering come after this
                // report.
                if (!CloudVipManager.getInstance().isCheckOrder()) {
                    CloudVipManager.getInstance().notifyOnVipChargeFailure(-1, "取消购买");
                }
                CloudVipManager.getInstance().stopCheckOrder();
                // Pairs with the register call in onShow, so each showing registers once and
                // unregisters once.
                CloudVipManager.getInstance().unregisterOnVipChargeListener(CloudVipDialog.this);
            }
        });
    }

    public void setOpenType(int openType){
        this.openType=openType;
        // Also copied into CloudVipManager, so the manager holds the same value the click handlers
        // test.
        CloudVipManager.getInstance().openType = openType;
    }

    private String getUUID() {
        // Strips the four hyphens from the 36-character UUID, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void setVipInfo() {
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (currentLoginAccount != null) {
            // With no logged-in account, the ID line keeps its layout text.
            tv_user_account.setText("ID:  " + currentLoginAccount.getXyAccount());
        }

        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                updateVipInfo(vipInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void updateVipInfo(VipInfo vipInfo) {
        // A null result changes nothing and leaves whatever the layout or an earlier call set.
        if (vipInfo != null) {
            // A userType of 1 is treated as an active member, and expireDate is passed to Date as
            // epoch milliseconds. Any other userType shows the not-opened text.
            if (vipInfo.getUserType() == 1) {

                String date = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
                tv_vip_duration.setText("会员有效期：" + date + "到期");
                tv_vip_duration.setVisibility(View.VISIBLE);

                iv_vip_icon.setVisibility(View.VISIBLE);
                tv_user_account.setTextColor(mContext.getResources().getColor(R.color.vip_color));
            } else {
                // The non-member branch does not change the duration view's visibility.
                tv_vip_duration.setText("会员有效期：未开通");

                iv_vip_icon.setVisibility(View.INVISIBLE);
                tv_user_account.setTextColor(mContext.getResources().getColor(R.color.White));
            }
        }
    }

    private void getVipGoods() {
        CloudVipManager.getInstance().getVipGoodsInfo();
    }


    private void setItemsData(List<GoodsVip> list) {
        // A null list keeps the current items, while an empty list clears them and adds none.
        if (list == null) {
            LOG.i(TAG, "商品信息为空");
            return;
        }
        ll_vip_item.removeAllViews();

        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(40);
        int margin1 = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(60);
        LOG.i(TAG, "会员金额列表item leftMargin：" + margin);

        // Padding example with three items: item 0 gets none, item 1 gets (margin, 0, 0, 0), and
        // item 2, the last, gets (margin, 0, margin1, 0). A single-item list hits the i == 0
        // branch first, so its only item gets no padding at all.
        for (int i = 0; i < list.size(); i++) {
            final VipItemLayout layout = new VipItemLayout(getContext());
            if (i == 0) {//第一个item不设置margin
            } else if (i == list.size() - 1) {//最后一个item设置左右margin
                layout.setRootPadding(margin, 0, margin1, 0);
            } else {
                layout.setRootPadding(margin, 0, 0, 0);
            }

            ll_vip_item.addView(layout);

            // Focus goes to the second item, so a list with only one item gets no focus request.
            if (i == 1) {//默认第二个选中
                layout.requestFocus();
            }

            if (i == 0) {//第一个item 隐藏折扣后单价显示
                layout.hidePerPrice();
            }
            final GoodsVip goodsVip = list.get(i);
            layout.setGoodsVip(goodsVip);
            // An onSale value of 1 shows the discount mark, and a giftType of 0 hides the gift.
            layout.showDiscounts(goodsVip.getOnSale() == 1);
            layout.showGift(goodsVip.getGiftDesc(), goodsVip.getGiftType() != 0);
            // AvoidDoubleClick is constructed with 2000, and the order is placed from
            // onNoDoubleClick.
            layout.setOnClickListener(new AvoidDoubleClick(2000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The sub type is written to the manager before order is called. It is reset
                    // to -1 when there is no open type, so a value from an earlier click does not
                    // carry over.
                    if(openType>0){
                        CloudVipManager.getInstance().productSubType = goodsVip.getProductSubType();
                        Api.dataReport(openType,3,goodsVip.getProductSubType());
                    }else{
                        CloudVipManager.getInstance().productSubType = -1;
                    }
                    // Uses the token current at click time, which resetUUID can replace between
                    // orders.
                    CloudVipManager.getInstance().order(goodsVip, token);
                }
            });
        }
    }


    /**
     * 设置游戏截图
     */
    public void setGameBanner() {
        // Runs on every onStart, so the guide list is fetched again each time the dialog starts;
        // mAppId becomes a String by concatenation.
        Api.getGameGuideList("" + Launcher.mAppId, new JsonCallback<List<CloudGameBannerItem>>() {
            @Override
            public void onResponse(final List<CloudGameBannerItem> list) {
                // A null list or an error leaves the banner as it was.
                if (list != null) {
                    game_banner.setGuideImage(list, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the clicked view's tag as an Integer and
                            // used to index the same list that was passed to the banner.
                            Integer o = (Integer) v.getTag();
                            int position = o;
                            CloudGameDetailDialog cloudGameDetailDialog = new CloudGameDetailDialog(mContext);
                            cloudGameDetailDialog.setGameBannerItem(list.get(position));
                            cloudGameDetailDialog.show();
                        }
                    });
                    game_banner.initHandAnim(2000, 2000);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setGameBanner();
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    @Override
    public void onVipGoodsInfo(List<GoodsVip> list) {
        setItemsData(list);
    }

    @Override
    public void dismissCloudVipDialog() {
        closeDialog();
    }

    @Override
    public void showLoading() {
        // Loading calls are ignored while the dialog is not showing.
        if (isShowing()) {
            showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        if (isShowing()) {
            hideLoadingView();
        }
    }

    @Override
    public void resetUUID() {
        // Replaces the order token, so item clicks after this use the new value.
        token = getUUID();
    }


    @Override
    public void onRechargeSuccess() {
        closeDialog();
    }

    @Override
    public void onRechargeFailure(int errorCode, String errorMessage) {

    }

    private void closeDialog() {
        // The isShowing check keeps repeated close requests from running dismiss, and its resets,
        // a second time.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // openType and the manager's buy type are reset before super.dismiss, which fires the
        // OnDismissListener set in initView.
        openType=-1;
        CloudVipManager.getInstance().initBuyType();
        super.dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip;
    }


}
