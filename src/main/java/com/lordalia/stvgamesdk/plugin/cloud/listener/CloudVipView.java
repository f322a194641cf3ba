/*
 * Callback surface for the VIP mall window: the manager pushes product lists and loading state
 * into it and can show or close it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;

import java.util.List;

/**
 * The VIP mall as CloudVipManager drives it.
 */
public interface CloudVipView {
    void onVipGoodsInfo(List<GoodsVip> list);

    void dismissCloudVipDialog();

    boolean isShowing();

    void show();

    void showLoading();

    void hideLoading();

    void resetUUID();
}
