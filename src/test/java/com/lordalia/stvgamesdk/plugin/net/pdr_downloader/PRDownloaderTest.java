/*
 * Downloads a zip from the test server through PRDownloader into the app's files directory, waits
 * for onDownloadComplete, then checks the file and the status recorded under the returned id.
 * onError is empty, so a failed download shows only as the wait not ending.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import com.lordalia.stvgamesdk.plugin.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PRDownloaderTest {
    @Test
    public void downloadLandsFileAndRecordsIt() throws Exception {
        String base = TestEnv.server();
        // The database is turned on so that queryStatusFromDb at the end has a record to read.
        PRDownloader.initialize(RuntimeEnvironment.getApplication(),
                PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        AtomicBoolean done = new AtomicBoolean();
        int id = PRDownloader.download(base + "download/gec.zip", dir.getPath(), "gec.zip").build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        done.set(true);
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
        TestEnv.until(done::get);
        // ZipFile throws if the saved file is not a readable archive, so finding gec.json shows
        // the whole file arrived.
        try (ZipFile zip = new ZipFile(new File(dir, "gec.zip"))) {
            assertNotNull(zip.getEntry("gec.json"));
        }
        assertEquals(Status.COMPLETED, PRDownloader.queryStatusFromDb(id));
    }
}
