/*
 * Drives the plugin's start-up jobs end to end under Robolectric, against the local StubServer.
 * Each test either launches Launcher directly with a recording Host and an Observable event
 * source, or starts MainActivity through TestHost. It then acts through menu rows, dialogs, host
 * events and Launcher calls. Results are read from the lines Host records, the request log
 * StubServer keeps, and the dialogs or root views on screen. Tests that change server state
 * (endpoints taken down, online config, marquee) undo it in finally blocks, so later tests see the
 * default state again.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.ListView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The start's jobs (launch, the host's calls, exit, logout, pay, messages), each from the start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Counter appended to generated account names, third-party ids and WeChat codes, so two values
     * made in the same nanoTime slice still differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** The host's side: records what the SDK tells it, one line per call. */
    static final class Host implements SDKInterface {
        /**
         * The list is synchronized for appends, but its iterator is not guarded by that, so has()
         * locks the list itself while scanning.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public void loginCompleted(int loginType, String userName, String token, int vMacNum, int uuidInt) {
            calls.add("loginCompleted " + userName);
        }

        public void logoutSuccess() {
            calls.add("logoutSuccess");
        }

        public void logoutFailed() {
            calls.add("logoutFailed");
        }

        public void payCallBack(int payType, int code, String msg) {
            calls.add("payCallBack " + payType + " " + code + " " + msg);
        }

        public void thirdLogin(int fastLogin, String token, int vMacNum, int uuidInt, int userType, String userName, String extra) {
            calls.add("thirdLogin");
        }

        public void thirdLoginComplete(boolean success) {
            calls.add("thirdLoginComplete " + success);
        }

        public void onExit() {
            calls.add("onExit");
        }

        public void onEventValue(String id, String label, Map<String, String> map, int value) {
            calls.add("onEventValue " + id + " " + label + " " + map + " " + value);
        }

        public void onPluginMessage(String message) {
            calls.add("onPluginMessage " + message);
        }

        /**
         * Matches by prefix, so has("logout") is true for both logoutSuccess and logoutFailed; one
         * test uses that to wait for either outcome.
         */
        boolean has(String prefix) {
            synchronized (calls) {
                for (String c : calls) {
                    if (c.startsWith(prefix)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The host's event source (login, logout, pay events). */
    static final class Events extends Observable {
        void fire(String event) {
            // Observable delivers nothing unless setChanged() comes first; settle() then runs the
            // main-looper work the observers posted, so callers can assert right after fire().
            setChanged();
            notifyObservers(event);
            TestHost.settle();
        }
    }

    /**
     * Reassigned by every launch; tests read them only after launching.
     */
    static Host host;
    static Events events;

    /** Launches the SDK as a host does, with this test's host interface; waits until it is ready. */
    static Activity launch(int appId, String channel) {
        TestEnv.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host();
        events = new Events();
        // The extra array hands the SDK this test's event source and Host; readiness is polled for
        // on the next line rather than assumed.
        Launcher.launch(new LaunchParameter(activity, appId, channel, "", false, new Object[]{events, host}));
        TestEnv.until(() -> Launcher.getInstance() != null && Launcher.getInstance().getUserLogin() != null);
        TestHost.settle();
        return activity;
    }

    /** Starts MainActivity signed in with a fresh account (its token saved by an earlier session). */
    static Store.Account signedInStart() {
        TestEnv.server();
        // Name is "st" + nanoTime mod 100000 + SEQ; e.g. nanoTime ending in 12345 with SEQ at 3
        // gives "st123453".
        Store.Account a = Store.register("st" + System.nanoTime() % 100000 + SEQ.incrementAndGet(), "");
        // A saved token under "userTk" lets the start sign in without showing the login dialog, as
        // after an earlier session.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("userTk", Store.newToken(a));
        TestHost.start();
        TestEnv.until(() -> Launcher.getInstance().getUserLogin() != null);
        // Moves the looper clock 3 s so delayed work posted after sign-in falls due before the
        // float button is awaited.
        TestHost.advance(3000);
        TestEnv.until(FloatMenuBtnWindow::isFloatShowing);
        TestHost.settle();
        return a;
    }

    /** Picks a row of MainActivity's test menu. */
    static void row(String label) {
        // Items are compared to the label with equals, so the menu's items must be the label
        // strings; performItemClick gets a null view and uses the position as the id.
        ListView menu = Launcher.activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
                TestHost.settle();
                return;
            }
        }
        // Reached only when no item matched, so a renamed row fails loudly instead of doing
        // nothing.
        fail("no row " + label);
    }

    /** Sets (or with "" removes) an entry of the server's online config. */
    static void onlineConfig(String key, String value) throws Exception {
        // Only changes the server's copy; the SDK sees it after requestOnlineConfigParams(), which
        // the tests call next. The response is closed to free its connection.
        new OkHttpClient().newCall(new Request.Builder().url(TestEnv.server() + "stub/online-config")
                .post(new FormBody.Builder().add("key", key).add("value", value).build()).build()).execute().close();
    }

    static boolean requested(int from, String path) {
        // Only entries from index from onward count, so requests from earlier tests or earlier
        // steps cannot satisfy a check; matching is by substring.
        List<String> all = StubServer.requests();
        for (String r : all.subList(from, all.size())) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    static String path(String url) {
        return java.net.URI.create(url).getRawPath().substring(1);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        TestHost.settle();
    }

    @After
    public void tearDown() {
        // Waits for running HTTP calls and releases the SDK, so the next test starts with no
        // Launcher instance.
        TestHost.release();
    }

    // ---- launch ----

    @Test
    @Config(qualifiers = "land-television")
    public void launchLoadsConfigsAndRunsTheParkedLogin() {
        // Captured before the start, so requested() sees only this start's calls.
        int from = StubServer.requests().size();
        TestHost.start();
        // With no saved token the login dialog appears; by then every config request checked below
        // must already have been sent.
        TestEnv.until(() -> TestHost.top() instanceof LoginTouchNewDialog);
        assertTrue(requested(from, path(ApiConstant.DAT_CONFIG_PARAMS)));
        assertTrue(requested(from, path(ApiConstant.GAME_SIDEBAR_CONFIG_PARAMS)));
        assertTrue(requested(from, path(ApiConstant.UPDATE_URL_HOST)));
        assertTrue(requested(from, path(ApiConstant.OFFLINE_GAME)));
        assertTrue(requested(from, path(ApiConstant.GET_MARQUEE)));
        assertNotNull(Launcher.getInstance().getAdControl());
    }

    @Test
    public void launchWithFailingConfigShowsNoLogin() {
        TestEnv.server();
        // With the DAT config endpoint failing, the login event must not open a login, even after
        // the request was made and 1 s of looper time has passed.
        StubServer.down(ApiConstant.DAT_CONFIG_PARAMS, true);
        try {
            int from = StubServer.requests().size();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            host = new Host();
            events = new Events();
            Launcher.launch(new LaunchParameter(activity, 0, "test", "", false, new Object[]{events, host}));
            events.fire("userLogin");
            TestEnv.until(() -> requested(from, path(ApiConstant.DAT_CONFIG_PARAMS)));
            // Gives delayed retries or posted work time to run before the absence of login and
            // dialogs is asserted.
            TestHost.advance(1000);
            assertNull(Launcher.getInstance().getUserLogin());
            assertNull(TestHost.top());
        } finally {
            StubServer.down(ApiConstant.DAT_CONFIG_PARAMS, false);
        }
    }

    // ---- exit ----

    @Test
    public void hostExitConfirmedTellsTheHostAndExits() {
        Activity activity = launch(0, "test");
        Launcher.getInstance().onShowExit(0);
        Dialog alert = TestHost.top();
        assertTrue(alert instanceof MyAlertDialog);
        try {
            // The confirm tells the host and finishes the activity before exiting; TestEnv's
            // security manager turns the exit into a SecurityException thrown out of click, so the
            // asserts after the catch see that state.
            click(alert, R.id.btn_alert_ok);
            // Reached only if no exit happened.
            fail("no exit");
        } catch (SecurityException exit) {
            // System.exit, kept from ending the JVM
        }
        assertTrue(host.has("onExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void exitMenuCancelOrBackDoesNothingAndOpenConfigShowsExitDialog() throws Exception {
        TestHost.start();
        row("测试退出");
        Dialog alert = TestHost.top();
        assertTrue(alert instanceof MyAlertDialog);
        click(alert, R.id.btn_alert_cancel);
        assertFalse(alert.isShowing());
        row("测试退出");
        Dialog again = TestHost.top();
        assertTrue(again instanceof MyAlertDialog);
        // The back key must close the alert like cancel does, leaving the activity and the
        // Launcher alive.
        TestHost.key(again.getWindow(), KeyEvent.KEYCODE_BACK);
        assertFalse(again.isShowing());
        assertFalse(Launcher.activity.isFinishing());
        assertNotNull(Launcher.getInstance());

        // The default "exitGame" config with status "close"; the replace below flips its one
        // "close" to "open", and the finally block restores this value.
        String exitGame = "{\"status\":\"close\",\"channels\":[\"all\"],\"tv\":{\"imgUrl\":\"\",\"tvDescribe\":{\"all\":\"\"}},"
                + "\"ph\":{\"imgUrl\":\"\",\"phDescribe\":{\"all\":\"\"}}}";
        onlineConfig("exitGame", exitGame.replace("close", "open"));
        try {
            OnlineConfigHelper.getInstance().requestOnlineConfigParams();
            // A fresh bean reads the current config, so this waits until the refetched config
            // reports the exit dialog open.
            TestEnv.until(() -> new com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean().isOpen());
            row("测试退出");
            assertTrue(TestHost.top() instanceof ExitDialog);
        } finally {
            onlineConfig("exitGame", exitGame);
            OnlineConfigHelper.getInstance().requestOnlineConfigParams();
            TestHost.settle();
        }
    }

    // ---- log out ----

    @Test
    @Config(qualifiers = "land-television")
    public void logoutMenuLogsOutOnTheServerAndLoginComesAgain() {
        Store.Account a = signedInStart();
        // Kept before logging out, so the server's loss of this token can be checked.
        String token = a.userTk;
        assertFalse(TestHost.top() instanceof LoginTouchNewDialog);
        row("测试注销");
        Dialog alert = TestHost.top();
        assertTrue(alert instanceof MyAlertDialog);
        click(alert, R.id.btn_alert_ok);
        // The server forgetting the token and the login dialog returning must both happen.
        TestEnv.until(() -> Store.byToken(token) == null && TestHost.top() instanceof LoginTouchNewDialog);
        assertFalse(alert.isShowing());
    }

    @Test
    public void logoutServerFailureReportsLogoutFailed() {
        launch(0, "test");
        StubServer.down(ApiConstant.USER_EXIT_LOGIN, true);
        try {
            // Argument 1 takes the logout path of onShowExit (0 is exit), here with the logout
            // endpoint failing.
            Launcher.getInstance().onShowExit(1);
            TestEnv.until(() -> host.has("logout"));
            assertTrue(host.has("logoutFailed"));
            assertFalse(host.has("logoutSuccess"));
        } finally {
            StubServer.down(ApiConstant.USER_EXIT_LOGIN, false);
        }
    }

    // ---- pay from the host ----

    @Test
    @Config(qualifiers = "land-television")
    public void hostPayBacksTheOrderUpOpensTheCashierAndReportsUnpaid() {
        launch(0, "test");
        String orderId = "ord" + System.nanoTime();
        int from = StubServer.requests().size();
        // payType 0 with totalFee 6 takes the SDK's own cashier path; orderId is unique per run so
        // the request check below matches only this order.
        events.fire("{\"name\":\"stvPay\",\"data\":{\"orderId\":\"" + orderId + "\",\"goodsId\":\"g1\",\"body\":\"测试下单\","
                + "\"detail\":\"测试下单\",\"attach\":\"0\",\"tvOrPhone\":\"TV\",\"payType\":0,\"totalFee\":6}}");
        TestEnv.until(() -> TestHost.top() instanceof com.lordalia.paylib.pay.QRCodeDialog);
        assertTrue(requested(from, "longOrderNo=" + orderId));
        TestHost.key(TestHost.top().getWindow(), KeyEvent.KEYCODE_BACK);
        TestEnv.until(() -> host.has("payCallBack"));
        // Back on the cashier reports payType 0 with code -2; the recorded calls are the failure
        // message.
        assertTrue(host.calls.toString(), host.has("payCallBack 0 -2"));
    }

    @Test
    public void thirdPartyPayTypeIsReportedPaidAtOnce() {
        launch(0, "test");
        int from = StubServer.requests().size();
        // payType 1 is answered within fire() itself with code 0 and no order request to the
        // server.
        events.fire("{\"name\":\"stvPay\",\"data\":{\"orderId\":\"o1\",\"payType\":1,\"totalFee\":6}}");
        assertTrue(host.has("payCallBack 1 0 三方支付"));
        assertFalse(requested(from, "longOrderNo=o1"));
    }

    // ---- messages ----

    @Test
    public void gameMessagesReachAdControlTheHostAndTheEngine() {
        launch(0, "test");
        Launcher launcher = Launcher.getInstance();
        launcher.onSceneChange("Country");
        assertEquals("Country", launcher.getAdControl().getCurrentUIName());
        // Both a plain scene name and a JSON message with UIName set the current UI name.
        launcher.onSceneChange("{\"UIName\":\"power_layer_4\",\"ScanFrom\":2,\"GameObjects\":[]}");
        assertEquals("power_layer_4", launcher.getAdControl().getCurrentUIName());
        launcher.onMessage("{\"roleId\":\"r9\",\"roleName\":\"hero\",\"serverId\":\"s1\"}");
        assertEquals("r9", GameAccount.getAccountInfo().getRoleId());
        // Cleared so the role does not carry into later tests.
        GameAccount.setAccountInfo(null);

        Launcher.onEventValue("ev", "label", Collections.singletonMap("k", "v"), 3);
        assertTrue(host.has("onEventValue ev label {k=v} 3"));

        // Names the Unity target; UnityPlayer.last then holds object, function and message joined
        // by spaces. The finally block empties the names again.
        GameEngine.getInstance().init("{\"gameObjectName\":\"SDK\",\"functionName\":\"OnMsg\"}");
        try {
            launcher.onPluginMessage("{\"type\":\"hello\"}");
        } finally {
            GameEngine.getInstance().init("{\"gameObjectName\":\"\",\"functionName\":\"\"}");
        }
        assertTrue(host.has("onPluginMessage {\"type\":\"hello\"}"));
        assertEquals("SDK OnMsg {\"type\":\"hello\"}", UnityPlayer.last);
    }

    // ---- third-party login through the host ----

    @Test
    public void thirdLoginGoesToTheHostAndItsResultSignsIn() {
        launch(0, "test");
        events.fire("userLogin");
        Dialog login = TestHost.top();
        assertTrue(login instanceof LoginTouchPortraitDialog);
        Launcher.getInstance().thirdLogin();
        assertTrue(host.has("thirdLogin"));
        // e.g. SEQ 5 and nanoTime ending 1234 give "tp51234".
        String id = "tp" + SEQ.incrementAndGet() + System.nanoTime() % 10000;
        // The game's result for a third-party login signs in, reports true to the host and closes
        // the open login dialog.
        Launcher.getInstance().callThirdLoginByGame(id, "tok", 20);
        TestEnv.until(() -> host.has("thirdLoginComplete"));
        assertTrue(host.has("thirdLoginComplete true"));
        assertFalse(login.isShowing());
    }

    @Test
    public void refusedThirdLoginCompletesFalse() {
        launch(0, "test");
        // An empty id is refused: the host gets thirdLoginComplete false.
        Launcher.getInstance().callThirdLoginByGame("", "tok", 20);
        TestEnv.until(() -> host.has("thirdLoginComplete"));
        assertTrue(host.has("thirdLoginComplete false"));
    }

    // ---- WeChat auth result ----

    @Test
    public void weChatAuthResultCompletesTheOpenLoginDialog() {
        Activity activity = launch(0, "test");
        events.fire("userLogin");
        Dialog login = TestHost.top();
        assertTrue(login instanceof LoginTouchPortraitDialog);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // A unique code per run, since the signed-in user name is "g_wx_" plus this code.
        resp.code = "c" + SEQ.incrementAndGet() + System.nanoTime() % 10000;
        resp.state = "login";
        Launcher.getInstance().requsetWxLoginInfo(activity, resp);
        TestEnv.until(() -> host.has("loginCompleted"));
        assertTrue(host.calls.toString(), host.has("loginCompleted g_wx_" + resp.code));
        assertFalse(login.isShowing());
    }

    @Test
    public void cancelledWeChatAuthLeavesTheLoginOpen() {
        Activity activity = launch(0, "test");
        events.fire("userLogin");
        int from = StubServer.requests().size();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode -2 makes the result ignored: no WeChat login request, and the login dialog stays
        // on top.
        resp.errCode = -2;
        Launcher.getInstance().requsetWxLoginInfo(activity, resp);
        TestHost.settle();
        assertFalse(requested(from, path(ApiConstant.USER_WE_CHAT_LOGIN)));
        assertTrue(TestHost.top() instanceof LoginTouchPortraitDialog);
    }

    // ---- marquee and sync bar ----

    /** The menu bar over the game (its root view), or null when it is not shown. */
    static View menuBar() {
        // The menu bar is found as the window root that holds the marquee view, whichever window
        // it is in.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.findViewById(R.id.tv_marquee) != null) {
                return root;
            }
        }
        return null;
    }

    static void marquee(String appId, String list) throws Exception {
        // Sets the marquee list the server returns for appId; "[]" in the finally blocks empties
        // it again.
        new OkHttpClient().newCall(new Request.Builder().url(TestEnv.server() + "__stub/marquee")
                .post(new FormBody.Builder().add("appId", appId).add("list", list).build()).build()).execute().close();
    }

    @Test
    @Config(qualifiers = "land-television")
    public void serverMarqueeShowsInTheMenuBar() throws Exception {
        marquee("810", "[{\"content\":\"今晚十点停服维护\",\"availableFlag\":1}]");
        try {
            // appId 810 matches the marquee set above.
            launch(810, "test");
            TestEnv.until(() -> menuBar() != null && "今晚十点停服维护".equals(
                    ((TextView) menuBar().findViewById(R.id.tv_marquee)).getText().toString()));
        } finally {
            marquee("810", "[]");
        }
    }

    @Test
    @Config(qualifiers = "land-television")
    public void syncBarShowsWhileTheSyncSwitchIsOpenOnly() throws Exception {
        Activity activity = launch(0, "test");
        // Sync is open by default, so the guide must show before the switch is closed.
        TestEnv.until(() -> MainConfigManager.getIns().isConfigOpen(activity, "sync"));
        Launcher.getInstance().checkSyncAccountPage();
        assertEquals(View.VISIBLE, menuBar().findViewById(R.id.tv_menu_guide).getVisibility());
        onlineConfig("sync", "{\"open\":false,\"allowChannels\":[\"all\"]}");
        try {
            OnlineConfigHelper.getInstance().requestOnlineConfigParams();
            TestEnv.until(() -> !MainConfigManager.getIns().isConfigOpen(activity, "sync"));
            Launcher.getInstance().checkSyncAccountPage();
            TestHost.settle();
            // With the switch closed, checkSyncAccountPage removes the whole menu bar, not just
            // the guide.
            assertNull(menuBar());
        } finally {
            onlineConfig("sync", "{\"open\":true,\"allowChannels\":[\"all\"]}");
            OnlineConfigHelper.getInstance().requestOnlineConfigParams();
            // Waits for the reopened switch so later tests start with sync open.
            TestEnv.until(() -> MainConfigManager.getIns().isConfigOpen(activity, "sync"));
        }
    }

    // ---- life cycle and release ----

    @Test
    public void lifeCycleReachesTheChannelSdkAndReleaseClosesEveryWindow() {
        Activity activity = launch(0, "test");
        List<String> calls = XYSDK.getInstance().lifecycle;
        // Cleared so only the calls below are compared; onActivityResult is recorded with its
        // request code only.
        calls.clear();
        Launcher launcher = Launcher.getInstance();
        launcher.onStart(activity);
        launcher.onResume(activity);
        launcher.onActivityResult(7, 0, null);
        launcher.onPause(activity);
        launcher.onStop(activity);
        launcher.onDestroy(activity);
        assertEquals("[onStart, onResume, onActivityResult 7, onPause, onStop, onDestroy]", calls.toString());

        events.fire("userLogin");
        // A logged-in user and an open alert give releaseSDK windows to close before it exits.
        launcher.showExit(0);
        assertTrue(TestHost.top() instanceof MyAlertDialog);
        try {
            Launcher.releaseSDK();
            fail("no exit");
        } catch (SecurityException exit) {
            // Runtime.exit, kept from ending the JVM
        }
        // No dialog remains and the Launcher instance is gone after release, even though the exit
        // was stopped.
        assertNull(TestHost.top());
        assertNull(Launcher.getInstance());
    }
}
