package com.tencent.firevideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app the way Android does (the launcher, or a route URL from outside) and follows the activities it starts. */
public final class AppRunner {

    /** How long a wait goes on before it fails: the CI machines are shared, and a few times slower than a developer's at times. */
    public static final long WAIT_LIMIT_MS = 120_000;

    /** The activities start() built, oldest first, for closeAll(). */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private AppRunner() {
    }

    /** The launcher intent when url is empty, else the VIEW intent an outside link sends. */
    public static Intent intentFor(String url) {
        Application app = RuntimeEnvironment.getApplication();
        if (url == null || url.isEmpty()) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /**
     * What Android does for the app's bindService calls and Robolectric doesn't: the app holds the
     * signature permissions it declares, and each service of its manifest is created once and its
     * binder handed to whoever binds it. The push service stays unbound: its server has no stand-in.
     */
    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
        for (PermissionInfo permission : info.permissions) {
            shadowOf(app).grantPermissions(permission.name);
        }
        for (ServiceInfo service : info.services) {
            if (service.name.endsWith(".PushService")) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, service.name);
            IBinder binder = Robolectric.setupService(Class.forName(service.name).asSubclass(Service.class)).onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        }
    }

    /** Starts the activity the intent resolves to, runs the main looper, and follows each activity started, up to the last one. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the app asks for at start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity current = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (cls == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    break;
                }
                cls = info.activityInfo.name;
            }
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).create();
            current = controller.get();
            STARTED.add(controller);
            // Android skips onStart/onResume of an activity that finished in onCreate; Robolectric's setup() doesn't.
            if (!current.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return current;
    }

    /**
     * Ends the activities start() built, newest first, as a user backing out of the app does, so
     * that the next start in this process (tests of one class share it) finds none of them left.
     */
    public static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).close();
        }
        STARTED.clear();
        idle();
    }

    /** Runs the main looper past what is due within the next 10 seconds (a splash's delay, posted work). */
    public static void idle() {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /** Idles the app until the condition holds (at most WAIT_LIMIT_MS), then asserts it. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, 10_000, condition);
    }

    /**
     * As waitFor, with the main looper's clock moved on by at most idleMs a round; 0 runs only what
     * is due now, so the clock stands still (and with it a playing video's position).
     */
    public static void waitFor(String what, long idleMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_LIMIT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A user's tap at the point of the page's window; the page then handles it. */
    public static void tap(Activity page, int x, int y) {
        View window = page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A user's tap in the middle of the view, where it shows in the page's window. */
    public static void tap(Activity page, View view) {
        Rect box = boxInWindow(view);
        tap(page, box.centerX(), box.centerY());
    }

    /** The view's box in its window's pixels, where a user sees it. */
    public static Rect boxInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
