package com.tencent.firevideo.modules.welcome;

import android.app.Activity;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.server.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertTrue;

/** The start: the launcher opens the splash, which hands on to the home screen; an outside HomeTab link lands there too. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Each case is one start of the app: the user leaves it before the next case starts it again in this process. */
    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
    }

    @Test
    public void launcherLeadsThroughTheSplashToHomeWithTheBackendsChannels() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(""));
        assertTrue("launcher led to " + activity, activity instanceof HomeActivity);
        DataSet.Channel first = TestFireApplication.server().getData().channels.get(0);
        // Home builds its bottom bar and picks its tab on the app's task threads; the user waits
        // for that, as a later start in this process may find those threads still busy.
        AppRunner.waitFor("home shows " + first.title, () -> AppRunner.visibleTexts(activity.getWindow().getDecorView()).contains(first.title));
    }

    @Test
    public void homeTabLinkFromOutsideOpensHome() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/HomeTab?tabName=home"));
        assertTrue("route led to " + activity, activity instanceof HomeActivity);
    }
}
