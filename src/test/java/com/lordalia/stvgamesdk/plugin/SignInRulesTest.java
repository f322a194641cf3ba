/*
 * Covers the failure paths and limits behind sign-in, reusing SignInJobsTest's launch, form and
 * Store helpers. A wrong password or a taken name shows the server's message and leaves the dialog
 * on top. Empty fields are refused before any request, and a wrong SMS code creates no account. An
 * expired saved token falls back to the chooser. The remembered-account file keeps ten names,
 * dropping the oldest.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.RegisterDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.account;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.click;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.host;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.phone;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.signInEvent;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.signedIn;
import static com.lordalia.stvgamesdk.plugin.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInRulesTest {

    @After
    public void release() {
        TestHost.release();
    }

    /**
     * Launches, fires the login event and picks account login from the chooser, checking that the
     * account dialog is on top.
     */
    private static Dialog accountDialog() {
        signInEvent();
        click(TestHost.top(), R.id.login_account);
        Dialog d = TestHost.top();
        assertTrue(d instanceof LoginByAccountDialog);
        return d;
    }

    /**
     * Looks only at requests from index from onward, so those sent during launch or by earlier
     * tests are ignored.
     */
    private static boolean requested(int from, String path) {
        List<String> sent = StubServer.requests();
        return sent.subList(from, sent.size()).stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Store.Account a = account("right123");
        Dialog d = accountDialog();
        type(d, R.id.et_y_account_number, a.account);
        type(d, R.id.et_y_account_password, "wrong123");
        click(d, R.id.btu_login_y_account);
        // The toast text comes back from the server, so the test waits for it instead of checking
        // right after the click.
        TestEnv.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(d, TestHost.top());
        assertTrue(host.logins.isEmpty());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        Store.Account a = account("right123");
        Dialog d = accountDialog();
        // Recorded after the dialog opens so that only requests caused by the two clicks count.
        int from = StubServer.requests().size();
        type(d, R.id.et_y_account_number, a.account);
        type(d, R.id.et_y_account_password, "");
        click(d, R.id.btu_login_y_account);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.et_y_account_number, "");
        type(d, R.id.et_y_account_password, "right123");
        click(d, R.id.btu_login_y_account);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        TestHost.settle();
        // No password-login request may have been sent for either empty field.
        assertFalse(requested(from, "xyPasswordLogin"));
        assertTrue(host.logins.isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndThePhoneChoiceStillOpensAfterwards() {
        String phone = phone();
        signInEvent();
        Dialog chooser = TestHost.top();
        click(chooser, R.id.login_phone);
        Dialog d = TestHost.top();
        assertTrue(d instanceof LoginByPhonePortraitDialog);
        type(d, R.id.et_phone_number, phone);
        click(d, R.id.tv_login_get_verify_code);
        TestEnv.until(() -> Store.SMS_CODES.containsKey(phone));
        // Picks a six-digit code that always differs from the issued one.
        String wrong = Store.SMS_CODES.get(phone).equals("000000") ? "111111" : "000000";
        type(d, R.id.et_verify_code, wrong);
        click(d, R.id.btu_login_phone);
        TestHost.settle();
        // A failed phone login leaves no account for the number.
        assertNull(Store.byPhone(phone));
        assertTrue(host.logins.isEmpty());
        assertTrue(d.isShowing());
        // Back from the phone page returns to the same chooser object.
        d.onBackPressed();
        TestHost.settle();
        assertSame(chooser, TestHost.top());
        click(chooser, R.id.login_phone);
        // After the failed attempt, the chooser's phone item opens the fast dialog instead of the
        // portrait phone page.
        assertTrue(TestHost.top() instanceof LoginPhoneFastDialog);
    }

    @Test
    public void expiredSavedTokenLeadsToTheChooser() {
        Store.Account a = account("secret1");
        String earlier = Store.newToken(a);
        // The token is issued and then revoked on the server before being saved, so at launch the
        // saved token is already invalid.
        Store.logout(a);
        InitInfo.saveUserTk(RuntimeEnvironment.getApplication(), earlier);
        signInEvent();
        assertTrue(TestHost.top() instanceof LoginTouchPortraitDialog);
    }

    @Test
    public void takenNameIsRefused() {
        Store.Account taken = account("taken123");
        // Kept to prove that the refused registration does not overwrite the existing password.
        String password = taken.password;
        Dialog login = accountDialog();
        click(login, R.id.tv_y_account_register);
        Dialog reg = TestHost.top();
        assertTrue(reg instanceof RegisterDialog);
        type(reg, R.id.et_register_y_account, taken.account);
        type(reg, R.id.et_register_y_account_password, "other123");
        type(reg, R.id.et_register_y_account_password_again, "other123");
        click(reg, R.id.cb_agree_agreement);
        click(reg, R.id.btu_register_y_account);
        TestEnv.until(() -> "账号已存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(reg, TestHost.top());
        assertEquals(password, taken.password);
    }

    @Test
    public void upToTenAccountsAreRemembered() {
        // Ten accounts go into an LRU map of capacity 10, saved to the account file before launch;
        // each value is the stored digest plus an _app suffix.
        LRULinkedHashMap<String, String> earlier = new LRULinkedHashMap<>(10);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Store.Account a = account("pw" + i + "abcd");
            names.add(a.account);
            earlier.put(a.account, a.password + "_app");
        }
        FileUtil.saveObjectToFile(RuntimeEnvironment.getApplication(), earlier, FileUtil.ACCOUNT_FILE_NAME);
        Store.Account eleventh = account("eleven11");
        Dialog d = accountDialog();
        // The account field starts filled with the most recent entry, the tenth name.
        assertEquals(names.get(9), ((android.widget.EditText) d.findViewById(R.id.et_y_account_number)).getText().toString());
        type(d, R.id.et_y_account_number, eleventh.account);
        type(d, R.id.et_y_account_password, "eleven11");
        click(d, R.id.btu_login_y_account);
        signedIn(eleventh);
        LRULinkedHashMap<String, String> saved = FileUtil.getObjectFromFile(RuntimeEnvironment.getApplication(), FileUtil.ACCOUNT_FILE_NAME);
        // Signing in an eleventh account evicts the oldest: entries 1 to 9, counted from 0, remain
        // in order, followed by the new one.
        List<String> expected = new ArrayList<>(names.subList(1, 10));
        expected.add(eleventh.account);
        assertEquals(expected, new ArrayList<>(saved.keySet()));
        // The stored value begins with the MD5 of the password and an underscore; what follows is
        // not checked.
        assertTrue(saved.get(eleventh.account).startsWith(Util.md5("eleven11") + "_"));
    }
}
