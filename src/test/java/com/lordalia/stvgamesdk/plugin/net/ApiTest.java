/*
 * Drives Api calls against the local test server and checks how each outcome reaches a
 * JsonCallback. A decoded bean must arrive on the main looper's thread, a server refusal as
 * ResultException with its code and message, and an HTTP-level failure as IOException. Got
 * captures whichever arrives, and its thread, for the test to await and cast. The last test chains
 * two calls through the startSessionId preference that mathineTypeLog writes.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.LauncherErrorConfig;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /** What a callback got (the result or the error) and the thread it ran on. */
    static class Got {
        /**
         * Holds either the bean or the exception; await polls for non-null, so a callback passing
         * null would never end the wait.
         */
        final AtomicReference<Object> value = new AtomicReference<>();
        /**
         * Written on the callback's thread and read on the test thread, hence volatile.
         */
        volatile Thread thread;

        void set(Object v) {
            // The thread is recorded before the value, so once await sees the value the thread is
            // already visible to the test.
            thread = Thread.currentThread();
            value.set(v);
        }

        Object await() {
            TestEnv.until(() -> value.get() != null);
            return value.get();
        }
    }

    /**
     * Routes both outcomes into the same Got, so a test can expect either and cast the awaited
     * object.
     */
    private static JsonCallback<CheckFPS> fps(Got got) {
        return new JsonCallback<CheckFPS>() {
            @Override
            public void onResponse(CheckFPS r) {
                got.set(r);
            }

            @Override
            public void onError(Exception e) {
                got.set(e);
            }
        };
    }

    private static JsonCallback<LauncherErrorConfig> launch(Got got) {
        return new JsonCallback<LauncherErrorConfig>() {
            @Override
            public void onResponse(LauncherErrorConfig r) {
                got.set(r);
            }

            @Override
            public void onError(Exception e) {
                got.set(e);
            }
        };
    }

    @Before
    public void setUp() {
        // The returned base URL is not used here.
        TestEnv.server();
        OkHttpUtils.initClient(new OkHttpClient());
    }

    @Test
    public void answerArrivesInBeanOnMainThread() {
        Got got = new Got();
        Api.checkFPS(Collections.<String, String>emptyMap(), fps(got));
        CheckFPS fps = (CheckFPS) got.await();
        // The server's checkFPS answer decodes to 3 stuck frames at 20 fps.
        assertEquals(3, fps.getStuckCount());
        assertEquals(20, fps.getFps());
        // Proves the callback was posted to the main thread rather than run on a network thread.
        assertSame(Looper.getMainLooper().getThread(), got.thread);
    }

    @Test
    public void serverRefusalReachesOnErrorWithCodeAndMessage() {
        Got got = new Got();
        // The session id "none" is refused by the server with code 404 and the message asserted
        // below.
        Api.getErrorLauncherConfig(Collections.singletonMap("startSessionId", "none"), launch(got));
        ResultException e = (ResultException) got.await();
        assertEquals(404, e.getCode());
        assertEquals("unknown start session", e.getMessage());
    }

    @Test
    public void httpFailureReachesOnError() {
        // Every request is sent to /no/such/path on the same host, so the call fails at the HTTP
        // level and onError gets an IOException instead of a ResultException.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().encodedPath("/no/such/path").build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
        Got got = new Got();
        Api.checkFPS(Collections.<String, String>emptyMap(), fps(got));
        assertTrue(got.await() instanceof IOException);
    }

    @Test
    public void machineTypeLogKeepsStartSessionForLaunchReports() {
        PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        Api.mathineTypeLog(RuntimeEnvironment.getApplication(), "2");
        // mathineTypeLog stores the session id asynchronously, so the test waits for it before
        // using it.
        TestEnv.until(() -> !prefs.getString("startSessionId", "").isEmpty());
        Got got = new Got();
        Api.getErrorLauncherConfig(Collections.singletonMap("startSessionId", prefs.getString("startSessionId", "")), launch(got));
        // With the real session id the launcher config decodes with 3 games, where "none" above
        // gave a 404 refusal.
        assertEquals(3, ((LauncherErrorConfig) got.await()).getGameCount());
    }
}
