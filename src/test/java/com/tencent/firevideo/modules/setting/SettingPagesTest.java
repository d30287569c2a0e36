package com.tencent.firevideo.modules.setting;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.manager.SystemCacheManager;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.setting.activity.AboutActivity;
import com.tencent.firevideo.modules.setting.activity.SettingActivity;
import com.tencent.firevideo.modules.setting.view.SettingSwitchItemView;
import com.tencent.firevideo.modules.setting.view.SettingTextItemView;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeInfoActivity;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.view.SettingSwitchView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page (opened the way the profile page's entry opens it), its rows, and route About with its update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private static SettingActivity openSettings() throws Exception {
        // Reached after the start, where the user granted what the app asks for (as AppRunner.start does).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // What SettingEntryController does on the profile page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.la);
        waitFor("settings content shown", () -> content.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static SettingTextItemView row(Activity activity, int titleRes) {
        ViewGroup items = activity.findViewById(R.id.m_);
        String title = activity.getString(titleRes);
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof SettingTextItemView && AppRunner.visibleTexts(child).contains(title)) {
                return (SettingTextItemView) child;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Before
    public void teenagerModeOff() throws InterruptedException {
        // Outside links are not followed while the mode is on.
        TeenagerModeManager.getInstance().setModeEnabled(false);
        // A user's taps are further apart than the app's 500 ms tap throttle, across tests too.
        Thread.sleep(600);
    }

    @After
    public void leaveTheApp() {
        ActivityListManager.releaseActivity();
    }

    @Test
    public void settingsListsItsRowsAndTheTeenagerStateKeptInPreferences() throws Exception {
        TeenagerModeManager.getInstance().setModeEnabled(false);
        SettingActivity activity = openSettings();
        List<String> texts = AppRunner.visibleTexts(activity.findViewById(R.id.m_));
        for (int res : new int[]{R.string.iw, R.string.lz, R.string.bs, R.string.a5}) {
            assertTrue(activity.getString(res) + " missing in " + texts, texts.contains(activity.getString(res)));
        }
        assertTrue(AppRunner.visibleTexts(row(activity, R.string.lz)).contains(activity.getString(R.string.m4)));

        // The mode is kept in preferences: a page built afterwards (as after a restart) reads it back.
        TeenagerModeManager.getInstance().setPassword("1234");
        TeenagerModeManager.getInstance().setModeEnabled(true);
        SettingActivity again = openSettings();
        assertTrue(AppRunner.visibleTexts(row(again, R.string.lz)).contains(again.getString(R.string.mi)));
        TeenagerModeManager.getInstance().setModeEnabled(false);
    }

    @Test
    public void rowsOpenAboutAndTeenagerModeThroughTheirRoutes() throws Exception {
        SettingActivity activity = openSettings();

        row(activity, R.string.a5).performClick();
        AppRunner.idle();
        Intent about = nextStarted(activity);
        assertNotNull(about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        Thread.sleep(600);
        row(activity, R.string.lz).performClick();
        AppRunner.idle();
        Intent teenager = nextStarted(activity);
        assertNotNull(teenager);
        assertEquals(TeenagerModeInfoActivity.class.getName(), teenager.getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheDeletesTheImageCacheAndShowsZero() throws Exception {
        // The manager keeps the image cache folder of the process's first use (Robolectric gives
        // each test a new cache dir), so the file goes where it looks.
        Field paths = SystemCacheManager.class.getDeclaredField("cachePaths");
        paths.setAccessible(true);
        List<?> cachePaths = (List<?>) paths.get(SystemCacheManager.getInstance());
        File cached = new File(String.valueOf(cachePaths.get(cachePaths.size() - 1)), "cover.img");
        assertTrue(cached.getParent().endsWith("image_manager_disk_cache"));
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = openSettings();
        SettingTextItemView cache = row(activity, R.string.bs);
        assertNotNull(cache);
        waitFor("cache size shown", () -> AppRunner.visibleTexts(cache).contains("2.0K"));

        cache.performClick();
        waitFor("cache size reset", () -> AppRunner.visibleTexts(cache).contains("0B"));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckOfTheServer() throws Exception {
        // The server's latest build is this one: not newer, so no update.
        TestFireApplication.server().getData().settings.put("latestVersionCode", String.valueOf(AppUtils2.getBuildNumber()));
        Activity about = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/About"));
        assertTrue("route led to " + about, about instanceof AboutActivity);
        String version = ((TextView) about.findViewById(R.id.jf)).getText().toString();
        assertTrue(version, version.length() > 0);

        View updateRow = about.findViewById(R.id.jh);
        String upToDate = about.getString(R.string.h_);
        waitFor("no new version on the server", () -> AppRunner.visibleTexts(updateRow).contains(upToDate));
        waitFor("update check released", () -> !UpdateManager.getInstance().isReadyToInstall());
    }

    private static SettingSwitchView pushSwitch(Activity activity) {
        ViewGroup items = activity.findViewById(R.id.m_);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof SettingSwitchItemView) {
                return ((SettingSwitchItemView) items.getChildAt(i)).switchView;
            }
        }
        return null;
    }

    @Test
    public void pushSwitchShowsTheSystemNotificationStateAndOpensItsSettings() throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        SettingActivity activity = openSettings();
        assertFalse(pushSwitch(activity).isChecked());

        // The switch keeps no state of its own: a tap opens the system's notification settings of the app.
        pushSwitch(activity).performClick();
        Intent system = nextStarted(activity);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(activity.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(pushSwitch(activity).isChecked());

        // Turned on there, it is what the page shows when built again (as after a restart).
        shadowOf(notifications).setNotificationsEnabled(true);
        assertTrue(pushSwitch(openSettings()).isChecked());
    }
}
