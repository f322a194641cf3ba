/*
 * Fetches the game notice result from the server and caches it for later calls. Registered
 * callbacks are notified when the result arrives. checkNotice builds a display list, with the QR
 * drainage entry first and then the server notices. It prefetches their images with Glide on a
 * YTSRuntime thread and then opens a GameNoticeWindow on the UI thread. gameNotices is rebuilt and
 * copied only while holding its own monitor. A "not show today" preference suppresses the whole
 * flow for about a day.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class NoticeManager {

    private static final String TAG = "NoticeManager";

    /**
     * Entries the notice window displays, rebuilt on each checkNotice.
     */
    private LinkedList<GameNotice> gameNotices = new LinkedList<>();
    private Runnable downloadImages = new Runnable() {
        @Override
        public void run() {
            // Copying under the lock lets checkNotice rebuild the list while the slow downloads
            // below run without the lock.
            List<GameNotice> snapshot;
            synchronized (gameNotices) {
                snapshot = new ArrayList<>(gameNotices);
            }
            for (GameNotice gameNotice : snapshot) {
                try {
                    LOG.i(TAG, "start url:" + gameNotice.getImageUrl());
                    long begTime = System.currentTimeMillis();
                    String url = gameNotice.getImageUrl();
                    // get() blocks until Glide has the full-size file cached, which is why this
                    // runs off the UI thread. When one image fails, its stack trace is printed and
                    // the loop moves on to the next.
                    Glide.with(mMainActivity.getApplicationContext())
                            .load(url)
                            // 加载原尺寸
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    LOG.i(TAG, "end:" + (System.currentTimeMillis() - begTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // Runs only after every download has been attempted. It must be on the UI thread
            // because showNotice creates and shows a window.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNotice();
                }
            });
        }
    };
    private GameNoticeWindow gameNoticeWindow;
    private GameNoticeResult mGameNoticeResult;
    private Activity mMainActivity;
    /**
     * Callbacks waiting for the fetch; each onFinish notifies all of them.
     */
    private List<NoticeManagerCallback> noticeManagerCallbacks = new ArrayList<>();

    private NoticeManager() {
        this.mMainActivity = Launcher.activity;

    }

    public static NoticeManager getInstance() {
        return noticeManager;
    }

    /**
     * Created eagerly, so the constructor reads Launcher.activity when the class is first loaded;
     * showNotice refreshes it later.
     */
    private static NoticeManager noticeManager = new NoticeManager();

    public void getGameNotice(final NoticeManagerCallback managerCallback) {
        // The contains check stops the same callback from being registered and notified twice.
        if (!noticeManagerCallbacks.contains(managerCallback)) {
            noticeManagerCallbacks.add(managerCallback);
        }
        // A cached result is delivered at once and no request is sent. After an error, the result
        // stays null, so the next call asks the server again.
        if (mGameNoticeResult != null) {
            onFinish();
            noticeManagerCallbacks.remove(managerCallback);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("appId", DatConfigManager.getInstance().getAppid());
        map.put("channel", Launcher.mChannel);
        // deviceType is "2" on a phone and "1" otherwise.
        map.put("deviceType", DensityUtil.isPhone(null) ? "2" : "1");
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        InitInfo initInfo = null;
        if (userLogin != null) {
            initInfo = userLogin.getInitInfo();
        }
        // The account goes with the request only when a logged-in user's init info has a non-empty
        // name.
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getXyCloudUserName())) {
            map.put("xyAccount", initInfo.getXyCloudUserName());
        }
        Api.getGameNotice(map, new JsonCallback<GameNoticeResult>() {
            @Override
            public void onError(Exception e) {
                onFinish();
            }

            @Override
            public void onResponse(GameNoticeResult response) {
                mGameNoticeResult = response;
                // QrViewManager gets its URL from the drainage entry whenever the server enables
                // the QR.
                if (response != null && response.isShowQr()) {
                    GameNotice drainage = response.getDrainage();
                    String qrUrl = drainage.getQrCodeUrl();
                    QrViewManager.getInstance().setUrl(qrUrl);
                }
                onFinish();
                noticeManagerCallbacks.remove(managerCallback);
            }
        });
    }

    /**
     * Stays false until a response with showQr set has arrived.
     */
    public boolean canShowQr() {
        if (mGameNoticeResult != null && mGameNoticeResult.isShowQr()) {
            return true;
        }
        return false;
    }

    public void checkNotice() {
        if (notShowToday())
            return;

        getGameNotice(new NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                if (gameNoticeResult != null) {
                    List<GameNotice> notices = gameNoticeResult.getNotices();
                    synchronized (gameNotices) {
                    gameNotices.clear();
                    if (gameNoticeResult.isShowQr()) {
                        GameNotice drainage = gameNoticeResult.getDrainage();
                        // Type 2 marks the drainage entry. It is listed only when noticeDisplay is
                        // 1 and both its image and QR URLs are non-empty.
                        drainage.setNoticeType(2);
                        if (drainage.getNoticeDisplay() == 1 && !TextUtils.isEmpty(drainage.getImageUrl()) && !TextUtils.isEmpty(drainage.getQrCodeUrl()))
                            gameNotices.add(drainage);
                    }

                    if (notices != null && notices.size() > 0) {
                        gameNotices.addAll(notices);
                    }
                    }
                    // Only reached for a non-null result; if the list ends up empty, showNotice
                    // does nothing after the downloads.
                    YTSRuntime.getInstance().run(downloadImages);
                }
            }
        });
    }

    private void showNotice() {
        if (gameNotices.size() > 0) {
            // The window is rebuilt when Launcher.activity has changed, so it belongs to the
            // current activity.
            if (gameNoticeWindow == null || mMainActivity != Launcher.activity) {
                mMainActivity = Launcher.activity;
                gameNoticeWindow = new GameNoticeWindow(mMainActivity);
            }

            if (!gameNoticeWindow.isShowing())
                gameNoticeWindow.show();
        }
    }

    /**
     * Hours are whole numbers after integer division. With the flag set at time T, 23.5 hours
     * later gives 23, so notices stay hidden. After 25 hours the value is 25, which is over 24, so
     * the flag is cleared and notices show. Suppression therefore lasts until 25 full hours have
     * passed.
     */
    private boolean notShowToday() {
        boolean today = PreferenceUitl.getInstance(mMainActivity).getBoolean("not_show_today", false);
        if (today) {
            long longValue = PreferenceUitl.getInstance(mMainActivity).getLong("no_show_today_time", 0);
            if ((System.currentTimeMillis() - longValue) / 1000 / 60 / 60 > 24) {
                PreferenceUitl.getInstance(mMainActivity).saveBoolean("not_show_today", false);
            } else
                return true;

        }
        return false;
    }

    /**
     * Each callback receives the current cached result, which is null after a failed request.
     */
    private void onFinish() {
        for (NoticeManagerCallback noticeManagerCallback : noticeManagerCallbacks) {
            noticeManagerCallback.onFinish(mGameNoticeResult);
        }
    }

    /**
     * Returns the live list itself, the same object the synchronized blocks lock on.
     */
    LinkedList<GameNotice> getGameNotices() {
        return gameNotices;
    }

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult gameNoticeResult);
    }

}
