/*
 * Robolectric tests of DownloadManager against stub server routes: a complete download, a transfer
 * refused after the length check, and a stored record that claims completion while its file is
 * short. Heard gathers the completion file or error status into a thread-safe list, and the tests
 * poll it with TestEnv.until because the observer can be called off the test thread.
 */
package com.lordalia.stvgamesdk.plugin.foundation;

import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.framework.db.dao.FileDownloadDao;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.DownloadManager;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.DownloadStatus;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.SimpleDownloadObserver;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FrameworkDownloadTest {

    @Test
    public void downloadLandsFileAndRecordsProgress() throws Exception {
        String base = TestEnv.server();
        // 50,000 bytes all set to 7, so a truncated or shifted write shows up in the byte
        // comparison.
        final byte[] data = new byte[50_000];
        Arrays.fill(data, (byte) 7);
        StubServer.route("files/pack.bin", req -> StubServer.Reply.bytes(data));
        final String url = base + "files/pack.bin";

        final List<Object> heard = new CopyOnWriteArrayList<>();
        // For this new URL download returns null, and the result comes only through the observer.
        assertNull(DownloadManager.getIns().download(url, new Heard(heard)));

        // The file is expected under the manager's root directory, named after the last path
        // segment.
        final File file = new File(DownloadManager.getIns().getDownloadRootDir(), "pack.bin");
        final FileDownloadDao dao = FileDownloadDao.getIns(RuntimeEnvironment.getApplication());
        TestEnv.until(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(file), heard);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The stored record must show both the downloaded length and the full length as 50,000.
        assertEquals(data.length, dao.query(url).getDownloadedContentLength());
        assertEquals(data.length, dao.query(url).getFileFullLength());
    }

    /** The length check is answered, the transfer is refused: the observer hears an error, no completion. */
    @Test
    public void refusedTransferIsAnErrorNotACompletion() {
        String base = TestEnv.server();
        final AtomicInteger asked = new AtomicInteger();
        // getAndIncrement returns 0 only on the first request, so the length check gets 100 bytes
        // and every later request gets status 500.
        StubServer.route("files/refused.bin", req -> asked.getAndIncrement() == 0
                ? StubServer.Reply.bytes(new byte[100]) : StubServer.Reply.status(500));
        List<Object> heard = new CopyOnWriteArrayList<>();
        DownloadManager.getIns().download(base + "files/refused.bin", new Heard(heard));
        TestEnv.until(() -> !heard.isEmpty());
        // The list must hold SERVER_ERROR alone: no completed file is reported.
        assertEquals(Collections.singletonList(DownloadStatus.SERVER_ERROR), heard);
    }

    /** Keeps what a download reports at its end: the completed file or the error. */
    private static class Heard extends SimpleDownloadObserver {
        /**
         * Filled from the download's thread and read by the test thread, hence the copy-on-write
         * list handed in by the tests.
         */
        private final List<Object> heard;

        Heard(List<Object> heard) {
            this.heard = heard;
        }

        @Override
        public void onDownLoadComplete(File saveFile) {
            heard.add(saveFile);
        }

        @Override
        public void onDownloadError(DownloadStatus status) {
            heard.add(status);
        }
    }

    @Test
    public void completeRecordWithShortFileIsDroppedWithTheFile() throws Exception {
        TestEnv.server();
        String url = "http://127.0.0.1:1/files/broken.bin";
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        dir.mkdirs();
        File file = new File(dir, "broken.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5]);
        }
        DownloadInformation info = new DownloadInformation();
        info.setDownloadUrl(url);
        info.setDownloadRootDir(dir.getPath());
        info.setDownloadFileName("broken.bin");
        info.setDownloadFullPath(file.getPath());
        // The record claims a complete 10-byte download, while the file on disk holds only 5
        // bytes.
        info.setDownloadComplete(true);
        info.setFileFullLength(10);
        info.setDownloadedContentLength(10);
        FileDownloadDao dao = FileDownloadDao.getIns(RuntimeEnvironment.getApplication());
        dao.insert(info);

        // isDownloaded compares the record with the file; here it returns false and removes both
        // the record and the file.
        assertFalse(DownloadManager.getIns().isDownloaded(url));
        assertNull(dao.query(url));
        assertFalse(file.exists());
    }
}
