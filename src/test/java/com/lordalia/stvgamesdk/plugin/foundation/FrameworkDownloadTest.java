package com.lordalia.stvgamesdk.plugin.foundation;

import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.framework.db.dao.FileDownloadDao;
import com.lordalia.stvgamesdk.plugin.framework.manager.download.DownloadManager;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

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
        final byte[] data = new byte[50_000];
        Arrays.fill(data, (byte) 7);
        StubServer.route("files/pack.bin", req -> StubServer.Reply.bytes(data));
        final String url = base + "files/pack.bin";

        assertNull(DownloadManager.getIns().download(url, null));

        final File file = new File(DownloadManager.getIns().getDownloadRootDir(), "pack.bin");
        final FileDownloadDao dao = FileDownloadDao.getIns(RuntimeEnvironment.getApplication());
        TestEnv.until(() -> {
            DownloadInformation info = dao.query(url);
            return info != null && info.getDownloadedContentLength() == data.length;
        });
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(data.length, dao.query(url).getFileFullLength());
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
        info.setDownloadComplete(true);
        info.setFileFullLength(10);
        info.setDownloadedContentLength(10);
        FileDownloadDao dao = FileDownloadDao.getIns(RuntimeEnvironment.getApplication());
        dao.insert(info);

        assertFalse(DownloadManager.getIns().isDownloaded(url));
        assertNull(dao.query(url));
        assertFalse(file.exists());
    }
}
