package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordButton;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SingleRecord route, at the publish plug-in's entry, opens the record page, and a take held
 * on its record button is recorded through the engine and kept as a clip file; its filter strip
 * lists the filters that the app's start fetched, and its beauty button opens the beauty menu; a
 * tap on the preview closes a menu it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordRouteTest {

    @Before
    public void signIn() throws Exception {
        SignIn.asNewUser();
        ReflectionHelpers.setStaticField(ActionManager.class, "lastUrl", "");
    }

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /**
     * The app starts; the record route reaches the publish plug-in's entry, which opens the
     * record page (the plug-in's download and load are PublishPluginRouteTest's).
     */
    private static Activity openRecordPage() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));
        AppRunner.waitFor("the filters that the app's start fetches", () -> !FilterLookup.getFilters().isEmpty());
        Activity top = ActivityListManager.getTopActivity();
        assertTrue(PublishInvokePluginFactory.createFactory().execAction(top,
                "firevideo://v.qq.com/SingleRecord?checkedLoginAndPermission=1", "", "", "-1", true, null));
        Activity page = AppRunner.start(shadowOf(top).getNextStartedActivity());
        assertTrue(String.valueOf(page), page instanceof VideoRecordActivity);
        return page;
    }

    @Test
    public void singleRecordRouteRecordsAClip() throws Exception {
        Activity page = openRecordPage();

        // The user holds the record button for a second and lets go.
        RecordButton button = page.findViewById(R.id.sg);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppRunner.idle();

        VideoRecordFragment fragment = (VideoRecordFragment) ((VideoRecordActivity) page)
                .getSupportFragmentManager().findFragmentById(R.id.gv);
        VideoRecordPresenter presenter = ReflectionHelpers.getField(fragment, "presenter");
        List<?> clips = ReflectionHelpers.getField(presenter, "clips");
        assertEquals(1, clips.size());
        String path = ReflectionHelpers.getField(clips.get(0), "path");
        assertTrue(path, new File(path).isFile());
        assertTrue(presenter.getTotalDurationMs() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ah3).getVisibility());
    }

    @Test
    public void aTapOnThePreviewClosesTheFilterMenu() throws Exception {
        Activity page = openRecordPage();
        page.findViewById(R.id.agz).performClick();
        AppRunner.idle();
        assertEquals(View.GONE, page.findViewById(R.id.sg).getVisibility());

        tapThePreview(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sg).getVisibility());
    }

    /** The user taps the camera preview above the controls. */
    private static void tapThePreview(Activity page) {
        AppRunner.tap(page, 160, 150);
    }

    @Test
    public void theFilterStripListsTheFiltersAndATapSelectsOne() throws Exception {
        Activity page = openRecordPage();
        page.findViewById(R.id.agz).performClick();
        AppRunner.idle();
        RecyclerView strip = page.findViewById(R.id.si);
        assertEquals(Arrays.asList("None", "Warm", "Cool", "Mono"), AppRunner.visibleTexts(strip));
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.tx).getVisibility());

        strip.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.tx).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.tx).getVisibility());
        assertEquals(Arrays.asList("Warm"), AppRunner.visibleTexts(page.findViewById(R.id.record_filter_animator)));
    }

    @Test
    public void theBeautyButtonOpensTheBeautyMenuAndATapOnThePreviewClosesIt() throws Exception {
        Activity page = openRecordPage();
        page.findViewById(R.id.ah0).performClick();
        AppRunner.idle();
        assertTrue(page.findViewById(R.id.sk).isShown());

        tapThePreview(page);
        assertFalse(page.findViewById(R.id.sk).isShown());
    }
}
