/*
 * Hosts PermissionRequestFragment over a blurred snapshot of the calling activity, then forwards
 * the user once the fragment invokes its callback. The launch helpers store the caller in a static
 * weak reference. They also store an optional target class name statically, so the new instance
 * can read both in onCreate. onCreate adds the fragment with the launch extras as arguments and
 * wires redirectAndFinish as its callback. That method either jumps to a URL or reissues the
 * launch intent toward the saved class, and then finishes. Both static fields are shared across
 * instances, so the latest launch decides the blur source and the target.
 */
package com.tencent.firevideo.modules.publish.ui.permisstions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.moka.statusbarcompat.StatusBarUtils;
import com.tencent.qqlive.log.LogUtils;
import com.tencent.qqlive.ona.utils.blur.BlurUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class PermissionRequestActivity extends CommonActivity {


    /**
     * Weak so this screen does not keep the caller alive. It is null when launched from a
     * non-Activity context, and in that case onCreate skips the blur.
     */
    private static WeakReference<Activity> sourceActivity;

    /**
     * Only overwritten when the intent given to launchWithIntent has a component.
     */
    private static String targetClassName;

    FrameLayout fragmentContainer;

    ImageView blurImage;

    public static void launch(String url, Context context, String clientData) {
        launchWithIntent(url, context, clientData, null);
    }

    /**
     * With a null intent, a new one is built, and use_url=true routes the later redirect through
     * ActionManager. Otherwise the given intent is retargeted to this activity and marked
     * use_url=false, so redirectAndFinish restarts its original component with the same extras.
     */
    private static void launchWithIntent(String url, Context context, String clientData, Intent intent) {
        if (context instanceof Activity) {
            sourceActivity = new WeakReference<>((Activity) context);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            sourceActivity = null;
        }

        if (intent == null) {
            intent = new Intent(context, PermissionRequestActivity.class);
            intent.putExtra("use_url", true);
            intent.putExtra("url", url);
        } else {
            if (intent.getComponent() != null) {
                targetClassName = intent.getComponent().getClassName();
            }
            // setClass replaces the component, which is why its class name is read first.
            intent.setClass(context, PermissionRequestActivity.class);
            intent.putExtra("use_url", false);
        }

        // Always true from these entry points, but onCreate still needs a live, non-finishing
        // caller for an actual blur.
        intent.putExtra("blur", true);
        intent.putExtra("client_data", clientData);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it runs ahead of any content being set.
        initWindowFeature();
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, 0);
        setContentView(R.layout.ah);

        // 添加fragment
        PermissionRequestFragment fragment = (PermissionRequestFragment) getSupportFragmentManager().findFragmentById(R.id.gv);
        // After a configuration change the fragment manager restores the existing fragment, so
        // only a fresh start creates one and hands it every launch extra.
        if (fragment == null) {
            fragment = new PermissionRequestFragment();
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.gv, fragment).commit();
        }
        // Set outside the null check so that a restored fragment is also wired to this instance.
        fragment.setActionCallback(this::redirectAndFinish);
        fragmentContainer = (FrameLayout) findViewById(R.id.gv);
        blurImage = (ImageView) findViewById(R.id.ht);

        if (getIntent().getBooleanExtra("blur", false) && sourceActivity != null && sourceActivity.get() != null) {

            // The snapshot is taken on the main thread because it reads the caller's view tree.
            // The blur then runs on the io scheduler, and the result is applied back on the main
            // thread. A finishing caller maps to null, which RxJava 2 rejects in map, so that case
            // ends in the error branch.
            Observable.just(sourceActivity.get()).subscribeOn(AndroidSchedulers.mainThread()).map(activity -> {
                Bitmap bitmap;
                if (activity.isFinishing()) {
                    bitmap = null;
                } else {
                    View decorView = activity.getWindow().getDecorView();
                    decorView.setDrawingCacheEnabled(true);
                    // Destroying first makes buildDrawingCache capture the current frame rather
                    // than an older cache.
                    decorView.destroyDrawingCache();
                    decorView.buildDrawingCache();
                    Bitmap drawingCache = Bitmap.createBitmap(decorView.getDrawingCache());
                    decorView.destroyDrawingCache();
                    bitmap = drawingCache;
                }
                return bitmap;
            }).observeOn(Schedulers.io()).map(drawingCache -> BlurUtils.blur(drawingCache, 50, false))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                LogUtils.d(TAG, "bitmap is null ? = " + String.valueOf(bitmap));
                blurImage.setImageBitmap(bitmap);
                findViewById(R.id.hs).setVisibility(View.VISIBLE);
            }, e -> {
                View view = findViewById(R.id.hs);
                view.setBackgroundColor(getResources().getColor(R.color.al));
                view.setVisibility(View.VISIBLE);
            });
        } else {
            // Without a live caller, the backdrop is shown with no blurred image.
            findViewById(R.id.hs).setVisibility(View.VISIBLE);
        }
    }

    /**
     * With use_url set, the stored URL goes to ActionManager.jump, and a missing or empty URL is
     * passed as the empty string. Otherwise the launch intent is reissued toward targetClassName.
     * The activity finishes in every case, even when neither branch redirects.
     */
    private void redirectAndFinish() {
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("use_url", false)) {
                String url = getIntent().getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    ActionManager.jump("", this);
                } else {
                    ActionManager.jump(url, this);
                }
            } else if (targetClassName != null) {
                Intent intent = getIntent();
                // Reusing the incoming intent carries its original extras, plus use_url, blur and
                // client_data, to the target.
                intent.setComponent(new ComponentName(this, targetClassName));
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public String getPageId() {
        return "10003001";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.gc;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to suppress this exit animation, matching the zero transition
        // set on the caller at launch.
        overridePendingTransition(0, 0);
    }

    /**
     * onCreate supplies redirectAndFinish as a method reference for this.
     */
    interface ActionCallback {
        void execute();
    }
}
