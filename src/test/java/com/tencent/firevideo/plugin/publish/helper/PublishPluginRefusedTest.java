package com.tencent.firevideo.plugin.publish.helper;

import android.widget.Toast;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The publish plug-in's download is refused when the file the server sends doesn't match the md5
 * its plug-in list names: nothing is stored or installed, and the loading tip says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPluginRefusedTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void aPluginFileNotMatchingItsListedMd5IsRefused() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));
        AppRunner.waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
        FileNode listed = PluginUpgradeManager.getInstance().findByName("plugin_publish");
        assertNotNull(listed);
        FileNode other = new FileNode();
        other.name = listed.name;
        other.version = listed.version;
        other.url = listed.url;
        other.md5 = "0123456789abcdef0123456789abcdef";

        String[] result = new String[1];
        PluginManager2.getInstance().downloadPlugin(other, false, true, new PluginManager2.LoadCallback() {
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
        AppRunner.waitFor("download answered", () -> result[0] != null);

        assertEquals("failed", result[0]);
        AppRunner.idle();
        Toast toast = ShadowToast.getLatestToast();
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), toast != null && ("载入失败".equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && AppRunner.visibleTexts(toast.getView()).contains("载入失败")));
        assertNull(PluginStorage.getInstance().getPluginInfo("plugin_publish"));
        assertEquals(-1, VPlugin.getPluginVersion("plugin_publish"));
    }
}
