package com.tencent.firevideo.modules.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.setting.activity.DebugActivity;
import com.tencent.firevideo.test.TestCrashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug page: the key the backend's config hands out, typed into search, opens it; its
 * switches change what the app reads, and its crash-test entry opens the crash-test page.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @After
    public void leave() {
        AppRunner.closeAll();
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void debugKeyFromSearchOpensTheDebugPageWhoseSwitchesAct() throws Exception {
        Activity search = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/Search"));
        waitFor("config fetched", () -> !RemoteConfig.fireVideoOpenDebug().isEmpty());
        assertFalse(DebugConfig.isDebugEnabled());

        EditText box = search.findViewById(R.id.acv);
        box.setText(RemoteConfig.fireVideoOpenDebug());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();

        // The key is consumed: debug is on, the debug page opens, and nothing is searched or kept.
        assertTrue(DebugConfig.isDebugEnabled());
        Intent next = nextStarted(search);
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SearchHistoryManager.getInstance().getHistory().contains(RemoteConfig.fireVideoOpenDebug()));
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, next).setup().get();

        // The debug switch is kept in preferences, so what the app reads follows the box.
        assertTrue(DebugConfig.isDebugOn());
        page.findViewById(R.id.sv).performClick();
        assertFalse(DebugConfig.isDebugOn());
        page.findViewById(R.id.sv).performClick();
        assertTrue(DebugConfig.isDebugOn());

        // The crash-test entry opens the crash buttons' page (its native crash library is not on this host).
        page.findViewById(R.id.ud).performClick();
        assertEquals(TestCrashActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}
