package com.tencent.firevideo.modules.plugin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.evvira.rogers.aid.def.DataSourceUtils;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.VPluginSimpleEventCallback;
import com.evvira.rogers.vplugin.fwk.PluginInfo;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin manager: a plugin file is found, checked, installed and loaded through the work-flow
 * (PluginManager.installAndArchPlugin, as PluginManager2 does for the router's plugin jumps), and
 * its status reaches the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Before
    public void frameworkStarted() throws InterruptedException {
        PluginManager.getInstance().initWorkFlow();
        if (!VPluginLauncher.isAveArchInited()) {
            PluginManager.getInstance().initAveArch(() -> {
            });
        }
        long end = System.currentTimeMillis() + AppRunner.WAIT_LIMIT_MS;
        while (!VPluginLauncher.isAveArchInited() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(VPluginLauncher.isAveArchInited());
    }

    /** An apk (a zip) whose parsed package carries the plugin's name and version in its meta-data. */
    private static File pluginApk(String name, int version, boolean zip) throws IOException {
        File file = new File(FireApplication.getInstance().getCacheDir(), name + "-" + version + "-" + zip + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (zip) {
                try (ZipOutputStream zipOut = new ZipOutputStream(out)) {
                    zipOut.putNextEntry(new ZipEntry("classes.dex"));
                    zipOut.write(new byte[]{1, 2, 3});
                    zipOut.closeEntry();
                }
            } else {
                out.write("not a zip".getBytes("UTF-8"));
            }
        }
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.tencent.firevideo." + name;
        packageInfo.versionCode = version;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageInfo.packageName;
        Bundle metaData = new Bundle();
        metaData.putString("com.evvira.rogers.plugin.name", name);
        metaData.putInt("com.evvira.rogers.plugin.version.ver", version);
        packageInfo.applicationInfo.metaData = metaData;
        shadowOf(FireApplication.getInstance().getPackageManager()).setPackageArchiveInfo(file.getPath(), packageInfo);
        return file;
    }

    private static PluginStorage.PluginInfo2 storedPlugin(String name, String version, File file) {
        FileNode node = new FileNode();
        node.name = name;
        node.version = version;
        return PluginStorage.getInstance().newPluginInfo(file, node);
    }

    /** Installs and loads the plugin, running the main looper until the manager answers. */
    private static String installAndArch(PluginStorage.PluginInfo2 info) throws InterruptedException {
        final String[] result = new String[1];
        PluginManager.getInstance().installAndArchPlugin(info, new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                result[0] = "succeed";
            }

            @Override
            public void onLoadFailed() {
                result[0] = "failed";
            }

            @Override
            public void onCancelled() {
                result[0] = "cancelled";
            }
        });
        long end = System.currentTimeMillis() + AppRunner.WAIT_LIMIT_MS;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result[0];
    }

    @Test
    public void pluginFileIsInstalledLoadedAndReported() throws Exception {
        final List<String> archEvents = new ArrayList<>();
        VPluginLauncher.getConfig().registerEventCallback(new VPluginSimpleEventCallback() {
            @Override
            public void onPluginArchComplete(PluginInfo info) {
                archEvents.add(info.getName() + ":" + info.getVersion());
            }
        });

        String result = installAndArch(storedPlugin("plugin_publish", "50", pluginApk("plugin_publish", 50, true)));

        assertEquals("succeed", result);
        assertTrue(archEvents.contains("plugin_publish:50"));
        assertEquals(50, VPlugin.getPluginVersion("plugin_publish"));
        // the data source's version is kept as the installed one
        assertEquals(50, DataSourceUtils.getOldVersion(FireApplication.getInstance(), "plugin_publish"));
        assertNotNull(VPlugin.fetchClassLoader("plugin_publish"));
        assertTrue(VPlugin.isPluginArchInited("plugin_publish"));
        // READY (state 5) is what the app reads as loaded
        assertTrue(PluginManager2.getInstance().isLoaded(PluginConfig.PLUGIN.enum_publish_plugin));

        // a later request for the loaded plugin is answered at once, without a download
        final boolean[] again = new boolean[1];
        PluginManager2.getInstance().loadPlugin(PluginConfig.PLUGIN.enum_publish_plugin, true, true, new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                again[0] = true;
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onCancelled() {
            }
        });
        assertTrue(again[0]);
    }

    @Test
    public void brokenApkFailsAndIsRecordedThenAGoodOneRecovers() throws Exception {
        int errorsBefore = PluginManager.getInstance().getErrorMessages().size();

        String failed = installAndArch(storedPlugin("plugin_lbs", "3", pluginApk("plugin_lbs", 3, false)));

        assertEquals("failed", failed);
        assertFalse(VPlugin.isPluginInstalled("plugin_lbs"));
        assertFalse(PluginManager.getInstance().isPluginInstalled("plugin_lbs"));
        List<String> errors = PluginManager.getInstance().getErrorMessages();
        assertEquals(errorsBefore + 1, errors.size());
        assertTrue(errors.get(errors.size() - 1).contains("plugin_lbs"));

        // the work-flow stopped at its error stage; the next request starts it over
        String recovered = installAndArch(storedPlugin("plugin_lbs", "3", pluginApk("plugin_lbs", 3, true)));

        assertEquals("succeed", recovered);
        assertTrue(PluginManager.getInstance().isPluginInstalled("plugin_lbs"));
    }

    @Test
    public void debugPageListsEachPluginWithItsState() throws Exception {
        assertEquals("succeed", installAndArch(storedPlugin("plugin_zxing", "7", pluginApk("plugin_zxing", 7, true))));

        // opened from the debug settings page, an activity
        android.app.Activity settings = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PluginDebugInfo.openDebugActivity(settings);
        android.content.Intent intent = shadowOf(settings).getNextStartedActivity();
        assertNotNull(intent);
        PluginDebugInfoActivity page = org.robolectric.Robolectric.buildActivity(PluginDebugInfoActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = com.tencent.firevideo.AppRunner.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("plugin_zxing 是否安装：true 版本号：7"));
        assertTrue(texts.toString(), texts.contains("plugin_webview 是否安装：false 版本号：-1"));
    }

    @Test
    public void versionThatIsNoNumberFailsAtOnce() throws Exception {
        final boolean[] failed = new boolean[1];
        PluginManager.getInstance().installAndArchPlugin(
                storedPlugin("plugin_yyb", "v2", pluginApk("plugin_yyb", 2, true)), new PluginManager2.LoadCallback() {
                    @Override
                    public void onLoadSucceed() {
                    }

                    @Override
                    public void onLoadFailed() {
                        failed[0] = true;
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

        assertTrue(failed[0]);
        assertFalse(VPlugin.isPluginInstalled("plugin_yyb"));
    }
}
