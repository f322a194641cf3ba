/*
 * Runs two presenters under Robolectric and checks what they hand on, with no server involved.
 * CompleteUserInformationPresenter is started with a view that captures its two spinner lists,
 * which are compared with the app's string-array resources. InstallYGameHallPresenter is pointed
 * at an empty APK file in the download directory, and the install intent it starts is read from
 * Robolectric's shadow of the application.
 */
package com.lordalia.stvgamesdk.plugin.foundation;

import android.app.Application;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.p.CompleteUserInformationPresenter;
import com.lordalia.stvgamesdk.plugin.p.InstallYGameHallPresenter;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICompleteUserInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresenterJobsTest {

    @Test
    public void completeUserInfoChoicesReachTheView() {
        final AtomicReference<List<String>> blood = new AtomicReference<>();
        final AtomicReference<List<String>> edu = new AtomicReference<>();
        new CompleteUserInformationPresenter(new ICompleteUserInfoView() {
            @Override
            public void onLoadedSpinnerData(List<String> bloodTypes, List<String> eduLevels) {
                blood.set(bloodTypes);
                edu.set(eduLevels);
            }

            @Override
            public void showStateSwitcher(int stateSwitcher) {
            }
        }).start();
        // The presenter delivers on another path, so the test polls until the first list is set.
        TestEnv.until(() -> blood.get() != null);

        Application app = RuntimeEnvironment.getApplication();
        // Expected lists come from the same resource arrays, so the check holds for any contents
        // as long as order and elements match.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.blood_type_array)), blood.get());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.edu_level_array)), edu.get());
    }

    @Test
    public void installPresenterOpensTheSystemInstallerForTheApk() throws Exception {
        // An empty file is enough because only the intent is checked, not the APK; createNewFile
        // just returns false if the file is already there.
        File apk = new File(FileUtil.getApkDownloadDir(), "hall.apk");
        FileUtil.createDirs(apk.getParentFile());
        apk.createNewFile();
        // No view is passed; the outcome is read from the activities the application was asked to
        // start.
        InstallYGameHallPresenter presenter = new InstallYGameHallPresenter(null);
        presenter.setLocalApkFilePath(apk.getPath());

        presenter.start();

        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity waits without consuming, so getNextStartedActivity below takes
        // that same intent.
        TestEnv.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file must reach the installer as a content URI rather than a file path.
        assertEquals("content", intent.getData().getScheme());
    }
}
