/*
 * Requests the pay-gift voucher list with the given parameters and shows it in a window on the
 * main thread. isRunning lets only one request run at a time: it is set before the request and
 * cleared on a request error, an empty or null result, or after the window is shown. Calls made in
 * between are dropped. Display waits for landscape orientation and checks again every second.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.ConsumeAwardWindow;

import java.util.List;

public class ConsumeAwardHelper {

    private static final String TAG = "ConsumeAwardHelper";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static ConsumeAwardHelper instance = new ConsumeAwardHelper();
    private ConsumeAwardWindow consumeAwardWindow;
    private ShowAwardRunable showAwardRunable;
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean isRunning = false;

    public static ConsumeAwardHelper getInstance() {
        return instance;
    }

    private ConsumeAwardHelper() {

    }

    /**
     * 发起代金券的请求
     */
    public void getConsumeAward(String payGiftParams){
        LOG.i(TAG, "getConsumeAward");
        if (isRunning) {
            LOG.i(TAG, "正在查询中。。。" + payGiftParams);
            return;
        }
        isRunning = true;
        Api.payGift(payGiftParams, new JsonCallback<List<PayGift>>() {
            @Override
            public void onError(Exception exception) {
                LOG.i("JsonCallback", "payGift error:"+ exception.getMessage());
                reset();
            }

            @Override
            public void onResponse(final List<PayGift> result) {
                // The result goes to the main-thread runnable, and isRunning stays set until that
                // runnable finishes.
                showAward(result);
            }
        });
    }

    private void reset() {
        isRunning = false;
    }

    /**
     * 显示代金券
     */
    private void showAward(final List<PayGift> payGiftsList) {
        LOG.i(TAG, "showAward: " + payGiftsList);
        showAwardRunable = new ShowAwardRunable(payGiftsList);
        handler.post(showAwardRunable);
    }

    private class ShowAwardRunable implements Runnable {

        List<PayGift> payGifts;

        public ShowAwardRunable(List<PayGift> payGifts) {
            this.payGifts = payGifts;
        }

        @Override
        public void run() {
            // While the orientation is not landscape, the same runnable is posted again every 1000
            // ms and isRunning stays true, so new requests are ignored until a window is shown.
            if (payGifts != null && payGifts.size() != 0) {
                int orientation = Launcher.activity.getApplication().getResources().getConfiguration().orientation;
                LOG.i(TAG, "orientation:"+ orientation);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    consumeAwardWindow = new ConsumeAwardWindow(Launcher.activity);
                    consumeAwardWindow.addData(payGifts);
                    consumeAwardWindow.show();
                    reset();
                } else {
                    handler.postDelayed(this, 1000);
                }
                return;
            }
            // A null or empty list ends the flow without a window.
            LOG.i(TAG, "没有赠送的代金券");
            reset();
        }
    }
}
