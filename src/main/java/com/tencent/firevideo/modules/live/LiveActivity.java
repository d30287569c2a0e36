/*
 * Hosts one LiveFragment for a live room chosen by the pid in the intent's actionUrl query.
 * onCreate and onNewIntent both parse that query into LinkParams. A new pid replaces the fragment
 * and sets the orientation, while the same pid with a jumpType forwards the jump to the existing
 * fragment. An invalid link shows a toast and finishes the activity on launch, but is ignored on a
 * new intent. The fragment calls back through onClose to finish.
 */
package com.tencent.firevideo.modules.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import java.util.Map;

public class LiveActivity extends CommonActivity implements LiveFragment.Listener {

    private LiveFragment liveFragment;
    private String pid2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        LinkParams params = parseIntent(getIntent());
        if (!params.valid) {
            ToastHelper.show(R.string.hj);
            finish();
            return;
        }

        applyParams(params);
    }

    @Override
    protected void initStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, 0);
        StatusBarCompat.setLightStatusBar(this, false);
    }

    /**
     * pid2 records the room now shown so onNewIntent can tell a room switch from a jump within the
     * same room; replace() drops any previous LiveFragment, and commitAllowingStateLoss lets the
     * swap go through even after state has been saved.
     */
    private void showLive(final String pid) {
        pid2 = pid;
        liveFragment = LiveFragment.newInstance(pid);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.g9, liveFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugFormat(TAG, "onNewIntent: action = %s", intent.getStringExtra("actionUrl"));
        LinkParams params = parseIntent(intent);
        if (!params.valid) {
            return;
        }

        // The jumpType and jumpData of a link that switches rooms are not forwarded; the new
        // fragment starts fresh.
        if (!TextUtils.equals(pid2, params.pid)) {
            // 切换直播间
            applyParams(params);
            return;
        }

        // 通知跳转事件
        if (!TextUtils.isEmpty(params.jumpType)) {
            NullSafe.ifPresent(liveFragment, f -> f.onJumpAction(params.jumpType, params.jumpData));
        }
    }

    private void applyParams(@NonNull final LinkParams params) {
        setRequestedOrientation(params.streamRatio > 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showLive(params.pid);
    }

    @NonNull
    private LinkParams parseIntent(Intent intent) {
        LinkParams params = new LinkParams();

        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            Map<String, String> query = ActionManager.parseQuery(actionUrl);
            if(query != null) {
                params.pid = query.get("pid");
                params.jumpType = query.get("jumpType");
                params.jumpData = query.get("jumpData");
                params.streamRatio = StringUtils2.toDouble(query.get("streamRatio"), -1.0);
                params.valid = !TextUtils.isEmpty(params.pid);
            }
        }

        return params;
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public String getPageId() {
        return "10009003";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * Query values parsed from actionUrl; valid starts false and becomes true only when a
     * non-empty pid is present, so a null intent or null query stays invalid.
     */
    private static class LinkParams {

        String pid;

        String jumpType;

        String jumpData;

        double streamRatio;

        boolean valid;

        LinkParams() {
            this.valid = false;
        }
    }
}
