/*
 * Hosts a Haima cloud game stream inside a dialog window. playGame fetches a HaimaConfig. If the
 * window still shows, a fresh TelevisionVideoView is built, and play initialises the SDK once
 * before playHmStream starts the stream from that config. SDK status JSON flows through
 * HmcpPlayerStatus to doCallBack, which forwards each status to MainPresenter and acts on some of
 * them. SDK messages go to PlayerViewManager. Lifecycle, resolution and message calls go to the
 * video view. Whether television_video_view is null marks whether a stream view exists, so most
 * methods do nothing without one. Dismissing the window releases the view.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.enums.NetWorkState;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.utils.StatusCallbackUtil;
import com.haima.hmcp.widgets.TelevisionVideoView;
import com.lordalia.pay.virtual.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.HaimaConstant;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.HaimaConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiMaPlayerWindow extends BasePlayerWindow implements HmcpUIListener, HmcpPlayerListener {

    /**
     * Used only by the logging in doCallBack; the other log calls pass their own literal tags.
     */
    private static final String TAG = "haimaPlayer";
    /**
     * Latest config from the server. It is null until the first response and replaced on each
     * later one. play and onRestart return early while it is null.
     */
    private HaimaConfig haimaConfig;
    /**
     * Null whenever no stream view exists. releasePlayerView sets it back to null, and the SDK
     * callbacks and lifecycle methods check it before touching the view.
     */
    private TelevisionVideoView television_video_view;
    /**
     * Set by every play call, and becomes the empty string when the config has no app channel.
     */
    private String curAppChannel;
    /**
     * play resets this to false each time, so playHmStream always asks for landscape.
     */
    private boolean isPortrait = false;

    /**
     * Parent of the video view and its overlay TextView; releasePlayerView clears every child from
     * it.
     */
    private FrameLayout play_root_view;

    public HaiMaPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        play_root_view = contentView.findViewById(R.id.play_root_view);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The loading view is shown but fully transparent at first; onShowLoading from the
                // SDK raises the alpha to 1 later.
                setLoadingViewAlpha(0f);
                showLoadingView();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tearing down on dismiss means reopening the window needs a new playGame call to
                // build a stream view again.
                releasePlayerView();
                hideLoadingView();
            }
        });
        // Replaces the window callback with a WrapWindowCallback built around the current one.
        // This step is skipped when the dialog has no window.
        Window win = getWindow();
        if (win != null)
            win.setCallback(new WrapWindowCallback(getWindow().getCallback()));

    }

    /**
     * Builds a new video view on every config response, releasing the previous one, and registers
     * this window for both UI and player callbacks. The extra TextView also sits in play_root_view, so releasePlayerView
     * removes it along with the video view.
     */
    private void initPlayerView() {
        // Releasing first keeps repeated config responses from stacking several video views in
        // play_root_view.
        releasePlayerView();
        television_video_view = new TelevisionVideoView(getContext());
        play_root_view.addView(television_video_view);
        television_video_view.setUIListener(this);
        television_video_view.setHmcpPlayerListener(this);
        // Added after the video view, so in the FrameLayout this TextView is drawn on top of the
        // stream.
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.RED);
        play_root_view.addView(tv);
    }

    /**
     * SDK error callbacks have no effect in this window; stream failures are handled through the
     * status codes in doCallBack.
     */
    @Override
    public void onError(ErrorType errorType, String errorMsg) {
    }

    @Override
    public void onInputMessage(String msg) {
    }

    @Override
    public void onInputDevice(int keyCode, int devicesId) {
    }

    @Override
    public void onShowLoading() {
        // Pairs with the alpha 0 set on show: the loading view only becomes visible once the SDK
        // asks for it.
        setLoadingViewAlpha(1f);
    }

    @Override
    public void onPlayStatus(int status, long playTime, String data) {

    }

    @Override
    public void playGame(String packageName) {
        LOG.i("haimaPlayer", "play game:" + packageName);
        // Playback only starts once the config arrives, and only while the window still shows. A
        // failed request is fatal (4130), as a failed SDK init is.
        getConfig(packageName);

    }

    private void getConfig(String packageName) {

        // The request is made with the channel MainPresenter returns for the type "hmy".
        String channel = MainPresenter.getInstance().getCloudSdkType("hmy");
        Api.getHaimaConfig(channel, new JsonCallback<HaimaConfig>() {
            @Override
            public void onResponse(HaimaConfig response) {
                // The response may arrive after the window was dismissed; returning here avoids
                // building a view and starting a stream on a closed window.
                if (!isShowing())
                    return;
                haimaConfig = response;
                initPlayerView();
                play(packageName);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "云游戏启动失败");
                // A failed config request is reported to MainPresenter with the same 4130 code
                // used for other fatal stream failures.
                MainPresenter.getInstance().onMessageReceive(4130);
            }
        });
    }

    @Override
    public void stopGame() {
        // Only the stream view is released. The dialog stays as it is and haimaConfig is kept, so
        // play could reuse it after initPlayerView.
        releasePlayerView();

    }

    @Override
    public void switchResolution(int resolutionId) {
        if (television_video_view == null)
            return;
        // resolutionId is an index into the SDK's resolution list. With three entries, ids 0 to 2
        // switch resolution and id 3 or above returns without change.
        List<ResolutionInfo> datas = HmcpManager.getInstance().getResolutionDatas();
        if (resolutionId > datas.size() - 1) {
            return;
        }
        ResolutionInfo info = datas.get(resolutionId);
        television_video_view.onSwitchResolution(1, info, 0);
    }

    /**
     * 释放
     */
    private void releasePlayerView() {
        // Does nothing after the first call, because the field is nulled once the view is
        // released, destroyed and removed.
        if (television_video_view != null) {
            television_video_view.release();
            television_video_view.onDestroy();
            play_root_view.removeAllViews();
            television_video_view = null;
        }
    }

    @Override
    public void onStarted() {

        // Each lifecycle method below only forwards to the video view when one exists. If no
        // stream view exists, the call is ignored.
        if (television_video_view != null)
            television_video_view.onStart();
    }

    @Override
    public void onRestart() {
        if (television_video_view == null || haimaConfig == null)
            return;
        // The restart passes the play time from the current config, so it needs both the view and
        // a config.
        television_video_view.onRestart(haimaConfig.getPlayTime());
    }

    @Override
    public void onResume() {

        if (television_video_view != null)
            television_video_view.onResume();
    }

    @Override
    public void onPause() {

        if (television_video_view != null)
            television_video_view.onPause();
    }

    @Override
    public void onStop() {
        if (television_video_view != null)
            television_video_view.onStop();
    }

    @Override
    public void sendCloudMessage(String message) {
        // A message sent with no stream view is dropped without notice.
        if (television_video_view == null)
            return;
        LOG.i("sjy", "sendMessage:" + message);
        // Messages always go out as PAY_TYPE, and the send result is only logged.
        television_video_view.sendMessage(message, MessageType.PAY_TYPE, new OnSendMessageListener() {
            @Override
            public void result(boolean result, String msg) {
                Log.i("sjy", "send message result:" + result);
            }
        });
    }

    /**
     * Needs haimaConfig and an existing video view, and returns silently without the view. The SDK
     * is initialised at most once: if it is already initialised the stream starts directly,
     * otherwise it starts in the init success callback (unless the window was released meanwhile).
     * An init failure is fatal (4130).
     */
    public void play(String packageName) {
        if (null == haimaConfig) {
            ToastUtil.show(mContext, "游戏参数不存在");
            return;
        }
        // A null app channel from the config becomes the empty string before it reaches the play
        // bundle.
        curAppChannel = (haimaConfig.getAppChannel() == null) ? "" : haimaConfig.getAppChannel();
        isPortrait = false;

        // Calling equalsIgnoreCase on the literal means a null Launcher.mChannel simply fails the
        // test. This code only switches the SDK debug flag on, never off.
        if ("test".equalsIgnoreCase(Launcher.mChannel)) {
            Constants.IS_DEBUG = true;
        }

        if (television_video_view != null) {
            // INIT_SUCCESS is a static SDK flag, so once any init has succeeded, later plays skip
            // straight to the stream.
            if (HmcpManager.INIT_SUCCESS) {
                playHmStream(packageName, curAppChannel, isPortrait);
            } else {
                HmcpManager manager = HmcpManager.getInstance();
                // Init credentials come from the config: bid as the access key id and the channel
                // id as the SDK channel.
                Bundle conf = new Bundle();
                conf.putString(HmcpManager.ACCESS_KEY_ID, haimaConfig.getBid());
                conf.putString(HmcpManager.CHANNEL_ID, haimaConfig.getChannelId());
                manager.init(conf, getContext(), new OnInitCallBackListener() {
                    @Override
                    public void success() {
                        Log.e("sjy", "init success--------");
                        // The view may have been released while init ran, for example by dismiss
                        // or stopGame; the stream only starts if one still exists.
                        if (television_video_view != null)
                            playHmStream(packageName, curAppChannel, isPortrait);

                    }

                    @Override
                    public void fail(String s) {
                        Log.e("sjy", "init fail--------" + s);
                        ToastUtil.show(mContext, "云游戏启动失败");
                        MainPresenter.getInstance().onMessageReceive(4130);
                    }
                });

            }

        }
    }

    /**
     * The parameters shadow the fields of the same names, and the values passed in are what go
     * into the bundle.
     */
    private void playHmStream(String packageName, String curAppChannel, boolean isPortrait) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = haimaConfig.getUserId();
        userInfo.userToken = haimaConfig.getUserToken();
        television_video_view.setUserInfo(userInfo);
        television_video_view.setConfigInfo(HaimaConstant.config);
        Bundle bundle = new Bundle();

        // The SDK reads these keys by name, so the key strings must stay as they are.
        bundle.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        bundle.putInt("priority", haimaConfig.getPriority());
        bundle.putInt("playTime", haimaConfig.getPlayTime());
        // These three entries are fixed at 5, while the other numbers come from haimaConfig.
        bundle.putInt("bandWidthPeak", 5);
        bundle.putInt("fpsPeriod", 5);
        bundle.putInt("bandWidthPeriod", 5);
        bundle.putInt("noInputLimitTime", haimaConfig.getNoInputLimitTime());
        bundle.putString("appName", packageName);
        bundle.putString("appChannel", curAppChannel);
        bundle.putString("cToken", haimaConfig.getCtoken());
        bundle.putString("extraId", haimaConfig.getExtraId());
        bundle.putString("protoData", haimaConfig.getProtoData());

        television_video_view.play(bundle);
    }

    /**
     * Expects JSON holding a status int and a data string under the StatusCallbackUtil keys. On
     * malformed JSON or a missing key, the stack trace is printed and no callback runs. The status
     * is logged even without a view, but doCallBack only runs while one exists.
     */
    public void HmcpPlayerStatus(String data) {
        try {
            JSONObject originJson = new JSONObject(data);
            int status = originJson.getInt(StatusCallbackUtil.STATUS);
            data = originJson.getString(StatusCallbackUtil.DATA);
            LOG.i("wj", "status:" + status + " data:" + data);

            if (television_video_view == null) {
                return;
            }
            doCallBack(status, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CloudServiceState(int status) {


    }

    public void HmcpPlayerStatusCallback(String data) {
    }

    public void onSuccess() {
        // Logs the SDK cloud id and reports a start_play_stream event once the stream has begun.
        LOG.i("haimaPlayer", "SDK 启动成功并且开始播流的回调");
        LOG.i("haimaPlayer", "cloudId = " + HmcpManager.getInstance().getCloudId());
        UMEvent.onEvent(mContext, "start_play_stream");
    }

    public void onExitQueue() {
        // Leaving the queue exits the whole system through Launcher, not just this window.
        Launcher.getInstance().exitSystem();
    }

    public void onNetworkChanged(NetWorkState state) {
        // Any network state change triggers a reconnect; the state value itself is not checked.
        if (television_video_view != null)
            television_video_view.reconnection();
    }

    public void onPlayerError(String errorCode, String errorMsg) {
    }

    @Override
    public void onMessage(Message message) {

        // The message payload goes unchanged to PlayerViewManager.analysisEvent for parsing.
        LOG.i("haimaPlayer", "message:" + message.payload +" object:"+this);
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }

    @Override
    public void onSceneChanged(String camera) {
        LOG.i("sjy", "变化时通知 = " + camera);
        try {
            // camera must be JSON with a sceneId; otherwise the JSONException is printed and
            // nothing else happens.
            JSONObject jsonObject = new JSONObject(camera);
            String sceneId = jsonObject.getString("sceneId");
            if ("firstFrameArrival".equals(sceneId)) {
                television_video_view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if ("cred".equals(sceneId)) {
                String extraInfo = jsonObject.getString("extraInfo");
                new JSONObject(extraInfo).getInt("result");
            } else if ("gameRestart".contains(sceneId)) {
                UMEvent.onEvent(mContext, "game_restart");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Calling dismiss after super makes the window close and release its view even if the
        // dialog is not cancelable.
        super.onBackPressed();
        dismiss();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A null result means the key was not remapped, and the event then takes the normal
        // dispatch path.
        Boolean bool = disKeyXieLv(event);
        if (bool != null) {
            return bool;
        }
        return super.dispatchKeyEvent(event);
    }

    private Boolean disKeyXieLv(KeyEvent event) {
        //回退键
        if (Launcher.mChannel.equals("xielv")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(),
                        event.getAction(), KeyEvent.KEYCODE_BACK,
                        event.getRepeatCount(), event.getMetaState(),
                        event.getDeviceId(), event.getScanCode(),
                        event.getFlags(), event.getSource()));
            }
        }
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys are passed to super.onKeyDown. Every other key, Back included, is consumed
        // here without reaching Dialog's default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return super.onKeyDown(keyCode, event);

        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in onKeyUp, only volume keys reach the default handling, so the stream receives no
        // system key effects.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.haima_player_window;
    }

    /**
     * Every status is first forwarded to MainPresenter as a bundle with type 12288, the status and
     * its data. The switch then adds actions for specific codes, and codes without a case do
     * nothing more.
     */
    private void doCallBack(int sta, String data) {
        Log.i(TAG, "Status:" + sta + "  Data:" + data);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12288);
        bundle.putInt("status", sta);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);
        switch (sta) {
            case 1: // 播放中
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                television_video_view.play();
                break;
            // Statuses 6 and 27 are only recorded as play_stream_error events; 22 and 23 also send
            // the fatal 4130 code.
            case 6:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(6));
                break;
            case 7: // 等待选择是否排队
                MainPresenter.getInstance().onMessageReceive(4128);
                // MainPresenter is notified first, and the player then joins the queue without
                // waiting for the user.
                television_video_view.entryQueue();
                LOG.i(TAG, "STATUS_WAIT_CHOOSE cloudId = " + HmcpManager.getInstance().getCloudId());
                break;
            case 13: // 排队信息
                try {
                    // Status 13 data is JSON whose message string is forwarded as queueInfo in a
                    // type 4129 bundle. If parsing fails, nothing is forwarded.
                    JSONObject jsonObject = new JSONObject(data);
                    data = jsonObject.getString("message");
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 4129);
                    bundle1.putString("queueInfo", data);
                    MainPresenter.getInstance().onMessageReceive(bundle1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                // Status 15 only forwards the code 4102 to MainPresenter.
                MainPresenter.getInstance().onMessageReceive(4102);
                break;
            case 22:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(22));
                //退出系统返回摇杆
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 23:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(23));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 27:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(27));
                break;
            case 29: // 播放出错
                // Empty data or an empty errorCode ends the callback early. By then MainPresenter
                // has already received the raw status bundle.
                if (TextUtils.isEmpty(data))
                    return;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    data = jsonObject.getString("errorCode");
                    if (TextUtils.isEmpty(data))
                        return;

                    // An errorCode containing 200211016 starts a token check with argument 0 in
                    // place of the fatal 4130. In both cases the error code is then reported as an
                    // event.
                    if (data.contains("200211016")) {
                        //应该去验证串流token
                        CheckTokenManager.getInstance().startCheck(0);
                    } else {
                        MainPresenter.getInstance().onMessageReceive(4130);
                    }

                    UMEvent.onEvent(mContext, "play_stream_error", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102: // 可以开始播放
                // The loading view is hidden here, only once playback can start, and MainPresenter
                // receives 4131.
                hideLoadingView();
                MainPresenter.getInstance().onMessageReceive(4131);
                break;
            default:
                break;
        }
    }

}
