/*
 * The callbacks GameGiftPackagePresenter sends to its view. They cover the gift lists and points,
 * errors, the score task, and the hall app's download progress and QR codes. The gift dialogs
 * implement the download and QR callbacks as empty methods.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.contract;

import android.graphics.Bitmap;

import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;

import java.util.List;

/**
 * Views served by GameGiftPackagePresenter: the gift package dialogs and the score centre.
 */
public interface GameGiftPackageContract {

    interface View {
        /**
         * Receives an exception message, which may be null.
         */
        void onError(String error);

        void showGiftPackageListData(List<GiftPackageBean> giftPackageBeanList);

        /**
         * The presenter passes the server list as it is, which can be null.
         */
        void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> integGiftListBeans);

        void getScoreTaskSuccess(ScoreTaskBean data);

        void getMyScoreSuccess(String score);

        void downloadFileProgress(int progress);

        void fileDownloadSuccess(String filePath);

        void fileDownloadFailed();

        void showDownloadQrCode(int code, Bitmap bitmap);

        void showQrCodeLayout(int type);

        void showDownloadLayout();
    }
}
