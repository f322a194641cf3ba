/*
 * Polls the message-query endpoint on Launcher's handler and caches the last good response JSON,
 * and its fetch time, in preferences. It then refreshes the float menu red dot and schedules the
 * next poll. The delay is the server's cycle time in minutes, or 30 minutes by default. The read
 * and write helpers re-parse that cached JSON on each call. The context is a static field replaced
 * by every getInstance call, so all methods use the context from the latest caller.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MessageQueryResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

public class MessageQueryUtils {
    private static final String TAG = "MessageQueryUtils";
    private static Context mContext;
    private static final String LAST_TIME_MESSAGEQUERY = "last_time_messagequery";
    private static final String KEY_PRE_MSGQUERYRESULT = "messagequeryresult";
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long DEFAULT_CYCLE_TIME = 30 * 60 * 1000L;

    /**
     * Overwrites the shared static context each time, even though the instance itself is created
     * only once.
     */
    public static MessageQueryUtils getInstance(Context context) {
        mContext = context;
        return MessageQueryHelper.instance;
    }

    /**
     * The holder class is loaded only on first access, and class initialization makes that
     * creation happen once across threads.
     */
    private static final class MessageQueryHelper {
        private static final MessageQueryUtils instance = new MessageQueryUtils();
    }

    private MessageQueryUtils() {
    }

    /**
     * Posts the first load onto Launcher's handler, so the request starts from that handler's
     * thread.
     */
    public void init() {
        Launcher.handler.post(new Runnable() {
            @Override
            public void run() {
                loadMessage();
            }
        });
    }

    /**
     * With no network or no user token it returns without scheduling another run, so polling stops
     * until loadMessage or init is called again.
     */
    public void loadMessage() {
        if(NetworkUtils.hasNetwork(mContext)){
            if(TextUtils.isEmpty(InitInfo.getUserTk(mContext))){
                return;
            }
            Api.messageQuery(mContext, new JsonCallback<BaseModel<MessageQueryResult>>() {
                @Override
                public void onError(Exception e) {
                    // On a network error it retries after the default 30 minutes, not the cached
                    // cycle time.
                    Launcher.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMessage();
                        }
                    }, DEFAULT_CYCLE_TIME);

                }

                @Override
                public void onResponse(final BaseModel<MessageQueryResult> result) {
                    // A null result, a code other than 200, a status other than 1 or missing data
                    // returns without rescheduling, which ends the polling loop.
                    if (result == null || result.getCode() != 200 || result.getStatus() != 1 || result.getData() == null) {
                        return;
                    }
                    String cycleTime = result.getData().getCycleTime();
                    long delay = DEFAULT_CYCLE_TIME;
                    if (!TextUtils.isEmpty(cycleTime)) {
                        // The server value is in minutes, so "10" gives 10 × 60 × 1000 = 600,000
                        // ms. A non-numeric value throws NumberFormatException from
                        // Integer.valueOf.
                        delay = Integer.valueOf(cycleTime) * 60 * 1000L;
                    }
                    // The fetch time and the whole response are saved before the red dot refresh,
                    // because updateRedPointUi is handed the context and the red flag is read from
                    // this cache.
                    String jsonStr = GsonUtil.bean2Json(result);
                    if (jsonStr != null) {
                        PreferenceUitl.getInstance(mContext).saveLong(LAST_TIME_MESSAGEQUERY, System
                                .currentTimeMillis());
                        PreferenceUitl.getInstance(mContext).saveString(KEY_PRE_MSGQUERYRESULT, jsonStr);
                        FloatMenuBtnWindow.updateRedPointUi(mContext);
                        Launcher.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMessage();
                            }
                        }, delay);
                    }
                }
            });
        }
    }

    /**
     * True only when the cached flag equals "Y", ignoring case. With no cache the flag is "N", and
     * a null flag also gives false.
     */
    public boolean isRedPointShow() {
        //需要通过偏好设置保存一个标识，是否显示小红点
        return "Y".equalsIgnoreCase(getRedFlag());
    }

    /**
     * An explicit has_coupon_mine_mall entry wins. Without it, the result is true when the "mall"
     * boolean is set or the "mine" count is above 0.
     */
    public boolean isExistConpon() {
        if (PreferenceUitl.getInstance(mContext).hasKey("has_coupon_mine_mall"))
            return PreferenceUitl.getInstance(mContext).getBoolean("has_coupon_mine_mall", false);
        else
            return PreferenceUitl.getInstance(mContext).getBoolean("mall", false) || PreferenceUitl.getInstance
                    (mContext).getInt("mine", 0) > 0;
    }


    /**
     * Returns "N" when nothing is cached or the data is missing; otherwise it returns the stored
     * flag, which may be null.
     */
    public String getRedFlag() {
        String flag = "N";
        String jsonResult = PreferenceUitl.getInstance(mContext).getString(KEY_PRE_MSGQUERYRESULT, "");
        if (!TextUtils.isEmpty(jsonResult)) {
            BaseModel<MessageQueryResult> baseModel = GsonUtil.jsonToBaseModel(jsonResult, MessageQueryResult
                    .class);
            MessageQueryResult messageQueryResult = baseModel.getData();
            if (messageQueryResult != null) {
                flag = messageQueryResult.getRedFlag();
            }
        }
        return flag;
    }

    /**
     * Rewrites the cached response with the new flag. getRedFlag sees this value until the next
     * successful poll overwrites the cache with the server's flag.
     */
    public void setRedFlag(String redFlag) {
        String jsonResult = PreferenceUitl.getInstance(mContext).getString(KEY_PRE_MSGQUERYRESULT, "");
        if (!TextUtils.isEmpty(jsonResult)) {
            BaseModel<MessageQueryResult> baseModel = GsonUtil.jsonToBaseModel(jsonResult, MessageQueryResult.class);
            MessageQueryResult messageQueryResult = baseModel.getData();
            if (baseModel != null && messageQueryResult != null) {
                messageQueryResult.setRedFlag(redFlag);
                jsonResult = GsonUtil.bean2Json(baseModel);
                if (!StringUtils.isEmpty(jsonResult))
                    PreferenceUitl.getInstance(mContext).saveString(KEY_PRE_MSGQUERYRESULT, jsonResult);
            }
        }
    }

    /**
     * Uses the same minute-to-millisecond conversion as loadMessage and falls back to 30 minutes
     * when no cycle time is cached.
     */
    public long getCycleTime() {
        long cycleTime = DEFAULT_CYCLE_TIME;
        String jsonResult = PreferenceUitl.getInstance(mContext).getString(KEY_PRE_MSGQUERYRESULT, "");
        if (!TextUtils.isEmpty(jsonResult)) {
            BaseModel<MessageQueryResult> baseModel = GsonUtil.jsonToBaseModel(jsonResult, MessageQueryResult
                    .class);
            MessageQueryResult messageQueryResult = baseModel.getData();
            if (messageQueryResult != null) {
                String cycleTimeStr = messageQueryResult.getCycleTime();
                if (!TextUtils.isEmpty(cycleTimeStr)) {
                    cycleTime = Integer.valueOf(cycleTimeStr) * 60 * 1000L;
                }
            }
        }
        return cycleTime;
    }
}
