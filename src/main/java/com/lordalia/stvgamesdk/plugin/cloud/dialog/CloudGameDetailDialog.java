/*
 * Modal detail dialog that shows one game banner item: its icon, name, description and play
 * description. The item is passed in with setGameBannerItem, the views are looked up in initView,
 * and onStart copies the item into them. The item must therefore be set before the dialog is shown
 * for anything to appear. The OK button and the back key both close it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class CloudGameDetailDialog extends BaseDialog{
    CloudGameBannerItem gameBannerItem;

    private ImageView iv_game_icon;
    private TextView tv_game_name;
    private TextView tv_game_desc;
    private TextView tv_game_play_desc;

    public CloudGameDetailDialog(@NonNull Context context) {
        super(context);

    }

    public CloudGameBannerItem getGameBannerItem() {
        return gameBannerItem;
    }

    public void setGameBannerItem(CloudGameBannerItem gameBannerItem) {
        this.gameBannerItem = gameBannerItem;
    }

    /**
     * Looks up the four content views; onStart dereferences these fields, so they must be assigned
     * before it runs.
     */
    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        iv_game_icon = (ImageView) view.findViewById(R.id.iv_game_icon);
        tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        tv_game_desc = (TextView) view.findViewById(R.id.tv_game_desc);
        tv_game_play_desc = (TextView) view.findViewById(R.id.tv_game_play_desc);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null item leaves the layout's default contents in place instead of failing. Because
        // this runs on every start, an item changed between shows is picked up the next time the
        // dialog is shown.
        if (gameBannerItem != null){
            GlideUtils.loadImage(mContext,gameBannerItem.icon,iv_game_icon);
            tv_game_name.setText(gameBannerItem.gameName);
            tv_game_desc.setText(gameBannerItem.descri);
            tv_game_play_desc.setText(gameBannerItem.detail);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls dismiss explicitly after the default back handling, which only cancels a
        // cancelable dialog, so the back key closes it either way.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_game_detail;
    }
}
