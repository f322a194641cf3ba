/*
 * Checks how the SDK handles remote and phone keys once a host has launched it. Menu, and key 1 on
 * one channel, open the user centre. On a television other keys are consumed and forwarded to the
 * game, while on a phone they pass on. Back is swallowed on TV but asks to exit on a phone, and
 * app 1007 asks only on a quick double back on the war map. Key-down reports the input device to
 * the server once. Keys enter through the window callback so they meet the SDK's filter first.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Window;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The TV remote through the SDK's window filter, and its key rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class RemoteKeysTest {

    /** Sends one key event through the activity's window as a real key does; true when consumed. */
    static boolean send(Activity activity, int action, int keyCode) {
        // Going through the window's callback rather than the activity means the key reaches
        // whatever callback sits on the window, where the SDK's filter is, and the returned flag
        // is the consumed result the tests assert.
        Window.Callback callback = activity.getWindow().getCallback();
        return callback.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    @After
    public void tearDown() {
        // Releases the SDK after each test so the next one starts without a launcher or dialogs
        // left over.
        TestHost.release();
    }

    @Test
    public void menuOpensTheUserCentre() {
        StartJobsTest.signedInStart();
        TestHost.key(Launcher.activity.getWindow(), KeyEvent.KEYCODE_MENU);
        // The test waits until the user centre is on top instead of checking once right after the
        // key.
        TestEnv.until(() -> TestHost.top() instanceof UserCenterDialog);
    }

    @Test
    public void key1OpensTheUserCentreOnTheShiboyunChannel() {
        // Saved before signedInStart so the channel is already in preferences when the SDK starts.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("initChannel", ApiConstant.CHANNEL_SHIBOYUN_NORLALOR);
        StartJobsTest.signedInStart();
        TestHost.key(Launcher.activity.getWindow(), KeyEvent.KEYCODE_1);
        TestEnv.until(() -> TestHost.top() instanceof UserCenterDialog);
    }

    @Test
    public void otherKeysOnTvAreConsumedAndPushedToTheGame() {
        Activity activity = StartJobsTest.launch(0, "test");
        assertTrue(send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // 21 is KEYCODE_DPAD_LEFT and 0 is ACTION_DOWN, so the game receives the raw code and
        // action in a JSON message.
        assertTrue(StartJobsTest.host.has("onPluginMessage {\"type\":\"key\",\"keyCode\":21,\"action\":0}"));
        // Volume keys are not consumed even on TV.
        assertFalse(send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    @Config(qualifiers = "port")
    public void otherKeysOnPhonePassOn() {
        Activity activity = StartJobsTest.launch(0, "test");
        // The port qualifier makes this a phone, where the same direction key is not consumed.
        assertFalse(send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Test
    public void backOnTvIsConsumedAndOpensNothing() {
        Activity activity = StartJobsTest.launch(0, "test");
        Dialog before = TestHost.top();
        assertTrue(send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(send(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Both halves of the press were consumed; the top dialog must be the same object
        // afterwards, so back neither opens an exit prompt nor closes anything.
        TestHost.settle();
        assertSame(before, TestHost.top());
    }

    @Test
    @Config(qualifiers = "port")
    public void backOnPhoneAsksToExit() {
        Activity activity = StartJobsTest.launch(0, "test");
        // On a phone the down event alone brings up the exit prompt.
        assertTrue(send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.settle();
        assertTrue(TestHost.top() instanceof MyAlertDialog);
    }

    @Test
    public void app1007AsksToExitOnADoubleBackOnTheWarMapOnly() throws InterruptedException {
        Activity activity = StartJobsTest.launch(1007, "test");
        // Reporting the CountryWarMap scene to the launcher arms the double-back rule for app id
        // 1007.
        Launcher.getInstance().onSceneChange("CountryWarMap");
        // A single back release must not prompt.
        send(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        TestHost.settle();
        assertFalse(TestHost.top() instanceof MyAlertDialog);
        // The 600 ms pause separates the first press from the next pair, which arrive back to back
        // and must count as a double back.
        Thread.sleep(600);
        send(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        send(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        TestHost.settle();
        assertTrue(TestHost.top() instanceof MyAlertDialog);
    }

    @Test
    public void keyDownReportsTheInputDeviceOnce() {
        Activity activity = StartJobsTest.launch(0, "test");
        // Only requests sent after this index are counted, so reports from launch do not change
        // the total.
        int from = StubServer.requests().size();
        for (int i = 0; i < 2; i++) {
            send(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            send(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        }
        // After advancing the clock by 1000 ms, two full Enter presses must still have produced
        // exactly one data report carrying inputType=1.
        TestHost.advance(1000);
        String report = StartJobsTest.path(ApiConstant.DATA_REPORT);
        assertEquals(1, StubServer.requests().subList(from, StubServer.requests().size()).stream()
                .filter(r -> r.contains(report) && r.contains("inputType=1")).count());
    }
}
