/*
 * Runs a permission screen hosting PermissionFragment before continuing to a destination, either a
 * URL handed to ActionManager or the activity named by a supplied intent. start() remembers the
 * caller weakly, tags the intent with the route, a blur flag and report data, then launches this
 * activity. onCreate adds the fragment once and gives it doJump as its check listener. doJump
 * reads those extras back, opens the destination and finishes; the static jumpClassName carries
 * the intent's target class from start() to doJump.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import java.lang.ref.WeakReference;

public class PermissionRequestActivity extends CommonActivity {

    /**
     * Intent extra keys; KEY_USE_URL tells doJump whether to follow the url or the saved class
     * name.
     */
    private static final String KEY_USE_URL = "use_url";
    private static final String Key_Need_Blur = "blur";
    /**
     * Static, so it is shared across launches. It is replaced whenever start() receives an intent,
     * and cleared when that intent has no component.
     */
    private static String jumpClassName;

    /**
     * Intent route: the given intent's target becomes the destination and the url is empty.
     */
    public static void start(Context context, String reportInfo, Intent intent) {
        start("", context, reportInfo, intent);
    }

    /**
     * URL route: a fresh intent is built and the url is stored as an extra.
     */
    public static void start(String url, Context context, String reportInfo) {
        start(url, context, reportInfo, null);
    }

    /**
     * Launching activity, held weakly so this static field does not keep it alive; null when
     * started from a non-activity context.
     */
    private static WeakReference<Activity> fromActivity;

    private static void start(String url, Context context, String reportInfo, Intent intent) {
        if (context instanceof Activity) {
            fromActivity = new WeakReference<Activity>((Activity) context);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            fromActivity = null;
        }

        // With an intent, its original target is saved and the intent is retargeted to this
        // activity, so its other extras ride along and are reused by doJump.
        if (intent == null) {
            intent = new Intent(context, PermissionRequestActivity.class);
            intent.putExtra(KEY_USE_URL, true);
            intent.putExtra("url", url);

        } else {
            if (intent.getComponent() != null) {
                jumpClassName = intent.getComponent().getClassName();
            } else {
                jumpClassName = null;
            }
            intent.setClass(context, PermissionRequestActivity.class);
            intent.putExtra(KEY_USE_URL, false);
        }
        // Added on both routes, together with the report data.
        intent.putExtra(Key_Need_Blur, true);
        intent.putExtra("client_data", reportInfo);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.af);
        // Reuses an existing fragment, e.g. after recreation, so it is never added twice; the
        // listener is set again each time because a fresh activity instance must receive the
        // callback.
        PermissionFragment fragment = (PermissionFragment) getSupportFragmentManager().findFragmentById(R.id.gu);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // The fragment receives the same extras as this activity.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.gu, fragment).commit();
        }
        fragment.setCheckListener(this::doJump);
        findViewById(R.id.gt).setVisibility(View.VISIBLE);

        ReportUtil2.setPageIdAndFlag(this, "page_camera_authority", true);
    }

    /**
     * An empty or missing url is still passed to ActionManager as an empty string. On the intent
     * route this activity's own intent is reused with its target set back to the saved class, so
     * the original extras arrive along with the ones start() added; if no class was saved nothing
     * is started. The activity always finishes.
     */
    private void doJump() {
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(KEY_USE_URL, false)) {
                String url = getIntent().getStringExtra("url");
                //如有有url则按照url跳转
                if (TextUtils.isEmpty(url)) {
                    ActionManager.jump("", this);
                } else {
                    ActionManager.jump(url, this);
                }
            } else {
                if (jumpClassName != null) {
                    Intent intent = getIntent();
                    intent.setComponent(new ComponentName(this, jumpClassName));
                    startActivity(intent);
                }
            }
        }
        finish();
    }

    @Override
    protected void convertActivityFromTranslucent() {

    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.eq;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Whatever pair is requested, this activity's own enter and exit animations are used
        // instead.
        super.overridePendingTransition(R.anim.a2, R.anim.a3);//自定义界面进退场动画
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10003001";
    }

    /**
     * Callback from the fragment to the activity that the permission step is done and the flow may
     * continue.
     */
    interface OnCheckListener {

        void onChecked();
    }
}
