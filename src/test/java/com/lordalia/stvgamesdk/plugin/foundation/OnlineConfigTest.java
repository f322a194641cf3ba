/*
 * Checks that the online config fetched from the local test server (started by TestEnv.server())
 * reaches two consumers: the list handed to a JsonCallback and the hang-up data that
 * GetHangUpInformationPresenter gives its view. Each test first writes the server's
 * counterPartHangUp entry with a synchronous POST, then fetches, then runs the presenter, waiting
 * on callbacks with TestEnv.until. The server's config outlives a single test, so the test that
 * removes the entry puts one back in a finally block.
 */
package com.lordalia.stvgamesdk.plugin.foundation;

import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.p.GetHangUpInformationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private String base;

    @Before
    public void setUp() {
        // serverConfig appends its path straight onto this value, so the base URL must already end
        // with a slash.
        base = TestEnv.server();
        // A plain client with no interceptors; ApiTest installs a rerouting client through the
        // same call, and this puts a plain one back before each test here.
        OkHttpUtils.initClient(new OkHttpClient());
    }

    /** Sets (or with "" removes) an entry of the server's online config. */
    private void serverConfig(String key, String value) throws Exception {
        // Uses its own client and execute(), so the entry is stored before the call returns and
        // before any fetch; the response status is not checked, only closed to release the
        // connection.
        new OkHttpClient().newCall(new Request.Builder().url(base + "stub/online-config")
                .post(new FormBody.Builder().add("key", key).add("value", value).build()).build())
                .execute().close();
    }

    private List<MainConfigNew> fetch() {
        // The wait below ends only on a non-null list, so onResponse with null would leave it
        // waiting; onError throws from inside the callback.
        final AtomicReference<List<MainConfigNew>> got = new AtomicReference<>();
        OnlineConfigHelper.getInstance().requestOnlineConfigParams(new JsonCallback<List<MainConfigNew>>() {
            @Override
            public void onResponse(List<MainConfigNew> configs) {
                got.set(configs);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        TestEnv.until(() -> got.get() != null);
        return got.get();
    }

    /** What the hang-up dialog's presenter hands to its view. */
    private HangUpInformation presentHangUp() {
        // A separate flag is needed because the view may be handed null (the second test expects
        // exactly that), so a null in got cannot mean "not called yet".
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference<HangUpInformation> got = new AtomicReference<>();
        new GetHangUpInformationPresenter(new IHangUpConfigView() {
            @Override
            public void onGetConfigData(HangUpInformation data) {
                got.set(data);
                done.set(true);
            }

            @Override
            public void showStateSwitcher(int stateSwitcher) {
            }
        }).start();
        TestEnv.until(done::get);
        return got.get();
    }

    @Test
    public void fetchedConfigFeedsTheSideBarAndTheHangUpChoices() throws Exception {
        // Stores one chapter and one check-point group holding "9-1" and "9-2", the values the
        // assertions below read back from the presenter.
        serverConfig("counterPartHangUp", "{\"counterpartMode\":[\"单人副本\"],\"chapters\":[\"第九章\"],"
                + "\"checkPoints\":[{\"checkPoint\":[\"9-1\",\"9-2\"]}]}");

        List<MainConfigNew> configs = fetch();

        // ORs over every entry, so the result is true if any entry keyed "wallet" is open,
        // whatever its position; this test does not set that entry itself.
        boolean walletOpen = false;
        for (MainConfigNew c : configs) {
            walletOpen |= "wallet".equals(c.getKey()) && c.isOpen();
        }
        assertTrue(walletOpen);
        // Runs after fetch() has returned, and its chapters and first check-point group are
        // compared with the JSON stored above.
        HangUpInformation info = presentHangUp();
        assertEquals(Arrays.asList("第九章"), info.getChapters());
        assertEquals(Arrays.asList("9-1", "9-2"), info.getCheckPoints().get(0).getCheckPoint());
    }

    @Test
    public void hangUpConfigMissingOnServerGivesTheViewNothing() throws Exception {
        // With the entry removed, the helper is expected to give "" for the key after fetching,
        // and the presenter to hand null to its view.
        serverConfig("counterPartHangUp", "");
        try {
            fetch();
            assertEquals("", OnlineConfigHelper.getInstance().getOnlineConfigParams("counterPartHangUp"));
            assertNull(presentHangUp());
        } finally {
            // Restores an entry with two modes, one chapter and check point "1-1" even when an
            // assertion above fails, so later tests find the key on the server.
            serverConfig("counterPartHangUp", "{\"counterpartMode\":[\"单人副本\",\"组队副本\"],"
                    + "\"chapters\":[\"第一章\"],\"checkPoints\":[{\"checkPoint\":[\"1-1\"]}]}");
        }
    }
}
