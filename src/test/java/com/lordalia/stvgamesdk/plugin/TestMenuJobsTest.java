/*
 * Drives the rows of MainActivity's test menu on a landscape TV configuration, each test starting
 * the program through TestHost and then picking one row by its label through StartJobsTest.row.
 * Each test checks what the row leaves behind: the window now on top, a toast, a file on disk, or
 * a started intent. Tests that look at network traffic share the StubServer request log, so they
 * first note its size and then match only requests logged after that mark. The tearDown release
 * runs after every test.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows of MainActivity's test menu, each picked after the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class TestMenuJobsTest {

    /**
     * Runs after every test, whether it passes or fails, so each TestHost.start in this class is
     * always paired with a release.
     */
    @After
    public void tearDown() {
        TestHost.release();
    }

    /**
     * Casts the found view to EditText, so an id that is missing from the dialog fails with a
     * NullPointerException and a non-text view fails with a ClassCastException.
     */
    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void certificationRowRefusesAnEmptyNameAndSendsAValidPair() {
        TestHost.start();
        Dialog before = TestHost.top();
        // Picking this row must not open a window: the assertSame below checks that the top dialog
        // is still the one that was on top right after the start.
        StartJobsTest.row("自动挂机");
        assertSame(before, TestHost.top());
        StartJobsTest.row("问卷");
        Dialog form = TestHost.top();
        assertTrue(form instanceof CertificationDialog);
        // Marks the log position, so requested(from, …) only counts requests made after the form
        // opened and not those made during the start.
        int from = StubServer.requests().size();
        String path = StartJobsTest.path(ApiConstant.CERTIFICATION_REAL_NAME);
        // With both fields empty, the name is checked first, so the toast asks for the real name
        // and not for the ID number.
        StartJobsTest.click(form, R.id.btn_cert_submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_real_name, "张三");
        StartJobsTest.click(form, R.id.btn_cert_submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Neither of the two refused submissions may have reached the certification path.
        assertFalse(StartJobsTest.requested(from, path));
        type(form, R.id.et_id_card, "11010519491231002X");
        StartJobsTest.click(form, R.id.btn_cert_submit);
        // The valid pair is sent asynchronously, so the test waits until both the path and the
        // idCard field appear among the requests made after the mark.
        TestEnv.until(() -> StartJobsTest.requested(from, path + " ") && StartJobsTest.requested(from, "idCard=11010519491231002X"));
    }

    @Test
    public void payRowBacksTheTestOrderUpAndOpensTheCashier() {
        TestHost.start();
        // Taken before the row is picked, so the backup-order request counted below is one this
        // row caused.
        int from = StubServer.requests().size();
        StartJobsTest.row("测试支付");
        // The cashier is a paylib QRCodeDialog and appears only later, so the test waits for it
        // instead of checking the top window at once.
        TestEnv.until(() -> TestHost.top() instanceof com.lordalia.paylib.pay.QRCodeDialog);
        assertTrue(StartJobsTest.requested(from, StartJobsTest.path(com.lordalia.paylib.net.ApiConstant.BACKUP_ORDER_CODE)));
    }

    @Test
    public void deviceInfoRowShowsTheQueueOf20() {
        TestHost.start();
        StartJobsTest.row("设备信息");
        Dialog queue = TestHost.top();
        assertTrue(queue instanceof QueueDialog);
        assertEquals("20", ((TextView) queue.findViewById(R.id.tv_queue_num)).getText().toString());
    }

    @Test
    public void syncFileRowSendsTheFileRoundOrToastsWhenAbsent() throws Exception {
        MainActivity activity = TestHost.start();
        StartJobsTest.row("同步文件");
        // No mirror file exists yet, so this first pick of the row must only toast and copy
        // nothing.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        String logical = "/data/data/" + activity.getPackageName() + "/files/notices.json";
        // Nests the whole logical path under filesDir/cloudfilepath. For example,
        // "/data/data/<pkg>/files/notices.json" becomes
        // filesDir/cloudfilepath/data/data/<pkg>/files/notices.json.
        File mirror = new File(activity.getFilesDir(), "cloudfilepath" + logical);
        // The nested folders do not exist yet, and Files.write throws NoSuchFileException when the
        // parent folder is missing.
        mirror.getParentFile().mkdirs();
        Files.write(mirror.toPath(), "{\"notices\":[1]}".getBytes(StandardCharsets.UTF_8));
        StartJobsTest.row("同步文件");
        // FileSyncManager decides where the logical path lands, so the test asks it for the
        // destination instead of building the path itself.
        File dest = new File(com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager.getInstance().getCloudFile(logical));
        assertTrue(dest.getPath(), dest.isFile());
        assertEquals("{\"notices\":[1]}", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void giftRowOpensTheAccountSyncQr() {
        StartJobsTest.signedInStart();
        int from = StubServer.requests().size();
        StartJobsTest.row("游戏礼包");
        // The QR request is made after the window opens, so the window type is asserted at once
        // while the request is waited for.
        assertTrue(TestHost.top() instanceof CountSyncWindow);
        TestEnv.until(() -> StartJobsTest.requested(from, StartJobsTest.path(ApiConstant.INFO_QRCODE)));
    }

    @Test
    public void exchangeRowShowsTheServersRulesAndScore() {
        Store.Account a = StartJobsTest.signedInStart();
        // The account's score is changed after sign-in. The wait below passes only if the exchange
        // window's total shows this new value of 120.
        a.score = 120;
        StartJobsTest.row("积分兑换");
        Dialog exchange = TestHost.top();
        assertTrue(exchange instanceof ExchangeWindow);
        TestEnv.until(() -> ((TextView) exchange.findViewById(R.id.tv_total_score)).getText().toString().contains("120"));
        assertTrue(((android.view.ViewGroup) exchange.findViewById(R.id.ll_rules)).getChildCount() > 0);
    }

    @Test
    public void logRowListsTheHttpExchangesSoFar() {
        // Written before TestHost.start, so the flag is already stored when the log row is picked.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("log_window_open", true);
        TestHost.start();
        StartJobsTest.row("日志");
        Dialog log = TestHost.top();
        assertTrue(log instanceof LogWindow);
        ListView list = log.findViewById(R.id.lv_logs);
        // ORs over every list item: the test passes if at least one logged exchange mentions the
        // config-params path. An empty list leaves the flag false and fails.
        boolean config = false;
        for (int i = 0; i < list.getCount(); i++) {
            config |= String.valueOf(list.getItemAtPosition(i)).contains(StartJobsTest.path(ApiConstant.DAT_CONFIG_PARAMS));
        }
        assertTrue(config);
    }

    @Test
    public void installRowCopiesTheAssetApkAndStartsTheInstaller() {
        MainActivity activity = TestHost.start();
        StartJobsTest.row("测试安装apk");
        File apk = new File(activity.getFilesDir(), "norlalor/sdk/download/apks/XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk");
        assertTrue(apk.isFile());
        // Returns and removes the next intent the application started, or null if there is none,
        // which assertNotNull catches.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void videoRowPlaysTheAddressTypedIn() {
        TestHost.start();
        StartJobsTest.row("测试视频播放");
        Dialog player = TestHost.top();
        assertTrue(player instanceof PlayerDialog);
        // The address points at the test server's video.mp4 and is typed into the player's URL
        // field before play is pressed.
        type(player, R.id.et_url, TestEnv.server() + "video.mp4");
        StartJobsTest.click(player, R.id.btn_play);
        VideoView video = player.findViewById(R.id.video_view);
        // Robolectric's shadow records the state the VideoView was put in, so START means play
        // reached start() on the view.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());
    }
}
