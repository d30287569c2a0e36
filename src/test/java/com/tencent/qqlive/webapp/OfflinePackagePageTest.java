package com.tencent.qqlive.webapp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.jsapi.activity.H5Activity;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.modules.plugin.PluginManager;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline web packages: an H5 page whose url names a package (_bid) makes the app fetch the
 * package the backend lists, check its md5 and unpack it; the next time the page opens, it is
 * served from the unpacked package instead of the network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackagePageTest {

    /** A page of a domain the backend's remote config trusts (the stand-in's white list). */
    private static final String PAGE = "http://offline.vendor.example/index.html?_bid=h5demo";

    @After
    public void leave() {
        AppRunner.closeAll();
    }

    /** The web view plug-in (version 5 and up serves offline packages), installed through the plugin manager. */
    private static void installWebViewPlugin() throws Exception {
        File apk = new File(FireApplication.getInstance().getCacheDir(), "plugin_webview-5.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.firevideo.plugin_webview";
        info.versionCode = 5;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.evvira.rogers.plugin.name", "plugin_webview");
        info.applicationInfo.metaData.putInt("com.evvira.rogers.plugin.version.ver", 5);
        shadowOf(FireApplication.getInstance().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        FileNode node = new FileNode();
        node.name = "plugin_webview";
        node.version = "5";
        final String[] result = new String[1];
        PluginManager.getInstance().initWorkFlow();
        PluginManager.getInstance().installAndArchPlugin(PluginStorage.getInstance().newPluginInfo(apk, node),
                new PluginManager2.LoadCallback() {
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
        AppRunner.waitFor("plug-in installed", () -> result[0] != null);
        assertEquals("succeed", result[0]);
    }

    /** Opens the route from outside; with no screen of the app open, home may forward it once its tabs are loaded. */
    private static Activity open(String route) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(route));
        if (activity instanceof HomeActivity) {
            Activity home = activity;
            AppRunner.waitFor("home forwards the link", () -> shadowOf(home).peekNextStartedActivity() != null);
            activity = AppRunner.start(shadowOf(home).getNextStartedActivity());
        }
        return activity;
    }

    private static String loadedUrl(Activity activity) {
        assertTrue("route led to " + activity, activity instanceof H5Activity);
        H5View h5View = activity.findViewById(R.id.g6);
        return shadowOf((WebView) h5View.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void packageIsFetchedUnpackedAndThenServesThePage() throws Exception {
        installWebViewPlugin();
        String route = "firevideo://v.qq.com/H5Page?url=" + Uri.encode(PAGE);

        // The page asks for its package (the app also fetches the listed ones as it starts).
        open(route);
        AppRunner.waitFor("package unpacked", () -> "1".equals(OfflinePackageManager.getInstance().getVersion("h5demo")));
        Thread.sleep(600); // the router drops a repeat of the same link within 500 ms

        // Opened once the package is unpacked, the page comes from it, not from the network.
        String local = WebAppUtils.getAppDirPath("h5demo") + "offline.vendor.example/index.html";
        assertEquals("file://" + local + "?_bid=h5demo", loadedUrl(open(route)));
        String html = new String(Files.readAllBytes(new File(local).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("Served from the offline package h5demo"));
    }
}
