package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.giftmoudle.CopyBoardDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.NoticeMessageDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user-centre jobs, each run from the program's start (a 1080p TV, remote keys). */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UserCentreJobsTest {
    private static final AtomicInteger SEQ = new AtomicInteger();

    // ---- the program's start and sign-in ----

    /** A fresh account of the stand-in server, with a phone (else a bind-phone hint follows each login). */
    static Store.Account account() {
        TestEnv.server();
        Store.Account a = Store.register("uc" + System.nanoTime() % 100000 + SEQ.incrementAndGet(), "");
        a.phone = String.format("139%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100_000_000);
        return a;
    }

    /**
     * Starts the program as TestHost does. The notice manager is made afresh first: in the product
     * it lives as long as the process, which every release ends.
     */
    static MainActivity start() {
        try {
            Constructor<NoticeManager> c = NoticeManager.class.getDeclaredConstructor();
            c.setAccessible(true);
            field(NoticeManager.class, "noticeManager").set(null, c.newInstance());
            MainActivity activity = TestHost.start();
            field(NoticeManager.class, "mMainActivity").set(NoticeManager.getInstance(), activity);
            return activity;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the account in through the token an earlier session saved and the auto-login. */
    static Store.Account signIn(Store.Account a) {
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("userTk", Store.newToken(a));
        start();
        TestHost.advance(3000);
        TestEnv.until(FloatMenuBtnWindow::isFloatShowing);
        TestHost.settle();
        return a;
    }

    static Store.Account signIn() {
        return signIn(account());
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        cleanUp();
    }

    static void cleanUp() throws ReflectiveOperationException {
        // Windows still open close before the SDK is released, so the static ones start afresh.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        TestHost.settle();
        TestHost.release();
        // The fake clock starts again in each test: a later press time of an earlier test would make MENU a repeat.
        field(ClickUtil.class, "lastClickTime").setLong(null, 0);
    }

    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A static of the stand-in server (package server), for data a test sets up or reads. */
    @SuppressWarnings("unchecked")
    static <T> T server(String cls, String name) {
        try {
            return (T) field(Class.forName("server." + cls), name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a test route of the stand-in server (path and name/value pairs). */
    static void stub(String path, String... kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestEnv.server() + path + q).openConnection();
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets an entry of the online config (its JSON), or removes it (null); the SDK reads them at launch. */
    static void onlineConfig(String key, String value) {
        stub("stub/online-config", "key", key, "value", value == null ? "" : value);
    }

    // ---- the windows ----

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T top(Class<T> type) {
        Dialog d = TestHost.top();
        assertTrue("top: " + d, type.isInstance(d));
        return (T) d;
    }

    /** The view showing exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView text(Dialog d, String text) {
        return text(d.getWindow().getDecorView(), text);
    }

    /** Clicks the clickable view around a text of the window on top, as a touch does. */
    static void click(String text) {
        View v = text(TestHost.top(), text);
        assertNotNull("no " + text + " on " + TestHost.top(), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestHost.settle();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static String textOf(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A remote key on a window; an arrow nobody handles moves the focus, as the view root does. */
    static void remote(Window w, int keyCode) {
        boolean handled = w.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && direction != 0 && w.getCurrentFocus() != null) {
            View next = w.getCurrentFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        w.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestHost.settle();
    }

    /** The texts of the latest toast (plain or with its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder b = new StringBuilder();
        texts(t.getView(), b);
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    static Dialog untilTop(Class<? extends Dialog> type) {
        TestEnv.until(() -> type.isInstance(TestHost.top()));
        return TestHost.top();
    }

    static void openUserCentre() {
        openUserCentre(Launcher.activity.getWindow());
    }

    /** MENU on the game's window (the activity's, or the stream player's). */
    static void openUserCentre(Window game) {
        TestHost.advance(600); // no repeat of an earlier press
        if (FloatMenuBtnWindow.isFloatingWeaken()) {
            // the float button fades after 3 s; the first press only brings it back
            TestHost.key(game, KeyEvent.KEYCODE_MENU);
            TestHost.advance(600);
        }
        TestHost.key(game, KeyEvent.KEYCODE_MENU);
        TestEnv.until(() -> TestHost.top() instanceof UserCenterDialog);
        TestHost.settle();
    }

    static final int[] QUESTION_ROWS = {R.id.layout_question1, R.id.layout_question2, R.id.layout_question3};

    /** Picks a question for a row of the secret-question window from the row's list. */
    static void pick(Dialog d, int row, String question) {
        ((View) d.findViewById(QUESTION_ROWS[row]).findViewById(R.id.tv_select).getParent()).performClick();
        TestHost.settle();
        View v = text(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), question);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestHost.settle();
    }

    /** The row (0-2) showing the question. */
    static int rowOf(Dialog d, String question) {
        for (int i = 0; i < QUESTION_ROWS.length; i++) {
            if (question.equals(((TextView) d.findViewById(QUESTION_ROWS[i]).findViewById(R.id.tv_select)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + question);
    }

    /** Types, in each row, the answer to the question the row shows. */
    static void answer(Dialog d, Map<String, String> answers) {
        for (int id : QUESTION_ROWS) {
            ViewGroup row = d.findViewById(id);
            String question = ((TextView) row.findViewById(R.id.tv_select)).getText().toString();
            for (View v : row.getFocusables(View.FOCUS_DOWN)) {
                if (v instanceof android.widget.EditText) {
                    ((TextView) v).setText(answers.get(question));
                }
            }
        }
    }

    // ---- the jobs ----

    /** MENU opens the user centre with the name and the configured rows; keys move, open and close. */
    @Test
    public void userCentreOpensByMenuAndFollowsTheRemote() {
        Store.Account a = signIn();
        openUserCentre();
        UserCenterDialog centre = top(UserCenterDialog.class);
        assertEquals(a.nickName, textOf(centre, R.id.tv_user_name));
        ViewGroup rows = centre.findViewById(R.id.layout_user_center);
        String[] titles = {"消息", "钱包", "每日任务", "游戏礼包", "更多"};
        assertEquals(titles.length * 2, rows.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // each row is followed by a divider
            assertEquals(titles[i], ((TextView) rows.getChildAt(2 * i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertTrue(centre.findViewById(R.id.rl_userinfo).isFocused());

        remote(centre.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        remote(centre.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(rows.getChildAt(2).isFocused());
        remote(centre.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        UserWalletDialog wallet = top(UserWalletDialog.class);
        remote(wallet.getWindow(), KeyEvent.KEYCODE_BACK);
        assertTrue(TestHost.top() == centre);

        remote(centre.getWindow(), KeyEvent.KEYCODE_BACK);
        TestHost.advance(1000);
        assertTrue(!centre.isShowing());
        openUserCentre();
        UserCenterDialog again = top(UserCenterDialog.class);
        remote(again.getWindow(), KeyEvent.KEYCODE_MENU);
        TestHost.advance(1000);
        assertTrue(!again.isShowing());
    }

    /** The wallet shows the balance and offers; the coupon mall lists, claims a free coupon and sends a paid one to the cashier. */
    @Test
    public void walletAndCouponMall() {
        Store.Account a = account();
        a.yCoin = 12;
        signIn(a);
        openUserCentre();
        click("钱包");
        UserWalletDialog wallet = top(UserWalletDialog.class);
        assertEquals("12.00y币", textOf(wallet, R.id.tv_balance));
        assertNotNull(text(wallet, "60Y币\n6.00元"));
        remote(wallet.getWindow(), KeyEvent.KEYCODE_BACK);

        click("更多");
        click("代金券");
        UserCouponMall mall = top(UserCouponMall.class);
        List<?> coupons = server("UserCenterRoutes", "COUPONS");
        assertEquals(coupons.size(), ((android.widget.ListView) mall.findViewById(R.id.lv_coupon)).getAdapter().getCount());
        click("免费领取");
        assertEquals("请到代金券-我的代金券中查看", toast());
        List<?> mine = (List<?>) a.extra.get("coupons");
        assertEquals(1, mine.size());
        click("我的代金券");
        assertEquals(1, ((android.widget.ListView) mall.findViewById(R.id.lv_mine)).getAdapter().getCount());

        click("代金券商城");
        click("6 元");
        Dialog cashier = untilTop(com.lordalia.paylib.pay.QRCodeDialog.class);
        assertEquals("10元代金券", textOf(cashier, R.id.tv_pay_goods_value));
        assertEquals("6.00", textOf(cashier, R.id.tv_pay_value));
        Map<String, String> orders = server("PayRoutes", "FUND_ORDERS");
        java.util.Set<String> paid = server("PayRoutes", "PAID");
        String order = orders.entrySet().stream().filter(e -> e.getValue().equals(a.account)).findFirst().get().getKey();
        assertTrue(!paid.contains(order));
    }

    /** The score centre shows tasks and score; the exchange trades score for coins by the server's rules. */
    @Test
    public void scoreCentreAndExchange() {
        Store.Account a = account();
        a.score = 150;
        signIn(a);
        openUserCentre();
        click("每日任务");
        ScoreCenterDialog centre = top(ScoreCenterDialog.class);
        assertEquals("任务进度：1/3", textOf(centre, R.id.tv_task_progress));
        assertEquals("我的积分：150", textOf(centre, R.id.tv_my_score));
        click("积分兑换");
        ExchangeWindow exchange = top(ExchangeWindow.class);
        click("小额兑换\n100积分 = 10y币");
        assertEquals("兑换成功", toast());
        assertEquals(50, a.score);
        assertEquals(10, a.yCoin, 0);
        assertEquals("我的积分：50", textOf(exchange, R.id.tv_total_score));
    }

    /** The gift packages are listed; claiming one shows its code. */
    @Test
    public void giftPackageClaimShowsItsCode() {
        Store.Account a = account();
        a.score = 100;
        signIn(a);
        openUserCentre();
        click("游戏礼包");
        top(GameGiftPackageDialog.class);
        assertNotNull(text(TestHost.top(), "进阶礼包"));
        click("50积分兑换");
        CopyBoardDialog code = top(CopyBoardDialog.class);
        List<Map<String, Object>> gifts = (List<Map<String, Object>>) a.extra.get("gifts");
        assertEquals(gifts.get(0).get("giftCode"), textOf(code, R.id.tv_code));
        assertEquals(50, a.score);
    }

    /** Three secret questions are set (and repeated), checked and changed. */
    @Test
    public void secretQuestionsSetCheckedAndChanged() {
        Store.Account a = signIn();
        openUserCentre();
        remote(TestHost.top().getWindow(), KeyEvent.KEYCODE_DPAD_CENTER); // OK on the header (focused)
        top(UserMineDialog.class);
        click("密保问题");
        UserSecretQuestionDialog set = top(UserSecretQuestionDialog.class);
        Map<String, String> answers = map("您母亲的姓名是？", "李梅", "您的出生地是？", "杭州", "您的宠物叫什么？", "小白");
        pick(set, 0, "您母亲的姓名是？");
        pick(set, 1, "您的出生地是？");
        pick(set, 2, "您的宠物叫什么？");
        answer(set, answers);
        set.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        UserSecretQuestionDialog again = top(UserSecretQuestionDialog.class);
        answer(again, answers);
        again.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        assertNotNull(text(TestHost.top(), "密保问题设置成功!"));
        assertEquals(map("1", "李梅", "3", "杭州", "6", "小白"), a.extra.get("protect"));
        click("确定");

        click("修改密码");
        answer(top(UserSecretQuestionDialog.class), answers);
        TestHost.top().findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        top(com.lordalia.stvgamesdk.plugin.login.RetrievePasswordStep4Dialog.class);
        remote(TestHost.top().getWindow(), KeyEvent.KEYCODE_BACK);
        remote(TestHost.top().getWindow(), KeyEvent.KEYCODE_BACK);

        click("密保问题");
        click("修改密保问题");
        TestHost.advance(600);
        UserSecretQuestionDialog change = top(UserSecretQuestionDialog.class);
        answer(change, answers);
        change.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        answers.put("您小学的校名是？", "实验小学");
        pick(change, rowOf(change, "您母亲的姓名是？"), "您小学的校名是？");
        answer(change, answers);
        change.findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        answer(top(UserSecretQuestionDialog.class), answers);
        TestHost.top().findViewById(R.id.tv_ok).performClick();
        TestHost.settle();
        assertNotNull(text(TestHost.top(), "密保问题修改成功!"));
        assertEquals(map("4", "实验小学", "3", "杭州", "6", "小白"), a.extra.get("protect"));
    }

    /** The message row lists the server's messages (read ones reported); the questionnaire's answers go to the server. */
    @Test
    public void messagesAndQuestionnaire() {
        Store.Account a = signIn();
        openUserCentre();
        click("消息");
        NoticeMessageDialog messages = top(NoticeMessageDialog.class);
        assertEquals("欢迎来到游戏", textOf(messages, R.id.tv_notice_title));
        assertEquals(2, ((android.widget.ListView) messages.findViewById(R.id.lv_notice)).getAdapter().getCount());
        assertEquals("[n1]", String.valueOf(a.extra.get("readNotices")));
        remote(messages.getWindow(), KeyEvent.KEYCODE_BACK);

        click("更多");
        click("调查问卷");
        top(QuestionnaireWindow.class);
        click("女");
        click("休闲益智");
        click("体育竞技");
        ((TextView) TestHost.top().findViewById(R.id.et_input)).setText("123456");
        click("提交");
        List<?> answers = (List<?>) a.extra.get("questionnaireAnswers");
        assertEquals("[{questionId=1.0, result=2}, {questionId=2.0, result=2=3}, {questionId=3.0, result=123456}]", String.valueOf(answers));
    }

    /** showExit(0) opens the exit confirm with the online image; the image downloads and installs its APK; OK exits. */
    @Test
    public void exitConfirmShowsTheOnlineImage() {
        String base = TestEnv.server();
        onlineConfig("exitGame", "{\"status\":\"open\",\"channels\":[\"all\"],\"tv\":{\"imgUrl\":\"" + base
                + "static/guide_bg.png\",\"tvDescribe\":{\"all\":\"" + base + "download/norlalor.apk\"}},"
                + "\"ph\":{\"imgUrl\":\"\",\"phDescribe\":{\"all\":\"\"}}}");
        try {
            start();
            Launcher.getInstance().showExit(0);
            Dialog exit = top(com.lordalia.stvgamesdk.plugin.windows.ExitDialog.class);
            android.widget.ImageView image = exit.findViewById(R.id.iv_pc);
            TestEnv.until(() -> image.getDrawable() != null);
            assertTrue(image.isShown());
            assertTrue(exit.findViewById(R.id.alert_dia_cancel).isFocused());

            image.performClick();
            assertEquals("正在下载...", toast());
            TestEnv.until(() -> {
                TestHost.advance(500);
                android.content.Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started != null && "application/vnd.android.package-archive".equals(started.getType());
            });

            try {
                exit.findViewById(R.id.alert_dia_ok).performClick();
                throw new AssertionError("no exit");
            } catch (SecurityException exited) {
                // Launcher.exitSystem ends the process
            }
        } finally {
            onlineConfig("exitGame", "{\"status\":\"close\",\"channels\":[\"all\"],\"tv\":{\"imgUrl\":\"\",\"tvDescribe\":{\"all\":\"\"}},"
                    + "\"ph\":{\"imgUrl\":\"\",\"phDescribe\":{\"all\":\"\"}}}");
        }
    }

    /** The score guide ball comes when the server says the player never paid; OK opens the user centre. */
    @Test
    public void scoreGuideBallOpensTheUserCentre() {
        signIn();
        // nothing in the program calls checkScoreGuide; it is started as its caller would, after login
        Launcher.getInstance().getUserLogin().checkScoreGuide();
        Dialog ball = untilTop(com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow.class);
        remote(ball.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        untilTop(UserCenterDialog.class);
    }

    /** The server's notices for the game (app id 0, as MainActivity starts it): image and QR URL pairs. */
    static void notices(String... imageAndQr) {
        Map<String, List<Map<String, Object>>> notices = server("CoreRoutes", "NOTICES");
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (int i = 0; i < imageAndQr.length; i += 2) {
            Map<String, Object> n = new HashMap<>();
            n.put("imageUrl", imageAndQr[i]);
            n.put("qrCodeUrl", imageAndQr[i + 1]);
            n.put("noticeOrder", i);
            list.add(n);
        }
        notices.put("0", list);
    }

    /** After login the server's notices show one after another (OK and BACK move on), the QR of each with it. */
    @Test
    public void noticesShowOneAfterAnother() {
        String base = TestEnv.server();
        notices(base + "static/guide_bg.png", base + "h5/first", base + "static/guide_bg.png?second", "");
        try {
            signIn();
            Dialog notice = untilTop(com.lordalia.stvgamesdk.plugin.ad.GameNoticeWindow.class);
            View qrBox = notice.findViewById(R.id.notice_qr_box);
            View checkBox = notice.findViewById(R.id.ll_cb_box);
            TestEnv.until(() -> qrBox.getVisibility() == View.VISIBLE);
            assertNotNull(((android.widget.ImageView) notice.findViewById(R.id.notice_qr)).getDrawable());
            remote(notice.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            TestEnv.until(() -> checkBox.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, qrBox.getVisibility());
            assertTrue(notice.isShowing());
            remote(notice.getWindow(), KeyEvent.KEYCODE_BACK);
            TestHost.advance(600);
            assertTrue(!notice.isShowing());
        } finally {
            notices();
        }
    }

    /** The "xy_notice" rules of the guide to the phone, its window switched on or (as the server has them) off. */
    static void guideConfig(boolean open) {
        String base = TestEnv.server();
        onlineConfig("xy_notice", "{\"winSwitch\":{\"status\":\"" + (open ? "open" : "close") + "\",\"channels\":[\"all\"]},"
                + "\"winSwitchPhone\":{\"status\":\"close\",\"channels\":[\"all\"]},"
                + "\"qrSwitch\":{\"status\":\"open\",\"channels\":[\"all\"]},\"backgroundUrl\":{\"all\":\"" + base + "static/guide_bg.png\"},"
                + "\"backgroundUrlPhone\":{\"all\":\"" + base + "static/guide_bg.png\"},\"qrCode\":{\"all\":\"" + base + "h5/index.html\"},"
                + "\"showUIName\":[\"exitui\",\"layer_farm\"],\"skipbackgroundUrlPhone\":\"" + base + "h5/landing.html\"}");
    }

    /** AdControl.showGuide opens the guide to the phone with the QR of its URL, by the xy_notice rules. */
    @Test
    public void guideToPhoneShowsTheQr() {
        guideConfig(true);
        try {
            signIn();
            Launcher.getInstance().getAdControl().showGuide();
            Dialog guide = untilTop(com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneDialog.class);
            android.widget.ImageView qr = guide.findViewById(R.id.guide_qr);
            TestEnv.until(() -> qr.getDrawable() != null);
        } finally {
            guideConfig(false);
        }
    }

    /** The float button (its red point is its image). */
    static android.widget.ImageView floatButton() {
        try {
            android.widget.PopupWindow popup = (android.widget.PopupWindow) field(com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnPopWindow.class,
                    "leftMenuBtnWindow").get(null);
            return popup.getContentView().findViewById(R.id.btn_menu);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** MESSAGE_QUERY's red flag lights the float button's red point; a paid order's vouchers show in ConsumeAwardWindow. */
    @Test
    public void messageRedPointAndPayGiftVouchers() throws ReflectiveOperationException {
        Store.Account a = account();
        List<Object> rowMarks = server("CoreRoutes", "RED_POINTS");
        List<Object> marks = new java.util.ArrayList<>(rowMarks);
        rowMarks.clear();
        java.util.Set<String> redFlags = server("CoreRoutes", "RED_FLAGS");
        redFlags.add(a.xyAccount);
        try {
            // unread messages an earlier test's user centre saw (a new process starts without)
            field(FloatMenuBtnWindow.class, "unreadMessages").setBoolean(null, false);
            signIn(a);
            TestEnv.until(() -> floatButton().getDrawable() != null);
            redFlags.remove(a.xyAccount);
            TestHost.advance(5 * 60 * 1000);
            TestEnv.until(() -> floatButton().getDrawable() == null);
        } finally {
            rowMarks.addAll(marks);
            redFlags.remove(a.xyAccount);
        }

        openUserCentre();
        click("钱包");
        click("60Y币\n6.00元");
        untilTop(com.lordalia.paylib.pay.QRCodeDialog.class);
        Map<String, String> orders = server("PayRoutes", "FUND_ORDERS");
        String order = orders.entrySet().stream().filter(e -> e.getValue().equals(a.account)).findFirst().get().getKey();
        Map<String, Object> preOrders = server("PayRoutes", "ORDERS");
        TestEnv.until(() -> preOrders.values().stream().anyMatch(o -> order.equals(get(o, "outTradeNo"))));
        stub("__stub/pay/markPaid", "no", order);
        TestEnv.until(() -> {
            TestHost.advance(1000);
            return TestHost.top() instanceof com.lordalia.stvgamesdk.plugin.windows.ConsumeAwardWindow;
        });
        assertEquals("充值礼包", textOf(TestHost.top(), R.id.tv_award_name));
        assertEquals("代金券 x1", textOf(TestHost.top(), R.id.tv_award_desc));
    }

    static Object get(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Prefs as earlier runs of a "sub_pack_stream" package left them: failed starts counted, the last run lasting runMinutes. */
    static PreferenceUitl earlierRuns(int failed, int runMinutes) {
        PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("cloud_property", "sub_pack_stream");
        long now = System.currentTimeMillis();
        prefs.saveLong("game_launch", now - (runMinutes + 1) * 60_000L);
        prefs.saveLong("game_running", now - 60_000L);
        prefs.saveInt("game_launch_fail_count", failed);
        return prefs;
    }

    /** A third short run of a "sub_pack_stream" package shows the monitor; its switch changes the run type. */
    @Test
    public void launchFailureMonitorSwitchesTheRunType() {
        PreferenceUitl prefs = earlierRuns(2, 1);
        MainActivity activity = start();
        Dialog monitor = untilTop(com.lordalia.stvgamesdk.plugin.windows.GameMonitorWindow.class);
        assertEquals(3, prefs.getInt("game_launch_fail_count", 0));
        assertEquals("切换云版本", textOf(monitor, R.id.restart_game));
        monitor.findViewById(R.id.restart_game).performClick();
        // now a cloud (stream) run: Launcher.exitSystem only closes the activity
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getBoolean("cloud_low_power", false));
        assertTrue(com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil.isStreamApp());
        assertTrue(!prefs.hasKey("game_launch_fail_count"));
    }

    /** GameConfigManager fetches the game resource zip named by the server and unzips it into the files folder. */
    @Test
    public void gameResourcesAreDownloadedAndUnzipped() throws Exception {
        field(com.lordalia.stvgamesdk.plugin.utils.GameConfigManager.class, "instance").set(null, null);
        MainActivity activity = start();
        java.io.File gec = new java.io.File(activity.getFilesDir(), "gec.json");
        java.io.File res = new java.io.File(activity.getFilesDir(), "res/TVControl.js");
        TestEnv.until(() -> gec.exists() && res.exists());
        assertEquals(2, com.lordalia.stvgamesdk.plugin.utils.GameConfigManager.getInstance().getCurrentVersion());
    }

    /** Native part: the guide shows after login; the booster's speed moves with LEFT/RIGHT. */
    @Test
    public void handbookAfterLoginAndBoosterSpeed() {
        Map<String, Object> guides = server("CoreRoutes", "GUIDES");
        Map<String, Object> guide = new HashMap<>();
        guide.put("title", "新手指南");
        guide.put("description", "按OK键开始游戏");
        guides.put("0", guide);
        try {
            signIn();
            Dialog handbook = untilTop(com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow.class);
            assertEquals("新手指南", textOf(handbook, R.id.tv_game_name));
            assertEquals(1, PreferenceUitl.getInstance(Launcher.activity).getInt("showTimes", 0));
            remote(handbook.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(!handbook.isShowing());

            openUserCentre();
            click("更多");
            click("游戏加速");
            Dialog booster = top(com.lordalia.stvgamesdk.plugin.windows.GameBoosterWindow.class);
            ((android.widget.CompoundButton) booster.findViewById(R.id.btn_switch)).setChecked(true);
            booster.findViewById(R.id.sb_speed_progress).requestFocus();
            remote(booster.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            remote(booster.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals("3", textOf(booster, R.id.tv_speed));
            assertEquals(2, PreferenceUitl.getInstance(Launcher.activity).getInt("speed_cache", 0));
            remote(booster.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(1, PreferenceUitl.getInstance(Launcher.activity).getInt("speed_cache", 0));
        } finally {
            guides.remove("0");
        }
    }

    /**
     * Starts a stream (cloud) package signed in through the saved token, enters the game so the
     * stream plays, and opens the resolution picker from the user centre (MENU on the player).
     */
    static Dialog streamResolutionPicker(Store.Account a) {
        PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("cloud_property", "stream");
        prefs.saveString("userTk", Store.newToken(a));
        start();
        TestHost.advance(3000);
        TestHost.popup().findViewById(R.id.btn_enter_into_game).performClick();
        TestEnv.until(() -> Launcher.presenter != null && Launcher.presenter.isStreamPlaying());
        return openResolutionPicker();
    }

    /** MENU on the player opens the user centre; its "more" list holds the resolution row. */
    static Dialog openResolutionPicker() {
        openUserCentre(TestHost.top().getWindow());
        click("更多");
        click("画质调整");
        return top(com.lordalia.stvgamesdk.plugin.windows.ResolutionSelectDialog.class);
    }

    /** Ends the stream: its client singletons start over, as in a new process. */
    static void endStream() throws ReflectiveOperationException {
        com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager.getInstance().stopGame();
        field(com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager.class, "lifecycleFollowed")
                .set(com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager.getInstance(), false);
        field(com.lordalia.stvgamesdk.plugin.cloud.IPCServer.class, "context")
                .set(com.lordalia.stvgamesdk.plugin.cloud.IPCServer.getInstance(), null);
        field(com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter.class, "instance").set(null, null);
        field(com.lordalia.stvgamesdk.plugin.utils.CloudVipManager.class, "instance").set(null, null);
        Launcher.presenter = null;
        Launcher.resolutionIndex = 1;
    }

    /** Stream part: the resolution picker switches resolution; a member may take 720p. */
    @Test
    public void resolutionPickerSwitches() throws ReflectiveOperationException {
        try {
            Store.Account a = account();
            stub("__stub/cloud/setVip", "xyAccount", a.xyAccount, "userType", "1", "expireDate", String.valueOf(Long.MAX_VALUE / 2));
            endStream(); // a new process: no VIP state of another account cached
            Dialog picker = streamResolutionPicker(a);
            assertTrue(picker.findViewById(R.id.btu_480p).isFocused());
            click("标清 320P");
            assertEquals(2, Launcher.resolutionIndex);
            assertTrue(!picker.isShowing());
            remote(top(com.lordalia.stvgamesdk.plugin.windows.UserMoreListDialog.class).getWindow(), KeyEvent.KEYCODE_BACK);
            picker = openResolutionPicker();
            assertTrue(picker.findViewById(R.id.btu_320p).isFocused());
            click("超清 720P");
            assertEquals(0, Launcher.resolutionIndex);
        } finally {
            cleanUp();
            endStream();
        }
    }
}
