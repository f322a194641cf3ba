/*
 * Starts a user login and picks how it runs. In cloud mode it only sends a "login" event over IPC.
 * In stream-app mode it reuses unconsumed cloud login info and reports it straight away. Otherwise
 * `Launcher.boundType` picks the path. Type 0 builds a list of login buttons from the channel, the
 * app id and stored state, saves it as JSON and calls `Launcher.userLogin()`. Types 1 and 2 open a
 * WeChat login or a TV login dialog. `boundType` is then reset to 0, but the two early returns
 * leave it unchanged.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 登录事件 */
public class UserLoginEvent extends ObservableEvent {
  public static final String NAME = "userLogin";
  public static final String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";
  public static String[] notAutoLogin = new String[] {"xielv"};
  public static final int WEI_CHAT_TYPE = 1;
  public static final int PHONE_TYPE = 2;
  /**
   * Re-fetched at the start of every `run()`, and read only by the fallback branch for the stored
   * "loginType".
   */
  private PreferenceUitl instance;
  /**
   * Kept as `Integer[]` so that `Arrays.asList` gives a list of boxed ids. `contains` on the
   * autoboxed `mAppId` then compares by value; an `int[]` would become a single-element list and
   * never match.
   */
  private Integer[] xiaomiLoginGame = {
    1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031, 1033, 1037
  };

