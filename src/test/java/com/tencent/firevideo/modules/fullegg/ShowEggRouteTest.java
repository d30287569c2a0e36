package com.tencent.firevideo.modules.fullegg;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.sdk.config.ConfigStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route ShowEgg on a device the backend lists as unable to run PAG (this JVM host can't load PAG's
 * native library): the route plays the backend's animated GIF egg over the screen on top as many
 * times as it says, then the egg closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShowEggRouteTest.PagBlacklistedDevice.class)
public class ShowEggRouteTest {

    /** The app with the remote config an earlier start stored: its pag_blacklist names this device (model + SDK). */
    public static class PagBlacklistedDevice extends TestFireApplication {
        @Override
        protected void attachBaseContext(Context base) {
            String blacklist = "{\"pag_blacklist\":[\"" + Build.MODEL + Build.VERSION.SDK_INT + "\"]}";
            ConfigStorage.putString("config_json", "{\"pag_blacklist\":" + JSONObject.quote(blacklist) + "}");
            super.attachBaseContext(base);
        }
    }

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
    }

    @Test
    public void theRoutePlaysTheServedGifItsCountOfTimesOverTheScreenThenCloses() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));
        FragmentActivity top = ActivityListManager.getTopActivity();
        // The app's task is the device's top one (Robolectric's device reports no tasks).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        List<Drawable> played = new ArrayList<>();
        FragmentManager fragments = top.getSupportFragmentManager();
        fragments.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                if (f instanceof EggFragment && ((ViewGroup) f.getView()).getChildCount() > 0) {
                    played.add(((ViewGroup) f.getView()).getChildAt(0).getBackground());
                }
            }
        }, false);

        String gif = TestFireApplication.server().getBaseUrl() + "/img/egg.gif";
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/ShowEgg?gifUrl=" + Uri.encode(gif)
                + "&repeatCount=2&position=8&bgColor=%23000000"));
        AppRunner.waitFor("the egg shows over the screen", () -> !played.isEmpty());
        Drawable drawable = played.get(0);
        assertTrue(drawable instanceof GifDrawable);
        assertEquals(2, ((GifDrawable) drawable).getFrameCount());
        AppRunner.waitFor("the egg closes after its two plays", () -> egg(fragments) == null && !((Animatable) drawable).isRunning());
    }

    private static Fragment egg(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof EggFragment) {
                return fragment;
            }
        }
        return null;
    }
}
