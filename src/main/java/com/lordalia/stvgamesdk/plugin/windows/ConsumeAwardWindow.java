/*
 * Builds the award list at runtime. After initView has set up the layout, addData inflates one
 * item_consume_award row per PayGift into the list container and fills in its name and
 * description. The focused OK button closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;

import java.util.List;

/**
 * Shows the gifts a paid order earned, one row each (name and description), with an OK button.
 */
public class ConsumeAwardWindow extends BaseDialog {
    private LinearLayout llAwards;

    public ConsumeAwardWindow(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayout() {
        return R.layout.window_consume_award;
    }

    @Override
    public void initView(View view) {
        llAwards = (LinearLayout) view.findViewById(R.id.ll_consume_award_list);
        View ok = view.findViewById(R.id.btn_consume_award_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.requestFocus();
    }

    /**
     * Rows are appended, so a second call adds to the rows already shown, and an empty list adds
     * none. llAwards comes from initView, which must have run first.
     */
    public void addData(List<PayGift> gifts) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (PayGift gift : gifts) {
            // The row is inflated against the container without attaching it, so its layout params
            // apply; it is added explicitly below.
            View row = inflater.inflate(R.layout.item_consume_award, llAwards, false);
            ((TextView) row.findViewById(R.id.tv_award_name)).setText(gift.getGiftName());
            ((TextView) row.findViewById(R.id.tv_award_desc)).setText(gift.getGiftDesc());
            llAwards.addView(row);
        }
    }
}
