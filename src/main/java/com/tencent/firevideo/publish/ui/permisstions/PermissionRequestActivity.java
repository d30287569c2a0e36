/*
 * Hosts a PermissionRequestFragment over a background that can show a blurred snapshot of the
 * activity that started it. start records the caller in a static weak reference and passes the
 * blur flag and the client data as intent extras. onCreate passes all extras to the fragment as
 * its arguments. If the flag is set and the caller can still be reached, onCreate captures the
 * caller's decor view, blurs it and puts it in the image view. The view with id gc is made visible
 * on every path: after the blur succeeds, after it fails, or at once when no blur is tried.
 */
package com.tencent.firevideo.publish.ui.permisstions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ui.immersive.ImmersiveHelper;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.qqlive.log.LogUtil;
import com.tencent.qqlive.ona.utils.blur.BlurUtils;

import io.reactivex.q;

import java.lang.ref.WeakReference;

/**
 * @name 权限请求Activity
 */
public class PermissionRequestActivity extends CommonActivity {

    FrameLayout fragmentContainer;
    ImageView blurImage;

    private static WeakReference<Activity> activityRef;

    public static void start(Context context, String clientData) {
        if (context instanceof Activity) {
            // A weak reference lets the caller be collected if it is destroyed before onCreate
            // reads it, which is why onCreate checks get() again.
            activityRef = new WeakReference<>((Activity) context);
            activityRef.get().overridePendingTransition(0, 0);
        } else {
            // Reset, so a snapshot from an earlier caller is never blurred when this screen is
            // started from a non-activity context.
            activityRef = null;
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        // start always sets this to true, but onCreate defaults it to false, so an intent built
        // elsewhere without the extra skips the blur.
        intent.putExtra("blur", true);
        intent.putExtra("client_data", clientData);
        context.startActivity(intent);
    }

    @Override
    protected int getThemeColorRes() {
        return R.color.fb;
    }

    @Override
    protected void initOrientation() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTransitionAnimation();
        super.onCreate(savedInstanceState);
        ImmersiveHelper.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.ab);
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        // The whole extras bundle, including client_data and the blur flag, becomes the fragment's
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.ge, fragment).commit();
        fragmentContainer = (FrameLayout) findViewById(R.id.ge);
        blurImage = (ImageView) findViewById(R.id.gd);
        if (getIntent().getBooleanExtra("blur", false) && activityRef != null && activityRef.get() != null) {
            // Blur a snapshot of the calling activity off the main thread and show it as the background
            // The snapshot is taken on the main thread; only the blur runs off it.
            q.b(activityRef.get()).a(activity -> {
                Bitmap bitmap = null;
                // When the caller is finishing, no snapshot is taken and null is returned instead
                // of a bitmap.
                if (!activity.isFinishing()) {
                    View decorView = activity.getWindow().getDecorView();
                    // The cache is enabled and the old cache destroyed before it is rebuilt, so
                    // the snapshot shows the caller's current screen and not a stale one.
                    decorView.setDrawingCacheEnabled(true);
                    decorView.destroyDrawingCache();
                    decorView.buildDrawingCache();
                    // The cache bitmap is copied because the next line destroys the cache it
                    // belongs to.
                    Bitmap srcBitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                    decorView.destroyDrawingCache();
                    bitmap = srcBitmap;
                }
                return bitmap;
            }).a(io.reactivex.f.a_2.a()).a(srcBitmap -> BlurUtils.blur(srcBitmap, 50, false))
                    .a(io.reactivex.a.b.a_2.a()).a(bitmap -> {
                LogUtil.d(TAG, "bitmap is null ? = " + bitmap);
                blurImage.setImageBitmap(bitmap);
                // The content is revealed only after the blurred background is in place.
                findViewById(R.id.gc).setVisibility(View.VISIBLE);
            }, throwable -> {
                // On any error in the chain the content is still revealed, just without the
                // blurred background.
                findViewById(R.id.gc).setVisibility(View.VISIBLE);
            });
        } else {
            findViewById(R.id.gc).setVisibility(View.VISIBLE);
        }


    }

    @Override
    public String getPageId() {
        return "10003001";
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses no animation, matching the zero transition
        // set on the caller in start.
        overridePendingTransition(0, 0);
    }

}
