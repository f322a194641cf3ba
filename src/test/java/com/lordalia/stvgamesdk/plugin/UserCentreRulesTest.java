/*
 * Robolectric tests, run on a TV-sized landscape screen, check the refusals and limits that the
 * user-centre flows enforce. Each test signs in against the stub server through helpers shared
 * with UserCentreJobsTest. It then drives the interface by clicking labelled views or sending
 * remote keys, and asserts on toasts, open dialogs, saved preferences, fields of the stored
 * account, or the requests the stub server recorded. Tests that change server configuration or
 * preferences restore them in a finally block, and tearDown resets the shared state after every
 * test.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.ad.GameNoticeWindow;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneDialog;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameMonitorWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.Store;

import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.account;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.click;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.map;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.onlineConfig;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.openUserCentre;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.remote;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.server;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.signIn;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.text;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.toast;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.top;
import static com.lordalia.stvgamesdk.plugin.UserCentreJobsTest.untilTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and refusals the user-centre jobs rest on, each run from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UserCentreRulesTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Resets the shared static and stored state after every test, so each test starts from the
        // program's start whether it passed or failed.
        UserCentreJobsTest.cleanUp();
    }

    /**
     * Scans every dialog Robolectric has recorded as shown. A dialog that was dismissed stays in
     * that list, so it counts only if it is of the given type and still showing; otherwise this
     * returns false.
     */
    static boolean shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Score exchange: a fresh account (no point earned, no task done), then too little score: both refused, nothing changes hands. */
    @Test
    public void exchangeIsRefusedWithoutTaskOrEnoughScore() {
        Store.Account a = account();
        signIn(a);
        openUserCentre();
        click("每日任务");
        click("积分兑换");
        // A fresh account is refused for having done no task, which is the first refusal the
        // exchange gives.
        click("小额兑换\n100积分 = 10y币");
        assertEquals("请参与积分任务，再兑换积分", toast());
        // Writing the score straight into the stored account makes the next attempt see 50, which
        // is below the 100 points the small exchange costs, so the score refusal follows.
        a.score = 50;
        click("小额兑换\n100积分 = 10y币");
        assertEquals("剩余积分不足", toast());
        // Nothing changed hands: the score is still 50 and the y-coin balance is still 0, compared
        // with a zero delta because it is a double.
        assertEquals(50, a.score);
        assertEquals(0, a.yCoin, 0);
    }

    /** Secret questions: a wrong answer is refused and the check stays open; too many wrong ones close it. */
    @Test
    public void wrongSecretAnswerIsRefused() {
        Store.Account a = account();
        // The stored answers are keyed by question id (1, 3 and 6), and the LinkedHashMap keeps
        // them in that order.
        a.extra.put("protect", new java.util.LinkedHashMap<>(map("1", "李梅", "3", "杭州", "6", "小白")));
        signIn(a);
        openUserCentre();
        remote(TestHost.top().getWindow(), KeyEvent.KEYCODE_DPAD_CENTER); // OK on the header (focused)
        click("修改密码");
        UserSecretQuestionDialog check = top(UserSecretQuestionDialog.class);
        // Two answers are right, but the birthplace is given as 上海 where 杭州 is stored, so the
        // check must fail.
        UserCentreJobsTest.answer(check, map("您母亲的姓名是？", "李梅", "您的出生地是？", "上海", "您的宠物叫什么？", "小白"));
        check.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        assertNotNull(text(TestHost.top(), "请输入正确的密保答案"));
        // The store counts each wrong attempt on the account, which is where the limit below is
        // read from.
        assertEquals(1, a.extra.get("protectFailures"));
        // Closing the error message leaves the question dialog open for another try.
        click("确定");
        assertTrue(check.isShowing());

        // Raising the stored count to 5 makes the next wrong attempt hit the limit, so that
        // dismissal also closes the check.
        a.extra.put("protectFailures", 5);
        check.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        assertNotNull(text(TestHost.top(), "错误次数过多，请明天再试"));
        click("确定");
        assertFalse(check.isShowing());
    }

    /** Resolution: 720p is for members; anyone else gets the upsell hint and keeps the resolution. */
    @Test
    public void resolution720pNeedsVip() throws ReflectiveOperationException {
        try {
            // The stream is ended both before the test and in the finally block, so no other
            // account's member state carries into this test or out of it.
            UserCentreJobsTest.endStream(); // a new process: no VIP state of another account cached
            Dialog picker = UserCentreJobsTest.streamResolutionPicker(account());
            click("超清 720P");
            Dialog hint = untilTop(DurationHintSingleDialog.class);
            assertEquals("高清画质为会员专享哦", ((TextView) hint.findViewById(R.id.tv_hint_player)).getText().toString());
            // The launcher's resolution index is still 1, so choosing 720P was not applied for a
            // non-member.
            assertEquals(1, Launcher.resolutionIndex);
            assertTrue(picker.isShowing());
        } finally {
            UserCentreJobsTest.cleanUp();
            UserCentreJobsTest.endStream();
        }
    }

    /** Notices: "not today" closes them and keeps them away for the day; a day later they come again. */
    @Test
    public void noticesHiddenForTheDay() {
        String base = TestEnv.server();
        // Points the notices at an image and a page on the stub server; calling notices() with no
        // arguments in the finally block removes them.
        UserCentreJobsTest.notices(base + "static/guide_bg.png", base + "h5/first");
        try {
            signIn();
            Dialog notice = untilTop(GameNoticeWindow.class);
            View checkBox = notice.findViewById(R.id.guide_check_box);
            TestEnv.until(checkBox::isShown);
            // DPAD_DOWN moves focus from the notice onto the "not today" box, and DPAD_CENTER then
            // ticks it and closes the notice.
            remote(notice.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(checkBox.isFocused());
            remote(notice.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            // Advances the clock by 600 ms so the delayed dismissal has run.
            TestHost.advance(600);
            assertFalse(notice.isShowing());
            PreferenceUitl prefs = PreferenceUitl.getInstance(Launcher.activity);
            assertTrue(prefs.getBoolean("not_show_today", false));

            // A second check within the same day must not bring the notice back.
            NoticeManager.getInstance().checkNotice(); // as the next login does
            TestHost.advance(600);
            assertFalse(shown(GameNoticeWindow.class));
            // Moves the saved time 25 hours into the past, more than a day, so the next check
            // shows the notice again.
            prefs.saveLong("no_show_today_time", System.currentTimeMillis() - 25 * 3600_000L);
            NoticeManager.getInstance().checkNotice();
            untilTop(GameNoticeWindow.class);
        } finally {
            UserCentreJobsTest.notices();
        }
    }

    /** The game guide: after three showings it no longer comes. */
    @Test
    public void handbookShownAtMostThreeTimes() {
        // Adds guide "0" to the stub server's guide list so there is a guide to show; the finally
        // block removes it.
        Map<String, Object> guides = server("CoreRoutes", "GUIDES");
        Map<String, Object> guide = new HashMap<>();
        guide.put("title", "新手指南");
        guides.put("0", guide);
        try {
            // Saving a count of 3 showings before sign-in puts the player at the limit already.
            PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveInt("showTimes", 3);
            int from = StubServer.requests().size();
            signIn();
            TestHost.advance(1000);
            assertFalse(shown(GameHandbookWindow.class));
            // Only requests made since sign-in are inspected. None of them asks for appGuidance,
            // so the limit is applied before the server is asked.
            assertTrue(StubServer.requests().subList(from, StubServer.requests().size()).stream()
                    .noneMatch(r -> r.contains("appGuidance")));
        } finally {
            guides.remove("0");
        }
    }

    /** Guide to the phone: not for a player who moved this game to the phone or chose "not today" within the day. */
    @Test
    public void guideToPhoneRespectsThePlayersChoices() {
        // Turns the phone guide on in the configuration; the finally block turns it off.
        UserCentreJobsTest.guideConfig(true);
        try {
            signIn();
            PreferenceUitl prefs = PreferenceUitl.getInstance(Launcher.activity);
            // The flag for this game having moved to the phone alone keeps the guide away.
            prefs.saveBoolean("USE_IPHONE_0", true);
            Launcher.getInstance().getAdControl().showGuide();
            TestHost.settle();
            assertFalse(shown(Guide2PhoneDialog.class));
            prefs.remove("USE_IPHONE_0");
            prefs.saveBoolean("not_show_today", true);
            // The "not today" flag saved with the current time keeps the guide away.
            prefs.saveLong("no_show_today_time", System.currentTimeMillis());
            Launcher.getInstance().getAdControl().showGuide();
            TestHost.settle();
            assertFalse(shown(Guide2PhoneDialog.class));
            // With the flag cleared but the timestamp still current, the guide shows, so the flag
            // itself decides.
            prefs.saveBoolean("not_show_today", false);
            Launcher.getInstance().getAdControl().showGuide();
            untilTop(Guide2PhoneDialog.class);
        } finally {
            UserCentreJobsTest.guideConfig(false);
        }
    }

    /** Coupon mall: a free coupon is claimed once; a second claim is refused while the first is unused. */
    @Test
    public void freeCouponIsClaimedOnce() {
        Store.Account a = signIn();
        openUserCentre();
        click("更多");
        click("代金券");
        click("免费领取");
        // The second click on the same coupon is refused, and the account still holds exactly one
        // coupon.
        click("免费领取");
        assertNotNull(text(TestHost.top(), "该优惠券已领取"));
        assertEquals(1, ((List<?>) a.extra.get("coupons")).size());
    }

    /** Questionnaire: it is not sent before every question has an answer. */
    @Test
    public void questionnaireNeedsEveryAnswer() {
        Store.Account a = signIn();
        openUserCentre();
        click("更多");
        click("调查问卷");
        click("女");
        click("休闲益智");
        // Only the first two questions are answered, so submitting names question 3 and stores no
        // answers.
        click("提交");
        assertEquals("请完成第3题", toast());
        assertNull(a.extra.get("questionnaireAnswers"));
    }

    /** Launch monitor: a long last run is no failed start; below the limit the game starts on. */
    @Test
    public void longRunIsNoFailedStart() {
        PreferenceUitl prefs = UserCentreJobsTest.earlierRuns(2, 10);
        UserCentreJobsTest.start();
        TestEnv.until(() -> Launcher.getInstance().getUserLogin() != null);
        // The failure count that was set up before the start is still 2 afterwards, so this start
        // added no failure and the monitor window stays away.
        assertEquals(2, prefs.getInt("game_launch_fail_count", 0));
        assertFalse(shown(GameMonitorWindow.class));
    }

    /** Game resources: resources of the server's version already in place are not fetched again. */
    @Test
    public void currentGameResourcesAreNotFetched() throws Exception {
        // Clears the GameConfigManager singleton through reflection so the next start reads the
        // files written below.
        UserCentreJobsTest.field(com.lordalia.stvgamesdk.plugin.utils.GameConfigManager.class, "instance").set(null, null);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        new File(files, "res").mkdirs();
        write(new File(files, "res/TVControl.js"), "var TVControl = {version: 2};");
        // The local config declares version 2 and lists the one resource file written just above.
        write(new File(files, "gec.json"), "{\"version\":2,\"engine\":1,\"resFiles\":[{\"name\":\"TVControl\",\"path\":\"res/TVControl.js\"}]}");
        int from = StubServer.requests().size();
        UserCentreJobsTest.start();
        // Waits until the start has reported local version 2 in a resType=3 request, then lets
        // pending work finish.
        TestEnv.until(() -> StubServer.requests().subList(from, StubServer.requests().size()).stream()
                .anyMatch(r -> r.contains("resType=3") && r.contains("verInt=2")));
        TestHost.settle();
        // No request since the start fetched gec.zip, so resources already at the server's version
        // are kept.
        assertTrue(StubServer.requests().subList(from, StubServer.requests().size()).stream()
                .noneMatch(r -> r.contains("gec.zip")));
    }

    /**
     * Writes the text as UTF-8 bytes and replaces any existing file; try-with-resources closes the
     * stream even when the write fails.
     */
    static void write(File f, String text) throws java.io.IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
