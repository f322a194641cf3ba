/*
 * Lists an order's rebates, then its coupons, then a final null row that stands for no discount,
 * all in one items list. Both the adapter and the click handler index that list by position. A
 * click passes items.get(position) to the listener, if one is set, and closes the dialog, so the
 * caller tells the choice apart by type, with null meaning no discount. The header shows the order
 * total and the discount count given by the caller.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounts of an order to choose from: its rebates, its coupons and "no discount". OK on a row
 * reports it (a RebateBean, a UsableCouponBean or null) and closes.
 */
public class DiscountListDialog extends BaseDialog {
    /**
     * Holds mixed types. A ListView position equals the index here, and the last entry is the null
     * no-discount row.
     */
    private final List<Object> items = new ArrayList<>();
    private ListView lvDiscount;
    private TextView tvTotal;
    private DiscountItemChoosedListener listener;

    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object item);
    }

    public DiscountListDialog(Context context, List<RebateBean> rebates, List<UsableCouponBean> coupons,
                              int udTotalNumber, double totalFee, int goodsType) {
        super(context);
        // A null list is skipped, so with no rebates and no coupons the dialog still offers the
        // single no-discount row.
        if (rebates != null) {
            items.addAll(rebates);
        }
        if (coupons != null) {
            items.addAll(coupons);
        }
        // The null sentinel goes last, so the no-discount choice is always the bottom row.
        items.add(null);
        // tvTotal and lvDiscount are set in initView, so that must have run before these lines.
        // The count shown is udTotalNumber as passed, not the size of items.
        tvTotal.setText("订单金额 " + Util.formatMoney(totalFee) + "元，可用优惠 " + udTotalNumber + " 个");
        lvDiscount.setAdapter(new DiscountAdapter());
        lvDiscount.requestFocus();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_discount_list;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("选择优惠", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        lvDiscount = (ListView) view.findViewById(R.id.lv_discount);
        lvDiscount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, a click only closes the dialog.
                if (listener != null) {
                    listener.onDiscountChoosed(items.get(position));
                }
                // Closes only after the choice has been reported, so the listener runs while the
                // dialog is still up.
                dismiss();
            }
        });
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener listener) {
        this.listener = listener;
    }

    private class DiscountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, so every branch below sets both texts. The null row
            // clears desc so it does not keep text from an earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_list_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView desc = (TextView) convertView.findViewById(R.id.tv_desc);
            Object item = items.get(position);
            if (item instanceof RebateBean) {
                RebateBean rebate = (RebateBean) item;
                // The rate times ten gives the 折 figure, so a rate of 0.8 is shown as an 8 折
                // discount.
                name.setText(rebate.getDiscountName() + "  " + rebate.getDiscountRate() * 10 + "折");
                desc.setText("实付 " + Util.formatMoney(rebate.getActualAmount()) + "元");
            } else if (item instanceof UsableCouponBean) {
                UsableCouponBean coupon = (UsableCouponBean) item;
                name.setText(Util.formatIntMoney(coupon.getCouponAmount()) + "元代金券");
                desc.setText("实付 " + Util.formatMoney(coupon.getActualAmount()) + "元");
            } else {
                name.setText("不使用优惠");
                desc.setText("");
            }
            return convertView;
        }
    }
}
