/*
 * Covers parts of the SDK that the main flow never reaches. Parts that some class does open are
 * reached from a signed-in start and the user centre. The others are built directly on an activity
 * from StartJobsTest.launch and driven through their own public calls. offerUpdate switches an
 * update offer on the test server on and off. Every test that switches one on switches it off
 * again in a finally block, so the offer does not carry over into later tests. HallView stands in
 * for the game-hall screen and records, as strings, each presenter callback that the
 * hall-presenter test checks.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.m.model.DownloadResult;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.p.CheckYGameHallPresenter;
import com.lordalia.stvgamesdk.plugin.p.OpenYGameHallPresenter;
import com.lordalia.stvgamesdk.plugin.p.YGameHallApkDownloadPresenter;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.UpdateHelper;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;
import com.lordalia.stvgamesdk.plugin.v.dialog.CounterpartConfigDialog;
import com.lordalia.stvgamesdk.plugin.widgets.YSpinner;
import com.lordalia.stvgamesdk.plugin.windows.DownloadPluginDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideMenuWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserAddQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMessageDialog;
import com.lordalia.stvgamesdk.plugin.windows.testDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.click;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.openUserCentre;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts nothing in the program starts. Those a written class starts run
 * from the start; the others do their work through their own public call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class UnstartedPartsTest {

    @After
    public void tearDown() {
        TestHost.release();
    }

    /**
     * Posts key and on ("1" or "0") as a form to the server's __stub/update-offer route. The call
     * is synchronous and the response is closed unread, so its status is never checked.
     */
    static void offerUpdate(String key, boolean on) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(TestEnv.server() + "__stub/update-offer")
                .post(new FormBody.Builder().add("key", key).add("on", on ? "1" : "0").build()).build()).execute().close();
    }

    // ---- started by a written class: run from the start ----

    @Test
    public void floatButtonWeakensWhenIdleAndMenuFirstRestoresIt() throws Exception {
        StartJobsTest.signedInStart();
        assertTrue(FloatMenuBtnWindow.isFloatShowing());
        assertTrue(UserCentreJobsTest.floatButton().isAttachedToWindow());
        // Lets 3.1 s of wall-clock time pass and then advances TestHost's clock by 1.5 s, so idle
        // time has passed on both before the weakened state is checked.
        Thread.sleep(3100);
        TestHost.advance(1500);
        assertTrue(FloatMenuBtnWindow.isFloatingWeaken());
        // On a weakened button, this first MENU press must only restore the button: the next two
        // asserts check that the user centre stayed closed and the weakening was cleared.
        TestHost.key(Launcher.activity.getWindow(), KeyEvent.KEYCODE_MENU);
        TestHost.advance(500);
        assertFalse(TestHost.top() instanceof UserCenterDialog);
        assertFalse(FloatMenuBtnWindow.isFloatingWeaken());
        // Keeps a further 600 ms of wall-clock gap before openUserCentre sends its own MENU press.
        Thread.sleep(600);
        openUserCentre();
    }

    @Test
    public void profileQqRowOpensAddQqWhichSavesTheNumber() {
        Store.Account a = StartJobsTest.signedInStart();
        openUserCentre();
        // Opens the profile from the user-centre header. Each settle lets the next dialog reach
        // the top before it is read.
        TestHost.top().findViewById(R.id.rl_userinfo).performClick();
        TestHost.settle();
        TestHost.top().findViewById(R.id.item_qq).performClick();
        TestHost.settle();
        Dialog qq = TestHost.top();
        assertTrue(qq instanceof UserAddQQDialog);
        ((EditText) qq.findViewById(R.id.et_qq)).setText("12345678");
        qq.findViewById(R.id.btn_ok).performClick();
        // The number is sent to the server asynchronously, so the test waits until the account's
        // extra map holds "qq" = "12345678".
        TestEnv.until(() -> "12345678".equals(a.extra.get("qq")));
    }

    @Test
    public void moreGamesRowOpensTheGamesQrCode() throws Exception {
        StartJobsTest.signedInStart();
        openUserCentre();
        // The games row may sit directly on the user centre or inside its "more" list, and this
        // check handles both layouts.
        if (text(TestHost.top().getWindow().getDecorView(), "更多游戏") == null) {
            click("更多");
        }
        click("更多游戏");
        // The games are loaded after the window opens, so the test waits until the grid holds at
        // least one entry before clicking.
        TestEnv.until(() -> ((android.widget.GridView) TestHost.top().findViewById(R.id.gv_games)).getCount() > 0);
        android.widget.GridView games = TestHost.top().findViewById(R.id.gv_games);
        // Passes no view and id 0, so the click reaches the grid's item listener for position 0,
        // the first game.
        games.performItemClick(null, 0, 0);
        TestHost.settle();
        Dialog qr = TestHost.top();
        assertTrue(qr instanceof GameQrCodeDialog);
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_game_qr_code)).getDrawable());
    }

    // ---- started by nothing: their own public call ----

    @Test
    public void updateHelperDownloadsAnOfferedPluginAndShowsItsDialog() throws Exception {
        Activity activity = StartJobsTest.launch(0, "test");
        // Switches on the offer under key "2" before init, since init is expected to find an
        // offered plugin and show its download dialog.
        offerUpdate("2", true);
        try {
            UpdateHelper.getInstance().init(activity);
            TestEnv.until(() -> TestHost.top() instanceof DownloadPluginDialog);
        } finally {
            // Runs even if the wait times out, so the server never keeps offering the plugin to
            // later tests.
            offerUpdate("2", false);
        }
    }

    @Test
    public void counterpartDialogFillsItsChoicesAndAutoFightStopsWithoutANextChapter() {
        Activity activity = StartJobsTest.launch(0, "test");
        // Builds a scene holding a single game object, btn_pow_3, at (296, 418), parsed with
        // GsonUtil into the MapInformation the dialog and AutoFightUtils both use.
        String scene = "{\"UIName\":\"power_layer_4\",\"ScanFrom\":2,\"GameObjects\":[{\"Name\":\"btn_pow_3\",\"BtnName\":\"btn_pow_3\",\"PX\":296,\"PY\":418}]}";
        MapInformation map = GsonUtil.parseJsonToBean(scene, MapInformation.class);
        CounterpartConfigDialog dialog = new CounterpartConfigDialog(activity);
        dialog.setMapInformation(map);
        dialog.show();
        // The dialog's choices come from a presenter's fetch, so the test waits until that
        // presenter holds data and then settles before reading the spinner.
        TestEnv.until(() -> dialog.getPresenter("presenter_get_hang_up_config").getData() != null);
        TestHost.settle();
        YSpinner modes = dialog.findViewById(R.id.spinner_counterpart);
        assertNotNull(text(modes, "单人副本"));

        // Exactly one match is expected, because the scene holds a single object named btn_pow_3.
        assertEquals(1, AutoFightUtils.getInstance().findButtonFromMap(map, "btn_pow_3", false).size());
        // btn_next is not in the scene, so auto-fight must stop. It toasts and tells the host that
        // counterpart hang-up is off, as the next two asserts check.
        AutoFightUtils.getInstance().sendClickEvent(map, "btn_next", false);
        TestHost.settle();
        assertEquals("请完成相关章节", ShadowToast.getTextOfLatestToast());
        assertTrue(StartJobsTest.host.has("onPluginMessage {\"type\":\"counterpartHangup\",\"open\":false}"));
    }

    @Test
    public void userMessageDialogListsTheServersMessages() {
        Activity activity = StartJobsTest.launch(0, "test");
        UserMessageDialog dialog = new UserMessageDialog(activity);
        dialog.show();
        // The message is fetched after show, so the test waits for the content text and only then
        // checks the title, which arrives with it.
        TestEnv.until(() -> "欢迎回来".equals(((TextView) dialog.findViewById(R.id.tv_message_content)).getText().toString()));
        assertEquals("系统通知", ((TextView) dialog.findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void scoreGuideMenuAndTestDialogShowAndClose() {
        Activity activity = StartJobsTest.launch(0, "test");
        ScoreGuideMenuWindow guide = new ScoreGuideMenuWindow(activity);
        // Set before show; after settling, the guide box's translationY must equal this 40,
        // compared with zero tolerance.
        guide.setItemTop(40);
        guide.show();
        TestHost.settle();
        assertEquals(40f, guide.findViewById(R.id.menu_guide_box).getTranslationY(), 0f);
        guide.dismiss();

        testDialog any = new testDialog(activity);
        any.show();
        // A DPAD_DOWN key sent to the test dialog's window must close it.
        TestHost.key(any.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(any.isShowing());
    }

    /** The game-hall screen: records what the presenters tell it. */
    static final class HallView implements ICounterpartHangUpView {
        /**
         * Copy-on-write, so the test thread can poll calls while presenter callbacks append to it,
         * whichever thread the callbacks run on.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Holds the most recent result passed to onDownloadResult; null until the first one
         * arrives.
         */
        DownloadResult download;

        /**
         * The state switcher, progress and dialog-dismissal callbacks are accepted and ignored;
         * only the methods that append to calls are recorded.
         */
        public void showStateSwitcher(int s) {
        }

        public void showProgressDialog(CharSequence t, CharSequence m, int style, int max, int progress, boolean c) {
        }

        public void showToast(CharSequence msg) {
            calls.add("toast " + msg);
        }

        public void dismissAllDialogs() {
        }

        public void onYGameHallNotDownload(String url) {
            calls.add("notDownload " + url);
        }

        public void onYGameHallNotInstalled(String path) {
            calls.add("notInstalled " + path);
        }

        public void onLaunchNotFromYGameHall() {
            calls.add("notFromHall");
        }

        public void onCheckSuccess() {
            calls.add("checkSuccess");
        }

        public void onLaunchedYGameHall() {
            calls.add("launched");
        }

        public void onDownloadResult(DownloadResult result) {
            download = result;
            calls.add("download");
        }
    }

    @Test
    public void gameHallPresentersCheckDownloadAndOpenTheHall() throws Exception {
        Activity activity = StartJobsTest.launch(0, "test");
        HallView view = new HallView();
        // Offers the hall package, so the check presenter reports it as not downloaded and passes
        // on the download URL.
        offerUpdate("com.lordalia.norlalor", true);
        try {
            new CheckYGameHallPresenter(view).start();
            TestEnv.until(() -> !view.calls.isEmpty());
        } finally {
            offerUpdate("com.lordalia.norlalor", false);
        }
        // The first callback recorded. It must be notDownload followed by the URL the check
        // presenter received.
        String call = view.calls.get(0);
        assertTrue(call, call.startsWith("notDownload http"));

        YGameHallApkDownloadPresenter download = new YGameHallApkDownloadPresenter(view);
        download.setmDownloadUrl(call.substring("notDownload ".length()));
        download.start();
        TestEnv.until(() -> view.download != null);
        assertTrue(view.download.toString(), view.download.toString().contains("downloadSuccess=true"));
        // The download must have landed as gec.zip in FileUtil's apk download folder.
        assertTrue(new File(com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.getApkDownloadDir(), "gec.zip").isFile());

        ComponentName hall = new ComponentName("com.lordalia.norlalor", "com.lordalia.norlalor.Main");
        // Registers the hall's main activity with a MAIN/LAUNCHER filter in the shadow package
        // manager, so the open presenter can resolve a launch intent for the package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(hall);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(hall, filter);
        new OpenYGameHallPresenter(view).start();
        TestEnv.until(() -> view.calls.contains("launched"));
        // After launched is reported, the next started intent must target the hall package, and
        // the host activity must be finishing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lordalia.norlalor", started.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }
}