  @Override
  public void run() {
    LOG.i(NAME, "userLogin start");
    instance = PreferenceUitl.getInstance(Launcher.activity);
    // The cloud path returns before any button list is built and before `boundType` is reset.
    if (CloudUtil.isCloud()) {
      LOG.i(NAME, "userLogin is cloud");
      IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
      LOG.i(NAME, "userLogin send message end");
      return;
    }

    if (CloudUtil.isStreamApp()) {
      LOG.i(NAME, "播流登录");
      LOG.e(NAME, Log.getStackTraceString(new Throwable()));
      // 此处判断是否有登录信息，如果有直接登录
      LoginInfo4Cloud loginInfo = MainPresenter.getInstance().getLoginInfo();
      LOG.i(NAME, "loginInfo4Cloud : " + (null == loginInfo ? null : loginInfo));
      // Status 0 marks the info as not yet used. Setting it to 1 below means a second `run()`
      // skips this shortcut and falls through to the normal flow.
      if (null != loginInfo && loginInfo.getLoginStatus() == 0) {
        LOG.i(NAME, "云游戏登录信息:" + loginInfo);
        Launcher.getInstance()
            .getSdkInterface()
            .loginCompleted(
                loginInfo.getLoginType(),
                loginInfo.getUserName(),
                loginInfo.getAccessToken(),
                0,
                0);
        PlayerViewManager.getInstance().sendLoginResult(loginInfo);
        loginInfo.setLoginStatus(1);
        return;
      }
    }

    // Any value other than 0, 1 or 2 shows nothing and just resets `boundType`.
    if (Launcher.boundType == 0) {
      LoginInfo loginInfo = new LoginInfo();
      List<LoginBtnItem> loginBtnItems = new ArrayList<>();

      String channelStr = Launcher.mChannel;
      LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
      // `mChannel` must be non-null here, or `equalsIgnoreCase` throws. Branches are tried in
      // order and the first match wins. For example, the lerong channel with app 1008 gets items
      // 0, 1, 2, while app 1010 on that channel falls through to the later checks.
      if (channelStr.equalsIgnoreCase("leshi")
          || ((channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG))
              && (Launcher.mAppId == 1006
                  || Launcher.mAppId == 1007
                  || Launcher.mAppId == 1008
                  || Launcher.mAppId == 1009))) {
        loginBtnItems.add(new LoginBtnItem(0));
        loginBtnItems.add(new LoginBtnItem(1));
        loginBtnItems.add(new LoginBtnItem(2));
      } else if (channelStr.equalsIgnoreCase("iqiyi")
          || channelStr.equalsIgnoreCase("cantvpay")
          || channelStr.equalsIgnoreCase("leyou")
          || channelStr.equalsIgnoreCase("lehaihai")
          || channelStr.equalsIgnoreCase("tianqi")
          || channelStr.equalsIgnoreCase("youhao")
          || channelStr.equalsIgnoreCase("jiuyao")
          || channelStr.equalsIgnoreCase("niudao")
          || channelStr.equalsIgnoreCase("miguo")
          || channelStr.equalsIgnoreCase("tianyuyou")
          || channelStr.equalsIgnoreCase("heziyouxi")
          || channelStr.equalsIgnoreCase("hibei")
          || channelStr.equalsIgnoreCase("landie")
          || channelStr.equalsIgnoreCase("yeshen")
          || channelStr.equalsIgnoreCase("guopan")
          || channelStr.equalsIgnoreCase("dongmanyouxixiehui")
          || channelStr.equalsIgnoreCase("haixinph")
          || channelStr.equalsIgnoreCase("kuaiyouph")
          || channelStr.equalsIgnoreCase("xiaoqi")
          || channelStr.equalsIgnoreCase("youxifan")
          || channelStr.equalsIgnoreCase("huaweitv_pay")
          || channelStr.equalsIgnoreCase("xiongmaowan")
          || channelStr.equalsIgnoreCase("tt")) {
        // 第三方渠道只显示一种登录方式
        loginBtnItems.add(new LoginBtnItem(3));
      } else if (channelStr.equalsIgnoreCase("shiboyun")) {
        loginBtnItems.add(new LoginBtnItem(3));
      } else if (channelStr.equalsIgnoreCase("xielv")) {
        loginBtnItems.add(new LoginBtnItem(1));
        loginBtnItems.add(new LoginBtnItem(2));
      } else if ((channelStr.equalsIgnoreCase("xiaomi")
              || channelStr.equalsIgnoreCase("xiaomi_tv"))
          && !DensityUtil.isPhone(Launcher.activity)) {
        // 小米非手机设备
        LOG.i("TAG", "UserLoginEvent into xiaomi");
        loginBtnItems.add(new LoginBtnItem(3));
        // 仅指定游戏显示更多登录方式
        if (Arrays.asList(xiaomiLoginGame).contains(Launcher.mAppId)) {
          if (!SubjectManager.getInstance().isYouHao()) {
            loginBtnItems.add(new LoginBtnItem(1));
          }
          loginBtnItems.add(new LoginBtnItem(2));
          loginBtnItems.add(new LoginBtnItem(0));
        }
      } else if (LoginByWeChatDialog.isWxAppQr()) {
        // 开启app扫码登录
        loginBtnItems.add(new LoginBtnItem(1));
      } else {
        // The login counts as a repeat when either the visitor status flag is set or a nonzero
        // "loginType" was stored. Only the first-login branch puts item 4 first.
        if (RecordStatusUtil.getInstance().getVisitorStatus()
            || instance.getInt("loginType", 0) != 0) {
          // 非初次登录
          loginBtnItems.add(new LoginBtnItem(0));
          loginBtnItems.add(new LoginBtnItem(2));
          if (!SubjectManager.getInstance().isYouHao()) {
            loginBtnItems.add(new LoginBtnItem(1));
          }
          if (DatConfigManager.getInstance().isQqLogin()) {
            loginBtnItems.add(new LoginBtnItem(5));
          }
        } else {
          // 初次登录
          loginBtnItems.add(new LoginBtnItem(4));
          loginBtnItems.add(new LoginBtnItem(0));
          loginBtnItems.add(new LoginBtnItem(2));
          if (!SubjectManager.getInstance().isYouHao()) {
            loginBtnItems.add(new LoginBtnItem(1));
          }
          if (DatConfigManager.getInstance().isQqLogin()) {
            loginBtnItems.add(new LoginBtnItem(5));
          }
        }
        // Only the fallback branch sets this flag; every channel-specific branch leaves it
        // untouched.
        RecordStatusUtil.getInstance().setNormal(true);
      }
      loginInfo.setLoginBtnItems(loginBtnItems);
      String data = GsonUtil.bean2Json(loginInfo);
      LOG.self().hzw("userLogin:" + data);
      // The JSON is saved under `USER_LOGIN_BTN_DATA` before `Launcher.userLogin()` is called, so
      // the list is in preferences by the time that call runs.
      PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, data);
      Launcher.userLogin();
    } else if (Launcher.boundType == 1) {
      Launcher.getInstance().showLoginWeichat(null);
    } else if (Launcher.boundType == 2) {
      new LoginTvDialog(
              Launcher.getInstance().getContext(),
              new LoginTvDialog.TvDialogCallback() {
                @Override
                public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                  Launcher.getInstance().getContext().dispatchKeyEvent(event);
                }
              },
              0)
          .show();
    }
    // This runs after any of the three `boundType` branches, so the next `run()` defaults to the
    // button-list path.
    Launcher.boundType = 0;
  }
}
