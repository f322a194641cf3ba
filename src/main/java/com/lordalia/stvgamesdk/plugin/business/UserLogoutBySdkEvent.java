/*
 * Handles a logout requested through the SDK. `run()` calls `userLogout`, which needs a Launcher
 * instance with a context and one of three UiName states before calling `showExit`. `showExit`
 * then picks an action from the stored username and the current UiName state. It either logs out
 * or exits through `XYSDK` for third-party channels, calls `Launcher.showExit(1 or 0)`, or logs
 * out from the server. The channel lists are static and matched exactly against
 * `Launcher.mChannel`.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.Arrays;

public class UserLogoutBySdkEvent extends ObservableEvent {
  public static final String NAME = "UserLogoutBySdkEvent";
  public static String[] thirdLoginChannels = {
    "huaweitv_pay",
    "shiboyun",
    "dongmanyouxixiehui",
    "hibei",
    "tt",
    "leyou",
    "xiaoqi",
    "youxifan",
    "lehaihai",
    "xiongmaowan",
    "tianqi",
    "youhao",
    "jiuyao",
    "niudao",
    "haixinph",
    "kuaiyouph",
    "miguo",
    "tianyuyou",
    "landie",
    "yeshen",
    "heziyouxi",
    "guopan"
  };

  public static String[] thirdChannelsUsexyExit = {"shiboyun", "dongmanyouxixiehui", "xiaoqi"};

  @Override
  public void run() {
    userLogout();
  }

  public static void userLogout() {
    LOG.i(NAME, "开始执行注销1");
    if (null == Launcher.getInstance()) {
      return;
    }
    if (null == Launcher.getInstance().getContext()) {
      return;
    }
    LOG.i(NAME, "开始执行注销2");
    // `showExit` is reached only in these three states, though it also tests `isLogoutUi3` itself.
    if (UiName.isCanShow() || UiName.isLogoutUi() || UiName.isLogoutUi2()) {
      showExit();
    }
  }

  public static void showExit() {
    String username = InitInfo.getUserName(Launcher.getInstance().getContext());
    LOG.i(NAME, "userName:" + username);
    // The refresh is sent before any branch, whatever action follows.
    PluginMessage.sendRefreshUi();
    LOG.i(NAME, "showExit 1");
    LOG.i(NAME, "isLogoutUi->" + UiName.isLogoutUi());
    // 此时，用户名不为空, 需要注销
    LOG.i(NAME, "showExit 2");
    // Each branch except the last requires a non-empty username. With no username, the last branch
    // runs whatever the UI state.
    if (!StringUtils.isEmpty(username) && UiName.isLogoutUi()) {
      LOG.i(NAME, "showExit 3");
      if (isThirdLoginChannel()) {
        // `Throwable` is caught so a failure inside `XYSDK` is only logged and the logout path
        // continues normally.
        try {
          XYSDK.getInstance().logout();
        } catch (Throwable e) {
          LOG.i(NAME, "注销异常 不影响其他逻辑:" + e.getMessage());
        }
      } else {
        Launcher.getInstance().showExit(1);
      }
    } else if (!StringUtils.isEmpty(username) && UiName.isLogoutUi2()) {
      LOG.i(NAME, "isLogoutUi2");
      Launcher.userLogoutFromServer();
    } else if (!StringUtils.isEmpty(username) && UiName.isLogoutUi3()) {
      LOG.i(NAME, "isLogoutUi5 userLogoutFromServer");
      Launcher.userLogoutFromServer();
    } else {
      LOG.i(NAME, "showExit 4");
      // "xiaoqi" is in `thirdLoginChannels`, but it is excluded here, so it gets
      // `Launcher.showExit(0)` instead of `XYSDK.exit()`.
      if (!"xiaoqi".equals(Launcher.mChannel) && isThirdLoginChannel()) {
        try {
          String packageName = Launcher.getInstance().getContext().getPackageName();
          if (!Launcher.mChannel.equalsIgnoreCase("tianyuyou")) {
            // Example: a package name containing "sango2" on channel "tt" calls `onExit()` and
            // then `XYSDK.exit()`. On "tianyuyou" only `XYSDK.exit()` runs.
            if (packageName.contains("sango2")) {
              Launcher.getInstance().onExit();
            }
          }
          XYSDK.getInstance().exit();
        } catch (Throwable e) {
          LOG.i(NAME, "退出异常 不影响其他逻辑:" + e.getMessage());
        }
      } else {
        Launcher.getInstance().showExit(0);
      }
    }
  }

  // 当前渠道是否在第三方登录渠道列表中
  public static boolean isThirdLoginChannel() {
    if (null == Launcher.mChannel) {
      return false;
    }
    // `contains` uses `String.equals`, so the match is case-sensitive, unlike the
    // `equalsIgnoreCase` checks in `UserLoginEvent`.
    return Arrays.asList(thirdLoginChannels).contains(Launcher.mChannel);
  }

  // 当前渠道是否在使用XYSDK退出的渠道列表中
  public static boolean isThirdChannelUsexyExit() {
    if (null == Launcher.mChannel) {
      return false;
    }
    return Arrays.asList(thirdChannelsUsexyExit).contains(Launcher.mChannel);
  }
}
