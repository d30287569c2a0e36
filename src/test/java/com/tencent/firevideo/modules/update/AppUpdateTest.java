package com.tencent.firevideo.modules.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.update.upgrade.download.AppUpdateDownload;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;
import com.tencent.firevideo.server.StandInServer;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update from route About: the check against the backend stand-in, the prompt, and the download through the app's downloader. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static final String PACKAGE = "update/firevideo-update.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static File downloaded() {
        return new File(FirePaths.getUpdateDir(), "firevideo-update.apk");
    }

    /** The next activity the app started to install a package, or null. */
    private static Intent nextInstall() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && APK_TYPE.equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Before
    public void serverOffersANewerVersion() throws Exception {
        // The app was started (its start runs one update check a process) before the server offers a newer version.
        TestFireApplication.server().getData().settings.put("latestVersionCode", "0");
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/About"));
        waitFor("start check released", () -> !UpdateManager.getInstance().isReadyToInstall());
        AppRunner.idle();
        ActivityListManager.releaseActivity();
        TestFireApplication.server().getData().settings.put("latestVersionCode", "999999");
        // A user's taps are further apart than the app's 500 ms tap throttle, across tests too.
        Thread.sleep(600);
    }

    @After
    public void serverBackToNoUpdate() {
        TestFireApplication.server().getData().settings.put("latestVersionCode", "0");
        ActivityListManager.releaseActivity();
    }

    /** Opens About (whose own check only marks the new version) and taps its update row: the prompt. */
    private Dialog promptFromAbout() throws Exception {
        Activity about = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/About"));
        View updateRow = about.findViewById(R.id.jh);
        waitFor("new version badge", () -> AppRunner.visibleTexts(updateRow).contains(about.getString(R.string.h2)));
        assertEquals(999999, UpdateManager.getInstance().getUpdateInfo().getVersionCode());
        waitFor("silent check released", () -> !UpdateManager.getInstance().isReadyToInstall());
        AppRunner.idle();
        assertNull("the page's own check asks nothing", shownDialog());

        updateRow.performClick();
        waitFor("update prompt", () -> shownDialog() != null);
        Dialog prompt = shownDialog();
        assertTrue(AppRunner.visibleTexts(prompt.getWindow().getDecorView()).contains(about.getString(R.string.mz)));
        return prompt;
    }

    @Test
    public void theNewVersionIsPromptedThenDownloadedFromTheServerAndOfferedForInstall() throws Exception {
        Dialog prompt = promptFromAbout();
        prompt.findViewById(R.id.iw).performClick();

        Intent[] install = new Intent[1];
        waitFor("install asked", () -> install[0] != null || (install[0] = nextInstall()) != null);
        File served = new File(StandInServer.defaultDataDir(), "files/" + PACKAGE);
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(downloaded().toPath()));
        assertEquals("com.tencent.firevideo.fileprovider", install[0].getData().getAuthority());
        waitFor("update released", () -> !UpdateManager.getInstance().isReadyToInstall() && !UpdateManager.getInstance().isDownloading());
    }

    @Test
    public void aDeclinedPromptFetchesNothingAndDropsTheOffer() throws Exception {
        Dialog prompt = promptFromAbout();
        prompt.findViewById(R.id.iv).performClick();
        AppRunner.idle();
        assertFalse("the prompt stays open", prompt.isShowing());
        // Declining drops the offer: nothing is downloaded or installed, and the manager is free again.
        waitFor("update released", () -> !UpdateManager.getInstance().isReadyToInstall());
        assertFalse(UpdateManager.getInstance().hasNewVersion());
        assertFalse(UpdateManager.getInstance().isDownloading());
        assertFalse(downloaded().exists());
        assertNull(nextInstall());
    }

    @Test
    public void aNewVersionOutsideTheExperienceProgrammeIsPromptedToo() throws Exception {
        TestFireApplication.server().getData().settings.put("latestInExperience", "0");
        try {
            Dialog prompt = promptFromAbout();
            prompt.findViewById(R.id.iv).performClick();
            AppRunner.idle();
            waitFor("update released", () -> !UpdateManager.getInstance().isReadyToInstall());
        } finally {
            TestFireApplication.server().getData().settings.remove("latestInExperience");
        }
    }

    @Test
    public void aPackageFailingItsHashIsDroppedAndNotInstalled() throws Exception {
        AppUpdateResponse response = new AppUpdateResponse();
        response.strPackageUri = TestFireApplication.server().getBaseUrl() + "/" + PACKAGE;
        response.strPackageHash = "0123456789abcdef0123456789abcdef";
        List<Integer> states = Collections.synchronizedList(new ArrayList<>());
        AppUpdateDownload.DownloadObserver observer = new AppUpdateDownload.DownloadObserver() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadState(int state) {
                states.add(state);
            }
        };
        AppUpdateDownload downloader = AppUpdateDownload.getDownloader();
        downloader.addObserver(observer);
        try {
            downloader.startUpdate(response);
            waitFor("download failed", () -> states.contains(7));
            assertFalse(states.contains(8));
            assertFalse(downloaded().exists());
            assertNull(nextInstall());
        } finally {
            downloader.removeObserver(observer);
        }
    }
}
