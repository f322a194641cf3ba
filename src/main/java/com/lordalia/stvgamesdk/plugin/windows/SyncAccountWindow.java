/*
 * Shows a transparent-background dialog with a two-slide image carousel and a back button. The
 * carousel's timer runs only while the dialog is visible: the show listener starts it and the
 * dismiss listener cancels it. The slide images come from one of two drawable sets, picked by
 * SubjectManager's isYouHao flag. The point images and captions are the same either way.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CarouselFigureView;

import java.util.ArrayList;
import java.util.List;

/**
 *  同步账号 弹窗
 */
public class SyncAccountWindow extends BaseDialog {

    private CarouselFigureView carouselFigureView;
    private ImageView iv_back;

    public SyncAccountWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View layout) {
        carouselFigureView = layout.findViewById(R.id.carousel_view);
        // Hands the carousel a reference to this dialog before any slide data or timer is set.
        carouselFigureView.setDialog(this);
        iv_back = layout.findViewById(R.id.iv_back);

        initCarousel();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The timer starts on show rather than in initView, so the carousel does not cycle before
        // the dialog is on screen. The matching cancel on dismiss stops it once the dialog is
        // gone.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                carouselFigureView.startTime();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                carouselFigureView.cancelTime();
            }
        });
    }

    private void initCarousel() {
        ScrollImageBean one;
        ScrollImageBean two;
        // Only the main images differ between the branches. The slide order is fixed: step one,
        // then step two.
        if (SubjectManager.getInstance().isYouHao()) {
            one = new ScrollImageBean(R.drawable.jw_phone_scan_help1, R.drawable.guide_point1, "1.登录游戏");
            two = new ScrollImageBean(R.drawable.jw_phone_scan_help2, R.drawable.guide_point2, "2.按遥控器【菜单】键");
        } else {
            one = new ScrollImageBean(R.drawable.phone_scan_help1, R.drawable.guide_point1, "1.登录游戏");
            two = new ScrollImageBean(R.drawable.phone_scan_help2, R.drawable.guide_point2, "2.按遥控器【菜单】键");
        }
        List<ScrollImageBean> imageBeans = new ArrayList<>();
        imageBeans.add(one);
        imageBeans.add(two);
        carouselFigureView.setCarouselFigureData(imageBeans);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_sync_account;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        // dismiss is called after the superclass handling, so back closes this dialog whatever
        // BaseDialog does with the key.
        super.onBackPressed();
        dismiss();
    }

}
