/*
 * Drives each sign-in path end to end the way a host does. launch builds an activity, hands the
 * SDK a recording Host and an Observable event source, and waits for config and login setup; a
 * userLogin event then opens the first login window. Tests type into and click views by id on the
 * dialog TestHost reports on top, read SMS codes and account records straight from the Store, and
 * finish by checking the token the host received. TV variants use the television qualifier and
 * boundType 2. The static host and events are replaced on each launch and shared with
 * SignInRulesTest.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.login.RegisterDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByYAccountLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.YAccountRegisterLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.BindPhoneTipsDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.FindPWDDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The sign-in jobs, each run from the host's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInJobsTest {
    /** A television screen of 960x540 dp. */
    static final String TV = "w960dp-h540dp-land-television";
    /**
     * Counter mixed into generated names and phone numbers so two calls at the same clock reading
     * still differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** The host: records what the SDK tells it. */
    static final class Host implements SDKInterface {
        /**
         * Each completed login as userName:token, in arrival order; signedIn compares the newest
         * entry.
         */
        final List<String> logins = new ArrayList<>();

        public void loginCompleted(int loginType, String userName, String token, int vMacNum, int uuidInt) {
            // Only the name and token are kept; the login type and other numbers are not checked
            // by these tests.
            logins.add(userName + ":" + token);
        }
        public void logoutSuccess() { }
        public void logoutFailed() { }
        public void payCallBack(int payType, int code, String msg) { }
        public void thirdLogin(int a, String b, int c, int d, int e, String f, String g) { }
        public void thirdLoginComplete(boolean success) { }
        public void onExit() { }
        public void onEventValue(String a, String b, Map<String, String> m, int v) { }
        public void onPluginMessage(String message) { }
    }

    /** The host's event source. */
    static final class Events extends Observable {
        void fire(String name) {
            // setChanged must come first or Observable.notifyObservers sends nothing; the host is
            // settled afterwards, as click does, before the caller looks at dialogs.
            setChanged();
            notifyObservers(name);
            TestHost.settle();
        }
    }

    /**
     * Replaced on every launch; SignInRulesTest reads the same field through a static import.
     */
    static Host host;
    static Events events;

    /** Launches the SDK as a host does, with this test's host interface and events. */
    static Activity launch() {
        // Asks for the test server before the SDK is launched, so the SDK's first requests have
        // one to reach.
        TestEnv.server();
        // a new process: no SDK left from an earlier test, no account restored yet
        TestHost.release();
        // Clearing the runtime's current account keeps a sign-in from an earlier test from
        // carrying over.
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host();
        events = new Events();
        // The event source and host interface reach the SDK in the last argument's object array,
        // events first.
        Launcher.launch(new LaunchParameter(activity, 0, "test", "test", false, new Object[]{events, host}));
        // Launch counts as ready only once config init has succeeded and the launcher has a login
        // object.
        TestEnv.until(() -> DatConfigManager.getInstance().isInitSuccess() && Launcher.getInstance().getUserLogin() != null);
        TestHost.settle();
        return activity;
    }

    /** Launches and raises the host's login event. */
    static void signInEvent() {
        launch();
        events.fire("userLogin");
    }

    static String fresh(String prefix) {
        // The name is prefix, then nanoTime mod 100000, then the counter; e.g. acc with clock
        // digits 12345 and counter 7 gives acc123457.
        return prefix + System.nanoTime() % 100000 + SEQ.incrementAndGet();
    }

    static Store.Account account(String password) {
        // The Store keeps passwords as MD5 digests, which is why later checks compare a.password
        // with Util.md5 of the plain text.
        return Store.register(fresh("acc"), Util.md5(password));
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    static void click(Dialog d, int id) {
        // Settling after every click lets TestHost.top() afterwards see the window the click
        // opened.
        d.findViewById(id).performClick();
        TestHost.settle();
    }

    static void signedIn(Store.Account a) {
        TestEnv.until(() -> !host.logins.isEmpty());
        // Waits for at least one login callback, then checks that the newest one carries the game
        // account name and the account's current token.
        assertEquals(a.gameAccount + ":" + a.userTk, host.logins.get(host.logins.size() - 1));
    }

    @After
    public void release() {
        TestHost.release();
    }

    @Test
    public void savedTokenAutoLogsInAfterSwitchAccountDialog() {
        Store.Account a = account("secret1");
        String earlier = Store.newToken(a);
        // A Store-issued token saved in the SDK's preferences before launch, as if an earlier
        // session had signed in.
        InitInfo.saveUserTk(RuntimeEnvironment.getApplication(), earlier);
        signInEvent();
        // With a valid saved token the first window is the switch-account prompt, and no login has
        // been reported yet.
        assertTrue(TestHost.top() instanceof SwitchAccountDialog);
        assertTrue(host.logins.isEmpty());
        // Advancing 3000 ms without touching the prompt lets it go on to sign in with the saved
        // token.
        TestHost.advance(3000);
        signedIn(a);
    }

    @Test
    public void accountDialogFromChooserSignsIn() {
        Store.Account a = account("secret2");
        signInEvent();
        Dialog chooser = TestHost.top();
        // Without a saved token, a portrait test screen starts at the chooser.
        assertTrue(chooser instanceof LoginTouchPortraitDialog);
        click(chooser, R.id.login_account);
        Dialog d = TestHost.top();
        assertTrue(d instanceof LoginByAccountDialog);
        type(d, R.id.et_y_account_number, a.account);
        type(d, R.id.et_y_account_password, "secret2");
        click(d, R.id.btu_login_y_account);
        signedIn(a);
    }

    @Test
    @Config(qualifiers = TV)
    public void tvAccountPageSignsIn() {
        Store.Account a = account("secret3");
        launch();
        // Set after launch and before the login event, so the event opens the TV login dialog
        // instead of the touch chooser.
        Launcher.boundType = 2;
        events.fire("userLogin");
        Dialog tv = TestHost.top();
        assertTrue(tv instanceof LoginTvDialog);
        // The guest item switches the TV dialog to its account page; the same dialog stays on top,
        // so its fields are found through it.
        click(tv, R.id.plugin_login_guest);
        type(tv, R.id.et_y_account_number, a.account);
        type(tv, R.id.et_y_account_password, "secret3");
        click(tv, R.id.btu_login_y_account);
        // A TV login ends with an enter-game popup that is pressed before the host's login is
        // checked.
        enterGame();
        signedIn(a);
    }

    static String phone() {
        // 139 followed by eight digits from (microseconds + counter) mod 10^8, zero-padded by
        // %08d; e.g. 4567 gives 13900004567.
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
    }

    /** Presses the "enter game" button that a TV login ends with. */
    static void enterGame() {
        // Waits for TestHost.popup, not the top dialog, to hold the enter-game button.
        TestEnv.until(() -> TestHost.popup() != null);
        TestHost.popup().findViewById(R.id.btn_enter_into_game).performClick();
        TestHost.settle();
    }

    /** Signs in with an SMS code on the phone page the chooser opens. */
    static Store.Account signInByPhone(String phone) {
        signInEvent();
        click(TestHost.top(), R.id.login_phone);
        Dialog d = TestHost.top();
        assertTrue(d instanceof LoginByPhonePortraitDialog);
        type(d, R.id.et_phone_number, phone);
        click(d, R.id.tv_login_get_verify_code);
        // The code the Store issued for this number is read back directly.
        TestEnv.until(() -> Store.SMS_CODES.containsKey(phone));
        type(d, R.id.et_verify_code, Store.SMS_CODES.get(phone));
        click(d, R.id.btu_login_phone);
        // The account is looked up by number only after the login click, because a failed phone
        // login leaves none.
        Store.Account a = Store.byPhone(phone);
        signedIn(a);
        return a;
    }

    @Test
    public void nextStartSignsInWithLastNumber() {
        Store.Account a = signInByPhone(phone());
        // Releasing acts as a new start while the saved token and last number remain, so the next
        // login event shows the switch-account prompt.
        TestHost.release();
        signInEvent();
        Dialog sw = TestHost.top();
        assertTrue(sw instanceof SwitchAccountDialog);
        click(sw, R.id.btn_switch);
        click(TestHost.top(), R.id.login_phone);
        Dialog d = TestHost.top();
        // With a number remembered, the chooser's phone item opens the fast dialog instead of the
        // portrait phone page; the test ticks the agreement before using the last number.
        assertTrue(d instanceof LoginPhoneFastDialog);
        click(d, R.id.cb_agree_agreement);
        click(d, R.id.login_phone_last_account);
        signedIn(a);
    }

    @Test
    public void registerFromAccountDialogThenSignIn() {
        String name = fresh("reg");
        signInEvent();
        click(TestHost.top(), R.id.login_account);
        Dialog login = TestHost.top();
        click(login, R.id.tv_y_account_register);
        Dialog reg = TestHost.top();
        assertTrue(reg instanceof RegisterDialog);
        type(reg, R.id.et_register_y_account, name);
        type(reg, R.id.et_register_y_account_password, "pass123");
        type(reg, R.id.et_register_y_account_password_again, "pass123");
        type(reg, R.id.et_invitation_code, "INV42");
        click(reg, R.id.cb_agree_agreement);
        click(reg, R.id.btu_register_y_account);
        TestEnv.until(() -> Store.ACCOUNTS.containsKey(name));
        // Registering returns to the same login dialog object, and the login click right after it,
        // with nothing retyped, relies on the fields left there.
        assertSame(login, TestHost.top());
        click(login, R.id.btu_login_y_account);
        signedIn(Store.ACCOUNTS.get(name));
        // The invitation code typed on the form ends up as an extra field on the server's account
        // record.
        assertEquals("INV42", Store.ACCOUNTS.get(name).extra.get("invitationCode"));
    }

    @Test
    @Config(qualifiers = TV)
    public void tvRegisterPageThenSignIn() {
        String name = fresh("tvr");
        launch();
        Launcher.boundType = 2;
        events.fire("userLogin");
        Dialog tv = TestHost.top();
        click(tv, R.id.plugin_login_guest);
        click(tv, R.id.tv_y_account_register);
        type(tv, R.id.et_register_y_account, name);
        type(tv, R.id.et_register_y_account_password, "pass123");
        type(tv, R.id.et_register_y_account_password_again, "pass123");
        click(tv, R.id.cb_agree_agreement);
        click(tv, R.id.btu_register_y_account);
        TestEnv.until(() -> Store.ACCOUNTS.containsKey(name));
        // The TV dialog goes from the register page back to account login, and the login click
        // follows with nothing retyped.
        click(tv, R.id.btu_login_y_account);
        enterGame();
        signedIn(Store.ACCOUNTS.get(name));
    }

    /** The page on top of a TV login dialog's stack. */
    static View page(Dialog d) {
        // TV login dialogs swap pages inside one dialog, so the current layout is what holds the
        // fields.
        return ((BaseDialog) d).getFragmentLayoutManager().getCurrentLayout();
    }

    static void typeIn(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void clickIn(View page, int id) {
        page.findViewById(id).performClick();
        TestHost.settle();
    }

    static Store.Account withPhone(String password) {
        Store.Account a = account(password);
        // The phone is set directly on the Store record so retrieval by SMS has a number to send
        // the code to.
        a.phone = phone();
        return a;
    }

    @Test
    public void retrieveByPhoneCodeThenSignInWithNewPassword() {
        Store.Account a = withPhone("oldpass1");
        signInEvent();
        click(TestHost.top(), R.id.login_account);
        Dialog login = TestHost.top();
        click(login, R.id.tv_y_account_forget_password);
        Dialog step1 = TestHost.top();
        type(step1, R.id.et_retrieve_account, a.account);
        click(step1, R.id.btu_retrieve_password_next);
        // Picks the phone method on the second step; each step opens a new dialog, so the next one
        // is fetched from the top.
        click(TestHost.top(), R.id.rl_retrieve_password_by_number_parent_layout);
        Dialog byPhone = TestHost.top();
        click(byPhone, R.id.tv_retrieve_password_get_verify_code);
        TestEnv.until(() -> Store.SMS_CODES.containsKey(a.phone));
        type(byPhone, R.id.et_verify_code, Store.SMS_CODES.get(a.phone));
        click(byPhone, R.id.btu_ok);
        Dialog step4 = TestHost.top();
        type(step4, R.id.et_reset_password, "newpass1");
        type(step4, R.id.et_reset_password_again, "newpass1");
        click(step4, R.id.btu_login_reset);
        // The Store record changes in place when the reset lands, so its password is polled as the
        // completion signal.
        TestEnv.until(() -> Util.md5("newpass1").equals(a.password));
        // After a reset the stack returns to the original login dialog.
        assertSame(login, TestHost.top());
        type(login, R.id.et_y_account_number, a.account);
        type(login, R.id.et_y_account_password, "newpass1");
        click(login, R.id.btu_login_y_account);
        signedIn(a);
    }

    @Test
    @Config(qualifiers = TV)
    public void tvRetrievePagesThenSignInWithNewPassword() {
        Store.Account a = withPhone("oldpass2");
        launch();
        Launcher.boundType = 2;
        events.fire("userLogin");
        Dialog tv = TestHost.top();
        click(tv, R.id.plugin_login_guest);
        // Each step replaces the current page, so page(tv) is read again before every action.
        clickIn(page(tv), R.id.tv_y_account_forget_password);
        typeIn(page(tv), R.id.et_retrieve_account, a.account);
        clickIn(page(tv), R.id.btu_retrieve_password_next);
        clickIn(page(tv), R.id.rl_retrieve_password_by_number_parent_layout);
        clickIn(page(tv), R.id.tv_retrieve_password_get_verify_code);
        TestEnv.until(() -> Store.SMS_CODES.containsKey(a.phone));
        typeIn(page(tv), R.id.et_verify_code, Store.SMS_CODES.get(a.phone));
        clickIn(page(tv), R.id.btu_ok);
        typeIn(page(tv), R.id.et_reset_password, "newpass2");
        typeIn(page(tv), R.id.et_reset_password_again, "newpass2");
        clickIn(page(tv), R.id.btu_login_reset);
        TestEnv.until(() -> Util.md5("newpass2").equals(a.password));
        // Back to account login through the guest item; accountPage is kept because the page stays
        // until the login click.
        click(tv, R.id.plugin_login_guest);
        View accountPage = page(tv);
        typeIn(accountPage, R.id.et_y_account_number, a.account);
        typeIn(accountPage, R.id.et_y_account_password, "newpass2");
        clickIn(accountPage, R.id.btu_login_y_account);
        enterGame();
        signedIn(a);
    }

    static void stub(String pathAndQuery) {
        // Opens a URL on the test server and reads the whole body so the request completes before
        // returning; any failure fails the test.
        try (InputStream in = new URL(TestEnv.server() + pathAndQuery).openStream()) {
            in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the chooser's account dialog. */
    static Store.Account signInByAccount() {
        Store.Account a = account("secret9");
        signInEvent();
        click(TestHost.top(), R.id.login_account);
        Dialog d = TestHost.top();
        type(d, R.id.et_y_account_number, a.account);
        type(d, R.id.et_y_account_password, "secret9");
        click(d, R.id.btu_login_y_account);
        signedIn(a);
        return a;
    }

    static boolean showing(Class<? extends Dialog> type) {
        // Searches every dialog Robolectric has seen shown, so a window under the top one still
        // counts while it is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postLoginStepsRun() {
        // Turns on the gift-bag and certification switches on the server for this test; the
        // finally block turns both back off for later tests.
        stub("__stub/login/switch?giftBag=1&certificationOpen=1");
        try {
            int before = StubServer.requests().size();
            signInByAccount();
            // Stored user info marks the end of login; the gift, addiction and visitor-bind
            // dialogs are then all expected to be showing at once.
            TestEnv.until(() -> UCUserInfo.getUcUserInfo(RuntimeEnvironment.getApplication()) != null);
            assertTrue(showing(GiftDialog.class));
            assertTrue(showing(AddictionDialog.class));
            assertTrue(showing(VisitorBindHintDialog.class));
            List<String> sent = StubServer.requests().subList(before, StubServer.requests().size());
            // The requests sent since before sign-in must include a token check.
            assertTrue(sent.stream().anyMatch(r -> r.contains("check_token")));
        } finally {
            stub("__stub/login/switch?giftBag=0&certificationOpen=0");
        }
    }

    @Test
    public void invalidTokenShowsTokenInvalidDialogWhichClearsLogin() {
        Store.Account a = signInByAccount();
        Store.logout(a);
        // Logs the account out on the server, then advances the clock by 5 minutes (300000 ms) so
        // the SDK finds the token invalid.
        TestHost.advance(5 * 60 * 1000);
        TestEnv.until(() -> TestHost.top() instanceof TokenInvalidDialog);
        try {
            click(TestHost.top(), R.id.btn_ok);
        } catch (SecurityException exitKept) {
            // the dialog ends in exitSystem
        }
        // An empty saved token shows the login was cleared before the exit was attempted.
        assertEquals("", InitInfo.getUserTk(RuntimeEnvironment.getApplication()));
    }

    /**
     * A remote key on the window on top, as the system delivers it: to the window first, and a
     * direction key nobody took moves the focus (as the view root does).
     */
    static void remote(int keyCode) {
        Dialog d = TestHost.top();
        Window w = d.getWindow();
        // Only the down event's result decides whether focus moves below; the up event's result is
        // not used.
        boolean down = w.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        w.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Maps the four direction keys to focus directions; any other key gives 0 and never moves
        // focus.
        int dir = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = w.getCurrentFocus();
        // Focus moves only when the window did not consume the down key, the key has a direction
        // and a view is focused.
        if (!down && dir != 0 && focused != null) {
            View next = focused.focusSearch(dir);
            if (next != null) {
                next.requestFocus(dir);
            }
        }
        TestHost.settle();
    }

    @Test
    @Config(qualifiers = TV)
    public void remoteReachesEachTvLoginPage() {
        launch();
        Launcher.boundType = 2;
        events.fire("userLogin");
        Dialog tv = TestHost.top();
        assertTrue(tv instanceof LoginTvDialog);
        assertTrue(page(tv) instanceof LoginByWechatLayout);
        // The TV dialog opens on the WeChat page; two down presses step through phone login to
        // account login.
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page(tv) instanceof LoginByPhoneLayout);
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        View accountPage = page(tv);
        assertTrue(accountPage instanceof LoginByYAccountLayout);
        // Right moves focus from the side menu into the account field.
        remote(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.et_y_account_number, tv.getCurrentFocus().getId());
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        remote(KeyEvent.KEYCODE_DPAD_DOWN);
        remote(KeyEvent.KEYCODE_DPAD_UP);
        // The down, down, up path leaves focus on the item that center turns into the register
        // page.
        remote(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(page(tv) instanceof YAccountRegisterLayout);
        remote(KeyEvent.KEYCODE_BACK);
        // Back returns to the same account page object and leaves the dialog showing rather than
        // closing it.
        assertSame(accountPage, page(tv));
        assertTrue(tv.isShowing());
        remote(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.plugin_login_guest, tv.getCurrentFocus().getId());
        // Up from the guest item moves the page back to phone login.
        remote(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(page(tv) instanceof LoginByPhoneLayout);
        // The customer service item is clicked directly rather than by remote, and its window must
        // end up on top.
        tv.findViewById(R.id.ll_cs_info).performClick();
        TestHost.settle();
        assertTrue(TestHost.top() instanceof CustomServiceWindow);
    }

    @Test
    @Config(qualifiers = TV)
    public void visitorSignsInThenBindsAnAccount() {
        String name = fresh("bind");
        Activity activity = launch();
        // With boundType not set in this test, the TV start shows the touch chooser with its
        // visitor option.
        events.fire("userLogin");
        assertTrue(TestHost.top() instanceof LoginTouchNewDialog);
        click(TestHost.top(), R.id.login_visitor);
        click(TestHost.top(), R.id.tv_click);
        enterGame();
        TestEnv.until(() -> !host.logins.isEmpty());
        // The token the SDK saved finds the visitor's Store record, which later changes in place.
        Store.Account visitor = Store.byToken(InitInfo.getUserTk(activity));
        assertTrue(visitor.visitor);
        // Menu on the game window opens the user centre, whose user-info row leads to the visitor
        // bind dialog.
        TestHost.key(activity.getWindow(), KeyEvent.KEYCODE_MENU);
        click(TestHost.top(), R.id.rl_userinfo);
        Dialog bind = TestHost.top();
        assertTrue(bind instanceof LoginVisitorBindDialog);
        click(bind, R.id.login_xy_account);
        Dialog form = TestHost.top();
        type(form, R.id.et_register_y_account, name);
        type(form, R.id.et_register_y_account_password, "bindpw1");
        type(form, R.id.et_register_y_account_password_again, "bindpw1");
        click(form, R.id.cb_agree_agreement);
        click(form, R.id.btu_register_y_account);
        TestEnv.until(() -> !visitor.visitor);
        assertSame(visitor, Store.ACCOUNTS.get(name));
        // Binding turns the same visitor record into a named account: the flag clears, the name
        // maps to that object and the password is the MD5 of the bind password.
        assertEquals(Util.md5("bindpw1"), visitor.password);
    }

    @Test
    public void bindPhoneTipsLeadToAPhoneBoundOnTheServer() {
        String phone = phone();
        stub("__stub/login/switch?certificationOpen=1");
        try {
            Store.Account a = signInByAccount();
            // A stvPay event with a unique order id; with certification switched on, it leads to
            // the certification dialog before anything else.
            events.fire("{\"name\":\"stvPay\",\"data\":{\"orderId\":\"o" + System.nanoTime()
                    + "\",\"goodsId\":\"g1\",\"body\":\"b\",\"payType\":0,\"totalFee\":6}}");
            TestEnv.until(() -> TestHost.top() instanceof CertificationDialog);
            Dialog cert = TestHost.top();
            type(cert, R.id.et_real_name, "张三");
            type(cert, R.id.et_id_card, "110101199001011234");
            click(cert, R.id.btn_cert_submit);
            // Submitting certification is followed by the bind-phone tips, whose bind button opens
            // the rebind dialog.
            TestEnv.until(() -> TestHost.top() instanceof BindPhoneTipsDialog);
            click(TestHost.top(), R.id.btu_bind);
            Dialog bind = TestHost.top();
            assertTrue(bind instanceof UserReBindDialog);
            type(bind, R.id.et_phone, phone);
            click(bind, R.id.btn_re_getcode);
            TestEnv.until(() -> Store.SMS_CODES.containsKey(phone));
            type(bind, R.id.et_smscode, Store.SMS_CODES.get(phone));
            click(bind, R.id.btn_ok);
            // The server record's phone matching the number marks the bind as done, after which
            // the rebind dialog must be closed.
            TestEnv.until(() -> phone.equals(a.phone));
            assertFalse(bind.isShowing());
        } finally {
            stub("__stub/login/switch?certificationOpen=0");
        }
    }

    /** The page a dialog's web view was last told to load. */
    static String loaded(Dialog d) {
        // Finds the first com.tencent.smtt WebView under the dialog's decor view and returns its
        // current URL.
        return find(d.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class).getUrl();
    }

    /**
     * Depth first: returns the view itself when it matches, else the first match among its
     * children in order, or null when none matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void agreementAndPrivacyShowTheirPages() {
        signInEvent();
        click(TestHost.top(), R.id.login_account);
        click(TestHost.top(), R.id.tv_y_account_register);
        Dialog reg = TestHost.top();
        click(reg, R.id.tv_user_agreement);
        Dialog agreement = TestHost.top();
        assertTrue(agreement instanceof UserAgreementDialog);
        // The two pages differ in the s parameter, 0 here and 1 for privacy; the URL itself is the
        // assertion message.
        assertTrue(loaded(agreement), loaded(agreement).contains("agress.html?s=0&a=0&cn=test"));
        click(agreement, R.id.back);
        assertSame(reg, TestHost.top());
        click(reg, R.id.tv_privacy);
        Dialog privacy = TestHost.top();
        assertTrue(privacy instanceof UserPrivacyDialog);
        assertTrue(loaded(privacy), loaded(privacy).contains("agress.html?s=1&a=0&cn=test"));
    }

    @Test
    public void wechatQrSignsInOnceScanned() {
        Store.Account a = account("wechat1");
        signInEvent();
        click(TestHost.top(), R.id.login_weichat);
        assertTrue(TestHost.top() instanceof LoginByWeChatDialog);
        // After 2000 ms the QR ticket request has gone out; the loop keeps the last ticket= value
        // found in any request.
        TestHost.advance(2000);
        String ticket = null;
        for (String r : StubServer.requests()) {
            Matcher m = Pattern.compile("ticket=(\\w+)").matcher(r);
            ticket = m.find() ? m.group(1) : ticket;
        }
        assertTrue(host.logins.isEmpty());
        // Marks the ticket as scanned by this account on the server, and the next 2000 ms lets the
        // dialog pick that up.
        stub("__stub/login/scanQr?ticket=" + ticket + "&account=" + a.account);
        TestHost.advance(2000);
        signedIn(a);
    }

    @Test
    public void qqLoginEndsInQqAbsentMessage() {
        signInEvent();
        click(TestHost.top(), R.id.login_qq);
        // No QQ client is installed under Robolectric, so the click ends in a toast and no login.
        assertEquals("未安装QQ，无法使用QQ登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.logins.isEmpty());
    }

    /** windows/RegisterDialog and FindPWDDialog: only the never-started guest window opens them. */
    @Test
    public void guestWindowsRegisterAndFindPasswordWhenCalled() {
        String name = fresh("gst");
        Store.Account owner = withPhone("oldpass5");
        Activity activity = launch();
        // The windows-package RegisterDialog, not the login one imported above, built and shown by
        // hand.
        com.lordalia.stvgamesdk.plugin.windows.RegisterDialog reg = new com.lordalia.stvgamesdk.plugin.windows.RegisterDialog(activity);
        List<String> registered = new ArrayList<>();
        reg.setRegisterListener((account, pwd) -> registered.add(account + ":" + pwd));
        reg.show();
        type(reg, R.id.et_account, name);
        type(reg, R.id.et_pwd, "guest123");
        click(reg, R.id.btn_ok);
        TestEnv.until(() -> !registered.isEmpty());
        // The listener receives the account and the MD5 of the password, not the plain text.
        assertEquals(name + ":" + Util.md5("guest123"), registered.get(0));
        assertEquals(Util.md5("guest123"), Store.ACCOUNTS.get(name).password);

        FindPWDDialog find = new FindPWDDialog(activity);
        find.show();
        type(find, R.id.et_account, owner.account);
        click(find, R.id.btn_next);
        // After the account step, the phone method sends an SMS code to the owner's number, which
        // is read from the Store.
        click(find, R.id.rl_findby_phone);
        click(find, R.id.btn_re_getcode);
        TestEnv.until(() -> Store.SMS_CODES.containsKey(owner.phone));
        type(find, R.id.et_smscode, Store.SMS_CODES.get(owner.phone));
        click(find, R.id.btn_getcode_next);
        type(find, R.id.et_newpwd, "newpass5");
        type(find, R.id.et_re_newpwd, "newpass5");
        click(find, R.id.btn_ok);
        // The owner's record is polled until the new password's digest lands.
        TestEnv.until(() -> Util.md5("newpass5").equals(owner.password));
    }
}
