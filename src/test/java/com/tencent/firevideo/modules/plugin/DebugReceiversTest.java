package com.tencent.firevideo.modules.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evvira.rogers.aid.VPluginWorkFlowStatus;
import com.evvira.rogers.vplugin.VPluginWorkFlowManager;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.plugin.debug.DebugReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug and test receivers, reached by broadcasts as the manifest declares them: the debug
 * receiver (by its component) runs the command its "param" names; the test receiver (by its action)
 * installs the debug PAG plugin from the sd card through the plugin work-flow.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugReceiversTest {

    private static Intent toDebugReceiver(String param) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent().setComponent(new ComponentName(app, DebugReceiver.class)).putExtra("param", param);
    }

    @Test
    public void debugReceiverDumpsThreadsOrCrashesOnCommand() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        app.sendBroadcast(toDebugReceiver("threadInfo"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean mainThreadDumped = false;
        boolean ended = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugReceiver")) {
            mainThreadDumped |= item.msg.startsWith("thread name:" + Looper.getMainLooper().getThread().getName() + " id:");
            ended |= item.msg.startsWith("dump end");
        }
        assertTrue(mainThreadDumped);
        assertTrue(ended);

        app.sendBroadcast(toDebugReceiver("error"));
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("the error command should crash the app");
        } catch (RuntimeException expected) {
            assertEquals("Debug调试模式模拟Crash", expected.getMessage());
        }
    }

    @Test
    public void debugReceiverIgnoresABroadcastWithoutCommand() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, DebugReceiver.class)));
        // No "param": the receiver runs no command, and the app goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void testReceiverRunsTheWorkFlowForTheSdCardPlugin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.firevideo.test.plugin").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // No debug apk lies on this machine's sd card: the work-flow for plugin_pag ends in an error.
        VPluginWorkFlowStatus status = VPluginWorkFlowManager.getInstance().getPluginStatus("plugin_pag");
        long end = System.currentTimeMillis() + AppRunner.WAIT_LIMIT_MS;
        while (status.getErrCode() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            status = VPluginWorkFlowManager.getInstance().getPluginStatus("plugin_pag");
        }
        assertNotEquals(0, status.getErrCode());
        assertFalse(PAGPluginHelper.isPluginReady());
    }
}
