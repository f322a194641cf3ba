/*
 * Checks the real entry point: building MainActivity must launch the SDK against the local
 * StubServer, send the init request, load the DAT config and record that activity in Launcher.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class StartTest {

    @Test
    public void mainActivityLaunchesTheSdkAgainstTheStandInServer() {
        TestEnv.server();
        int before = StubServer.requests().size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only requests logged after before count, so an init request from an earlier test cannot
        // end the wait.
        TestEnv.until(() -> StubServer.requests().subList(before, StubServer.requests().size()).stream()
                .anyMatch(r -> r.contains("game-center/param/init")) && DatConfigManager.getInstance().isInitSuccess());
        assertNotNull(Launcher.getInstance());
        assertSame(activity, Launcher.activity);
        assertNotNull(DatConfigManager.getInstance().getConfigBean());
        // The config's local API base must point at the loopback server.
        assertTrue(DatConfigManager.getInstance().getLocalApiBase().startsWith("http://127.0.0.1:"));
    }
}
