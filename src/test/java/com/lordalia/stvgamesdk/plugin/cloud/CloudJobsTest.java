/*
 * Robolectric tests that drive the TV client's cloud-gaming flows against a stub HTTP server. The
 * flows covered are sign-in and stream start, VIP ordering and renewal, queueing, file sync from
 * the cloud, login and exit messages, download and install prompts, and the idle timer. Most tests
 * begin with streamStart. It stores a token for a registered account, starts the host, enters the
 * game, waits for the stream, clears the bind prompt, and saves the request count in mark so that
 * requests(part) sees only later traffic. Cloud traffic is simulated by calling the player
 * window's onMessage and HmcpPlayerStatus directly, and dialogs are found through Robolectric's
 * list of shown dialogs. tearDown resets the singletons and static fields these flows change.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.TelevisionVideoView;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.TestHost;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadTipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.InstallDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ResolutionSelectDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The cloud-gaming jobs, run from the start of a stream app (the TV client). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class CloudJobsTest {
    /**
     * Counter shared by every test and appended to generated account names, so each call of
     * newAccount adds a fresh counter value.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Account that enterGame signs in with. A test may set it before streamStart so the stub
     * server can configure it first; otherwise enterGame registers one and keeps it for the rest
     * of the test.
     */
    private Store.Account account;
    /**
     * Activity from the latest TestHost.start, used for its files directory and to check whether
     * the session finished.
     */
    private MainActivity activity;
    /**
     * Index into StubServer.requests() from which requests(part) starts counting; set at the end
     * of streamStart, or by hand in the download test.
     */
    private int mark;

    @After
    public void tearDown() throws Exception {
        // The restarted-config test puts only its config bean back in its finally block and leaves
        // this endpoint down, so every test brings it back up here.
        StubServer.down(ApiConstant.DAT_CONFIG_PARAMS, false);
        TestHost.release();
        // A new process: the stream client's singletons start over.
        PlayerViewManager.getInstance().stopGame();
        // The private fields below are reset by reflection so that the next test does not inherit
        // this test's player state, IPC context, presenter or VIP manager.
        setField(PlayerViewManager.getInstance(), PlayerViewManager.class, "lifecycleFollowed", false);
        setField(IPCServer.getInstance(), IPCServer.class, "context", null);
        setField(null, MainPresenter.class, "instance", null);
        setField(null, CloudVipManager.class, "instance", null);
        Launcher.presenter = null;
        Launcher.resolutionIndex = 1;
        // The fake clock starts over in the next test: its first MENU is no repeat of this one's last.
        setField(null, ClickUtil.class, "lastClickTime", 0L);
    }

    /**
     * A null target sets a static field. getDeclaredField throws NoSuchFieldException when a name
     * no longer matches, so a renamed field makes tearDown fail instead of silently leaving state
     * behind.
     */
    private static void setField(Object target, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** A test-only call of the stand-in server. */
    private static void stub(String pathAndQuery) {
        // The whole body is read so the server has handled the call before this returns; any
        // failure becomes an AssertionError, so the test stops at its setup step.
        try (InputStream in = new URL(TestEnv.server() + pathAndQuery).openStream()) {
            in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Store.Account newAccount() {
        // The nanoTime remainder and the counter are joined as text; for example a remainder of
        // 4213 and a counter of 7 give "cloud42137".
        return Store.register("cloud" + System.nanoTime() % 100000 + SEQ.incrementAndGet(), "x");
    }

    private static void runAs(String property) {
        // Saved under CloudUtil.PROPERTY before the host starts; the tests use "stream" for the TV
        // player flow and "cloud" for the instance side.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString(CloudUtil.PROPERTY, property);
    }

    /**
     * The host's settings make this a stream app; an account signed in earlier signs in again, the
     * player enters the game and the stream comes up. The account prompts after sign-in are put off.
     */
    private HaiMaPlayerWindow streamStart() {
        enterGame();
        // Blocks until the presenter reports a playing stream; settle then lets the UI work posted
        // by sign-in run.
        TestEnv.until(() -> Launcher.presenter.isStreamPlaying());
        TestHost.settle();
        // Only a VisitorBindHintDialog that is still showing is clicked; if none came up, the loop
        // does nothing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof VisitorBindHintDialog) {
                d.findViewById(R.id.tv_click_go).performClick();
            }
        }
        TestHost.settle();
        // Taken after the prompts settle, so the sign-in and start requests are left out of
        // requests().
        mark = StubServer.requests().size();
        return shown(HaiMaPlayerWindow.class);
    }

    private void enterGame() {
        runAs("stream");
        // An account set earlier by the test is reused, so server state prepared for it applies to
        // this session.
        if (account == null) {
            account = newAccount();
        }
        // The token must be saved before TestHost.start so the host finds an earlier sign-in and
        // signs in again.
        InitInfo.saveUserTk(RuntimeEnvironment.getApplication(), Store.newToken(account));
        activity = TestHost.start();
        // The fake clock moves on 3000 ms before the popup is read and its enter button clicked.
        TestHost.advance(3000);
        TestHost.popup().findViewById(R.id.btn_enter_into_game).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches from the end so the most recently shown matching dialog wins; a dismissed one
        // is skipped, and null comes back if nothing matches.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return (T) all.get(i);
            }
        }
        return null;
    }

    /** The server requests since the stream came up whose path contains part. */
    private List<String> requests(String part) {
        List<String> all = StubServer.requests();
        // Only requests at or after mark are kept, matched by substring; "order/placeOrder"
        // matches the call whatever its query.
        return all.subList(mark, all.size()).stream().filter(r -> r.contains(part)).collect(Collectors.toList());
    }

    private static String text(Dialog d, int id) {
        // Casts without a check, so an id that is not a TextView throws ClassCastException.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Clicks the row of a dialog that shows this text. */
    private static void clickRow(Dialog d, String text) {
        // find returns the TextView holding the text; the loop then climbs parents until it
        // reaches a clickable row, because the label itself usually does not take the click.
        View v = find(d.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestHost.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof check sits in the loop condition, so a leaf view that does not match ends
        // the search with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TelevisionVideoView video(HaiMaPlayerWindow player) {
        // Only direct children of play_root_view are scanned, and the first TelevisionVideoView is
        // returned; null if there is none.
        ViewGroup root = player.findViewById(R.id.play_root_view);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TelevisionVideoView) {
                return (TelevisionVideoView) root.getChildAt(i);
            }
        }
        return null;
    }

    /** The messages the player sends to the cloud instance (the stand-in hands each one back). */
    private static List<String> recordSent(HaiMaPlayerWindow player) {
        List<String> sent = new ArrayList<>();
        // The proxy records each onMessage payload and then forwards every call to the same method
        // on the player, so the window still handles messages as before.
        video(player).setHmcpPlayerListener((HmcpPlayerListener) Proxy.newProxyInstance(
                HmcpPlayerListener.class.getClassLoader(), new Class<?>[]{HmcpPlayerListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onMessage")) {
                        sent.add(((Message) args[0]).payload);
                    }
                    return m.invoke(player, args);
                }));
        return sent;
    }

    private static void status(HaiMaPlayerWindow player, int status, String data) {
        // JSONObject.quote makes data a JSON string field; status 13 with {"message":"5"} becomes
        // {"status":13,"data":"{\"message\":\"5\"}"}.
        player.HmcpPlayerStatus("{\"status\":" + status + ",\"data\":" + org.json.JSONObject.quote(data) + "}");
        TestHost.settle();
    }

    @Test
    public void streamAppSignsInAndPlaysThroughThePlayerWindow() {
        HaiMaPlayerWindow player = streamStart();
        // The launcher must hold the same presenter as the singleton, signed in as this test's
        // account, with no loading view left showing.
        assertSame(MainPresenter.getInstance(), Launcher.presenter);
        assertEquals(account.xyAccount, Launcher.presenter.getLoginInfo().getXyAccount());
        assertNotNull(player);
        assertNotNull(video(player));
        assertTrue(Launcher.presenter.isStreamPlaying());
        assertNull(shown(LoadingView.class));
    }

    /** The player's config cannot be had: the user is told and the session ends. */
    @Test
    public void failedPlayerConfigEndsTheSession() {
        // Cloud init is made to fail before entering the game; the finally block restores it so
        // later tests can start a stream.
        StubServer.down(ApiConstant.CLOUD_GAME_INIT, true);
        try {
            enterGame();
            // The session counts as ended once the activity finishes, and the latest toast must
            // match the failure text exactly.
            TestEnv.until(() -> activity.isFinishing());
            assertEquals("云游戏启动失败", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.down(ApiConstant.CLOUD_GAME_INIT, false);
        }
    }

    @Test
    public void failedConfigOfARestartWithNoConfigLeftEndsTheSession() throws Exception {
        HaiMaPlayerWindow player = streamStart();
        // The host starts the SDK again; the config server fails and no config is left.
        Object config = DatConfigManager.getInstance().getConfigBean();
        setField(DatConfigManager.getInstance(), DatConfigManager.class, "configBean", null);
        PreferenceUitl.getInstance(activity).remove("dat_config_bean");
        StubServer.down(ApiConstant.DAT_CONFIG_PARAMS, true);
        try {
            // A second MainActivity stands for the host starting the SDK again; the test expects
            // the running stream and player window to end and the new activity to finish.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestEnv.until(() -> !Launcher.presenter.isStreamPlaying());
            assertFalse(player.isShowing());
            assertTrue(again.isFinishing());
        } finally {
            setField(DatConfigManager.getInstance(), DatConfigManager.class, "configBean", config);
        }
    }

    @Test
    public void vipMallOrdersTheFocusedGoodsOnceIn2sAndPollsTheUnpaidOrder() {
        streamStart();
        CloudVipManager.getInstance().openVipMall();
        TestHost.settle();
        CloudVipDialog mall = shown(CloudVipDialog.class);
        ViewGroup cards = mall.findViewById(R.id.ll_vip_item);
        // Three goods cards; the second one (index 1) is the quarterly card and starts focused.
        assertEquals(3, cards.getChildCount());
        assertEquals("季卡会员", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_vip_name)).getText().toString());
        assertTrue(cards.getChildAt(1).isFocused());

        // Center orders the focused card, so the order for index 1 carries productId=2 and the
        // cashier QR dialog appears.
        TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, requests("order/placeOrder").size());
        assertTrue(requests("order/placeOrder").get(0).contains("productId=2"));
        QRCodeDialog cashier = shown(QRCodeDialog.class);
        assertNotNull(cashier);
        // A second press inside the 2 s window places no new order, so the count stays at 1.
        TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, requests("order/placeOrder").size());
        // After 2000 ms the unpaid order has been polled twice and, with no payment, no success
        // dialog shows.
        TestHost.advance(2000);
        assertEquals(2, requests("order/getOrderInfo").size());
        assertNull(shown(CloudVipSuccessDialog.class));

        // Once the cashier is closed, Center orders again, giving a second placeOrder request.
        TestHost.key(cashier.getWindow(), KeyEvent.KEYCODE_BACK);
        TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, requests("order/placeOrder").size());
        TestHost.key(shown(QRCodeDialog.class).getWindow(), KeyEvent.KEYCODE_BACK);
        TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_BACK);
        assertFalse(mall.isShowing());
    }

    @Test
    public void expiredVipIsPromptedAndAPaidRenewalIsConfirmed() {
        // Created before streamStart so the stub can mark it with a lapsed membership first;
        // enterGame then reuses it.
        account = newAccount();
        stub("__stub/cloud/setVip?xyAccount=" + account.xyAccount + "&userType=1&expireDate=1000");
        HaiMaPlayerWindow player = streamStart();
        // MENU on the player brings up the expired prompt; its left button closes it and opens the
        // mall, which reads as not opened.
        TestHost.key(player.getWindow(), KeyEvent.KEYCODE_MENU);
        CloudVipExpiredDialog expired = shown(CloudVipExpiredDialog.class);
        expired.findViewById(R.id.btn_left).performClick();
        TestHost.settle();
        assertFalse(expired.isShowing());
        CloudVipDialog mall = shown(CloudVipDialog.class);
        assertEquals("会员有效期：未开通", text(mall, R.id.tv_vip_duration));

        TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        // The regex keeps the word characters after orderNo= in the first poll; for example
        // ".../order/getOrderInfo?orderNo=A12&x=1" gives "A12".
        String orderNo = requests("order/getOrderInfo").get(0).replaceAll(".*orderNo=(\\w+).*", "$1");
        // Marking the order paid on the stub makes the next poll see it settled.
        stub("__stub/cloud/markPaid?orderNo=" + orderNo);
        TestHost.advance(2000);
        CloudVipSuccessDialog success = shown(CloudVipSuccessDialog.class);
        // After payment the success dialog shows a date beginning with "20" and the player is
        // switched to 720p.
        assertTrue(text(success, R.id.tv_vip_date).startsWith("会员有效期：20"));
        assertEquals("720p", video(player).resolution.name);
        // Another 2000 ms later the mall has closed on its own.
        TestHost.advance(2000);
        assertFalse(mall.isShowing());

        // The prompt comes once: the membership now reads as running, and the user centre shows no prompt.
        success.findViewById(R.id.btn_ok).performClick();
        // After OK, MENU opens the user centre instead of the expired prompt; the mall opened from
        // there shows an end date.
        TestHost.key(player.getWindow(), KeyEvent.KEYCODE_MENU);
        clickRow(shown(UserCenterDialog.class), "更多");
        clickRow(TestHost.top(), "会员");
        assertTrue(text(shown(CloudVipDialog.class), R.id.tv_vip_duration).endsWith("到期"));
        assertNull(shown(CloudVipExpiredDialog.class));
    }

    @Test
    public void queuePlaceFromTheStreamIsShownUntilReady() {
        HaiMaPlayerWindow player = streamStart();
        // Status 13 with message "5" shows the queue dialog with that number, and status 102 with
        // empty data closes it.
        status(player, 13, "{\"message\":\"5\"}");
        QueueDialog queue = shown(QueueDialog.class);
        assertEquals("5", text(queue, R.id.tv_queue_num));
        status(player, 102, "");
        assertFalse(queue.isShowing());
    }

    @Test
    public void fileFromTheCloudIsRebuiltAndAWrongMd5Refused() throws Exception {
        HaiMaPlayerWindow player = streamStart();
        byte[] data = "{\"notice\":\"云存档\"}".getBytes("UTF-8");
        String base64 = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        // %032x pads to 32 hex digits, because BigInteger drops leading zeros; a digest starting
        // with byte 0x00 would otherwise give only 30 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        // The handle feeds each text back into player.onMessage, so the file goes through the same
        // path as messages from the cloud.
        FileSyncManager.SendHandle cloud = text -> player.onMessage(new Message(text));

        FileSyncManager.getInstance().sendBase64File("/data/game/save.json", md5, base64, cloud);
        // The copy lands under files/cloudfilepath followed by the cloud's absolute path.
        File copy = new File(activity.getFilesDir(), "cloudfilepath/data/game/save.json");
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        // Only the first hex digit changes, to '1' if it was '0' and to '0' otherwise, so the sum
        // differs by one digit; for example "0a3f…" becomes "1a3f…".
        String wrong = (md5.charAt(0) == '0' ? "1" : "0") + md5.substring(1);
        FileSyncManager.getInstance().sendBase64File("/data/game/other.json", wrong, base64, cloud);
        // With the wrong MD5 nothing is written at the target path.
        assertFalse(new File(activity.getFilesDir(), "cloudfilepath/data/game/other.json").exists());
    }

    @Test
    public void cloudGameGetsTheLoginAndExitStopsTheGame() {
        HaiMaPlayerWindow player = streamStart();
        // Recording starts after streamStart, so only messages sent from here on are counted.
        List<String> sent = recordSent(player);
        player.onMessage(new Message("{\"event\":\"login\"}"));
        TestHost.settle();
        // The login event gets exactly one reply, a loginResult carrying this account, and the
        // presenter's login status becomes 1.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("{\"event\":\"loginResult\""));
        assertTrue(sent.get(0).contains("\"xyAccount\":\"" + account.xyAccount + "\""));
        assertEquals(1, Launcher.presenter.getLoginInfo().getLoginStatus());

        // the game in the cloud asks to exit
        player.onMessage(new Message("{\"event\":\"logout\",\"value\":{\"type\":0}}"));
        TestHost.settle();
        try {
            TestHost.top().findViewById(R.id.btn_alert_ok).performClick();
        } catch (SecurityException exitKept) {
            // not reached: a stream app only finishes its Activity
        }
        // Confirming the exit alert closes the player window and finishes the activity.
        assertFalse(player.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cloudInstanceSendsLoginAndLogoutOverIpc() {
        // In the cloud role the host starts without entering a game, and showExit(1) is called
        // directly.
        runAs("cloud");
        activity = TestHost.start();
        Launcher.getInstance().showExit(1);
        TestHost.settle();
        List<String> sent = new ArrayList<>();
        // Broadcasts are read in the order sent; only those with IPCServer.ACTION_SEND count.
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (IPCServer.ACTION_SEND.equals(i.getAction())) {
                sent.add(i.getStringExtra(IPCServer.EXTRA_MESSAGE));
            }
        }
        // Login must come before logout, and the logout type matches the argument given to
        // showExit.
        assertEquals(Arrays.asList("{\"event\":\"login\"}", "{\"event\":\"logout\",\"value\":{\"type\":1}}"), sent);
    }

    @Test
    public void downloadAndInstallPromptsAndARefusalReportsTheDevice() throws Exception {
        runAs("stream");
        activity = TestHost.start();
        // No streamStart here, so mark is set by hand before the dialogs run.
        mark = StubServer.requests().size();
        AtomicInteger downloads = new AtomicInteger();
        // The callback counts clicks; one click on download must call it once and close the tips
        // dialog.
        DownloadTipsDialog tips = new DownloadTipsDialog(activity, downloads::incrementAndGet);
        tips.show();
        tips.findViewById(R.id.btu_download).performClick();
        assertEquals(1, downloads.get());
        assertFalse(tips.isShowing());

        DownloadDialog progress = new DownloadDialog(activity, null);
        progress.show();
        // 2048 is shown as "2.0MB/s", that is divided by 1024 with one decimal, and 45 goes both
        // into the label and onto the progress bar.
        progress.setDownloadInfo(45, 2048);
        TestHost.settle();
        assertEquals("45%", text(progress, R.id.tv_progress));
        assertEquals("2.0MB/s", text(progress, R.id.tv_download_speed));
        assertEquals(45, ((ProgressBar) progress.findViewById(R.id.pb_download_progress)).getProgress());
        // Reaching 100 closes the progress dialog.
        progress.setDownloadInfo(100, 512);
        TestHost.settle();
        assertFalse(progress.isShowing());

        File apk = new File(activity.getFilesDir(), "game.apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // setLength grows the file to 41943041 bytes without writing data; at this size the
            // install dialog hides its refuse button.
            f.setLength(41943041L);
        }
        InstallDialog install = new InstallDialog(activity, apk);
        install.show();
        assertEquals(View.GONE, install.findViewById(R.id.btu_refuse_install).getVisibility());
        install.findViewById(R.id.btu_install).performClick();
        // Install starts an ACTION_VIEW activity.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        InstallDialog again = new InstallDialog(activity, apk);
        again.show();
        again.findViewById(R.id.btu_refuse_install).performClick();
        // The server prefix is stripped from the configured upload URL so the path matches entries
        // in the request log; until waits because the upload is asynchronous.
        String path = com.lordalia.stvgamesdk.plugin.cloud.comment.Config.UPLOAD_DEVICE_INFO.substring(TestEnv.server().length());
        TestEnv.until(() -> !requests(path).isEmpty());
        // Refusing reports the device's Android id as uuid, deletes the APK and closes the dialog.
        assertTrue(requests(path).get(0).contains("uuid=" + MQTTHelper.getAndroidId()));
        assertFalse(apk.exists());
        assertFalse(again.isShowing());
    }

    @Test
    public void playerKeysResetTheIdleTimerAndMenuSwitchesResolution() {
        HaiMaPlayerWindow player = streamStart();
        // Twice 29 minutes with a key in between makes 58 minutes in all, but never 30 without a
        // key, so the stream is still playing.
        TestHost.advance(29 * 60_000);
        TestHost.key(player.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT);
        TestHost.advance(29 * 60_000);
        assertTrue(Launcher.presenter.isStreamPlaying());

        TestHost.key(player.getWindow(), KeyEvent.KEYCODE_MENU);
        clickRow(shown(UserCenterDialog.class), "更多");
        clickRow(TestHost.top(), "画质调整");
        // The resolution dialog is reached through the user centre's more and picture-quality
        // rows, and choosing 320p changes the video view's resolution.
        shown(ResolutionSelectDialog.class).findViewById(R.id.btu_320p).performClick();
        TestHost.settle();
        assertEquals("320p", video(player).resolution.name);

        // No key for 30 minutes: the session ends.
        TestHost.advance(30 * 60_000);
        assertFalse(Launcher.presenter.isStreamPlaying());
        assertTrue(activity.isFinishing());
    }
}
