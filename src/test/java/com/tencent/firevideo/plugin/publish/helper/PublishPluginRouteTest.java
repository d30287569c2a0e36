package com.tencent.firevideo.plugin.publish.helper;

import android.app.Activity;
import android.content.Intent;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginCrashReporter;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record route reaches the publish plug-in the way the app does: the plug-in list from the
 * backend stand-in names plugin_publish, the router's plug-in jump downloads it, the plug-in
 * framework installs and loads it, its entry factory is created from the plug-in's class loader,
 * and the factory opens the record page; the template cards' button then reaches the plug-in too.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPluginRouteTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void singleRecordRouteLoadsThePublishPluginThatOpensItsPages() throws Exception {
        SignIn.asNewUser();
        AppRunner.start(AppRunner.intentFor(""));
        AppRunner.waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
        // The plug-ins to upgrade reach the crash reporter once the list is handled.
        assertTrue(PluginCrashReporter.describePlugins(), PluginCrashReporter.describePlugins().contains("[plugin_publish="));
        assertEquals(-1, VPlugin.getPluginVersion("plugin_publish"));
        Activity top = ActivityListManager.getTopActivity();
        assertNotNull(top);

        // The URL the publish gate hands back to the router once sign-in and permissions are checked.
        ActionManager.jump("firevideo://v.qq.com/SingleRecord?checkedLoginAndPermission=1", top);

        assertEquals("com.tencent.firevideo.modules.publish.ui.videorecord.record.VideoRecordActivity", nextPage(top));
        assertEquals(50, VPlugin.getPluginVersion("plugin_publish"));
        assertTrue(PluginManager2.getInstance().isLoaded(PluginConfig.PLUGIN.enum_publish_plugin));
        assertTrue(PublishPluginManager.getInstance().isPublishPluginCanUse());

        // With the plug-in loaded, a template card's "Use template" reaches it too: a template not
        // on the device opens the plug-in's download page.
        TemplateInfo template = new TemplateInfo();
        template.templateId = "t1";
        template.templateVersion = "1";
        TemplateButton button = new TemplateButton(top);
        button.setTemplateInfo(template);
        button.handleClick("", "", "2", 100201, true);
        assertEquals("com.tencent.firevideo.modules.publish.home.download.TemplateDownloadActivity", nextPage(top));
    }

    /** The class of the next page the activity starts, waiting for it. */
    private static String nextPage(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        AppRunner.waitFor("a page started", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0].getComponent().getClassName();
    }
}
