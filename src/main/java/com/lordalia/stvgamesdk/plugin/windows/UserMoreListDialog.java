/*
 * Lists overflow user-center entries as focusable UserCenterItemView rows and lets the caller
 * learn when the dialog closes. setMoreCenterItemList must run after initView, since it fills
 * llItems.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

import java.util.List;

/**
 * The user-center rows that did not fit on the panel ("更多"): one UserCenterItemView per row, with
 * its red point; a click runs the row's action.
 */
public class UserMoreListDialog extends BaseDialog {
    private PercentLinearLayout llItems;

    public UserMoreListDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_more_list;
    }

    @Override
    public void initView(View view) {
        llItems = (PercentLinearLayout) view.findViewById(R.id.ll_items);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the dialog's own dismiss listener, so it replaces any listener set before.
     */
    public void setOnMoreDissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setMoreCenterItemList(List<CenterItemModel> items) {
        // Rebuilds from scratch on each call, so repeated calls do not stack rows.
        llItems.removeAllViews();
        View first = null;
        for (CenterItemModel model : items) {
            UserCenterItemView itemView = new UserCenterItemView(mContext);
            itemView.setCenterItemModel(model);
            itemView.setFocusable(true);
            // Each row is a new view, so the red point only needs showing when the model asks for
            // it, never clearing.
            if (model.isShowRedPoint()) {
                itemView.showRedPoint();
            }
            llItems.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            if (first == null) {
                first = itemView;
            }
        }
        // The first row is focused only off phone, giving the remote a starting point; an empty
        // list leaves first null, and no focus is requested.
        if (first != null && !DensityUtil.isPhone(mContext)) {
            first.requestFocus();
        }
    }
}
