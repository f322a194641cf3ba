/*
 * Shows two paged coupon lists behind two tabs, the coupon centre and the user's own coupons.
 * CouponMallPresenter loads the data and delivers it back through the CouponMallContract.View
 * callbacks. show registers the presenter with CouponProxy, hands its adapters to the lists and
 * asks for the first page and the tip; dismiss unregisters it. For each list this class keeps the
 * rows and two flags: "more" while a next-page request is pending, so the reply is appended, and
 * "end" once a page came back short. EndListener starts the next page when the last row scrolls
 * into view.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon mall: the coupon centre (free and paid coupons, type 0) and "my coupons" (type 1),
 * 10 per page, the next page loading at the end of a list. While shown it is INSTANCE and its
 * presenter takes paid orders from CouponProxy.
 */
public class UserCouponMall extends BaseMvpDialog<CouponMallContract.View, CouponMallPresenter>
        implements CouponMallContract.View {
    private static final int PAGE_SIZE = 10;
    /**
     * Set in show and cleared in dismiss only if it still points to this dialog, so closing an
     * older instance does not clear a newer one.
     */
    public static UserCouponMall INSTANCE;

    private TextView tvCouponCenter, tvMineCoupon, tvTip, tvEmpty;
    private ListView lvCoupon, lvMine;
    /**
     * Rows loaded so far; the adapters get these lists through initData, and updateEmpty reads
     * their size.
     */
    private final List<CouponBean> centerList = new ArrayList<>();
    private final List<MineCoupon> mineList = new ArrayList<>();
    /**
     * centerMore and mineMore mean a next-page request is pending, so the next reply is appended
     * instead of replacing the list. centerEnd and mineEnd mean the last reply held fewer than
     * PAGE_SIZE rows, so no further page is asked for.
     */
    private boolean centerMore, mineMore, centerEnd, mineEnd;
    private boolean showMine;
    /**
     * One-shot request to move focus into the visible list, consumed by applyListFocus.
     */
    private boolean focusList;
    private CouponBean couponBean;

    public UserCouponMall(Context context) {
        super(context);
    }

    @Override
    protected CouponMallPresenter createPresenter() {
        return new CouponMallPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCouponCenter = (TextView) view.findViewById(R.id.tv_coupon_center);
        tvMineCoupon = (TextView) view.findViewById(R.id.tv_mine_coupon);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        lvCoupon = (ListView) view.findViewById(R.id.lv_coupon);
        lvMine = (ListView) view.findViewById(R.id.lv_mine);
        lvCoupon.setItemsCanFocus(true);
        lvMine.setItemsCanFocus(true);
        tvCouponCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCouponMall();
            }
        });
        tvMineCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMineCoupon();
            }
        });
        // Giving a tab focus clicks it, so moving the D-pad onto a tab switches the list shown.
        View.OnFocusChangeListener tabFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        };
        tvCouponCenter.setOnFocusChangeListener(tabFocus);
        tvMineCoupon.setOnFocusChangeListener(tabFocus);
        // The type number tells EndListener which list and flags to use: 0 for the centre, 1 for
        // my coupons.
        lvCoupon.setOnScrollListener(new EndListener(0));
        lvMine.setOnScrollListener(new EndListener(1));
    }

    @Override
    public void show() {
        super.show();
        INSTANCE = this;
        CouponProxy.getInstance().register(presenter);
        presenter.resumeCheck();
        centerMore = false;
        mineMore = false;
        // The end flags start true so scrolling cannot ask for a second page before the first one
        // has arrived; the page replies then set them from their size.
        centerEnd = true;
        mineEnd = true;
        lvCoupon.setAdapter(presenter.getCouponMallAdapter());
        lvMine.setAdapter(presenter.getMineCouponAdapter());
        presenter.getFirstPage();
        presenter.getCouponMallTip();
        showTab();
    }

    @Override
    public void dismiss() {
        // The presenter stops receiving paid orders from CouponProxy before the dialog goes away.
        CouponProxy.getInstance().unregister(presenter);
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.dismiss();
    }

    /** Shows the coupon centre tab. */
    public void setCouponMall() {
        showMine = false;
        showTab();
    }

    /** Shows the "my coupons" tab. */
    public void setMineCoupon() {
        showMine = true;
        showTab();
    }

    /** True: the focus goes into the list of the tab shown; false: onto the tab. */
    public void setIsFocus(boolean isFocus) {
        focusList = isFocus;
        showTab();
    }

    private void showTab() {
        tvCouponCenter.setSelected(!showMine);
        tvMineCoupon.setSelected(showMine);
        lvCoupon.setVisibility(showMine ? View.GONE : View.VISIBLE);
        lvMine.setVisibility(showMine ? View.VISIBLE : View.GONE);
        updateEmpty();
        // Seeing a tab clears its red point in the user centre.
        PreferenceUitl.getInstance(mContext).saveBoolean(showMine ? UserCenterDialog.LAST_MY_COUPON_HAS_VIEW_KEY
                : UserCenterDialog.LAST_MALL_COUPON_HAS_VIEW_KEY, true);
        View tab = showMine ? tvMineCoupon : tvCouponCenter;
        // List focus wins if it was requested and rows exist; otherwise the tab gets focus. The
        // hasFocus check also ends the cycle in which the tab's focus listener clicks it and that
        // click runs showTab again.
        if (!applyListFocus() && !tab.hasFocus()) {
            tab.requestFocus();
        }
    }

    /** Moves the focus into the list shown once, when asked by setIsFocus(true) and it has rows. */
    private boolean applyListFocus() {
        ListView list = showMine ? lvMine : lvCoupon;
        // With no rows yet the request stays set, so the page replies call this again and move
        // focus once rows arrive.
        if (focusList && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
            focusList = false;
            list.requestFocus();
            return true;
        }
        return false;
    }

    private void updateEmpty() {
        boolean empty = showMine ? mineList.isEmpty() : centerList.isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(String message) {
        // Both pending flags are cleared so a later scroll to the end can ask again; the rows
        // already loaded are kept.
        centerMore = false;
        mineMore = false;
        ToastUtil.show(mContext, message);
    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> coupons) {
        // Without a pending next-page request, this reply is a first page and replaces the list.
        if (!centerMore) {
            centerList.clear();
        }
        centerMore = false;
        centerList.addAll(coupons);
        // A full page of 10 rows leaves more to load; a page of 7 rows, for example, sets
        // centerEnd and scrolling stops asking.
        centerEnd = coupons.size() < PAGE_SIZE;
        presenter.getCouponMallAdapter().initData(centerList);
        presenter.getCouponMallAdapter().notifyDataSetChanged();
        updateEmpty();
        applyListFocus();
    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> coupons) {
        if (!mineMore) {
            mineList.clear();
        }
        mineMore = false;
        mineList.addAll(coupons);
        mineEnd = coupons.size() < PAGE_SIZE;
        presenter.getMineCouponAdapter().initData(mineList);
        presenter.getMineCouponAdapter().notifyDataSetChanged();
        updateEmpty();
        applyListFocus();
    }

    @Override
    public void freePaySuccess() {
        ToastUtil.getInstance(mContext).showToast(presenter.getSuccessText(), true);
        // Reloads from the first page so the lists are refreshed after the success.
        presenter.getFirstPage();
    }

    @Override
    public void getCouponMallTipResponse(CouponMallTip tip) {
        tvTip.setText(tip.getContent());
    }

    @Override
    public View getMineCouponItemView() {
        return tvMineCoupon;
    }

    @Override
    public View getCouponCenterItemView() {
        return tvCouponCenter;
    }

    @Override
    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /** Asks for the next page of its list once the last row comes into view. */
    private class EndListener implements AbsListView.OnScrollListener {
        private final int type;

        EndListener(int type) {
            this.type = type;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            // Acts only when the last row is visible. For example, total 10, first 4 and visible 6
            // give 10, which is not below 10, so a page is asked for. An empty list never asks.
            if (total == 0 || first + visible < total) {
                return;
            }
            // The pending flag is set before the request so further scroll events during the load
            // do not request the same page again.
            if (type == 0 && !centerMore && !centerEnd) {
                centerMore = true;
                presenter.getNextPage(0);
            } else if (type == 1 && !mineMore && !mineEnd) {
                mineMore = true;
                presenter.getNextPage(1);
            }
        }
    }
}
