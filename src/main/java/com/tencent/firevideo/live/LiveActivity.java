/*
 * Shows a LiveFragment for a page id read from the "actionUrl" intent extra. onCreate finishes
 * with a toast when no pid can be parsed. onNewIntent loads a new fragment when the pid differs,
 * and for the same pid passes jumpType and jumpData to the current fragment's handleJump.
 */
package com.tencent.firevideo.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.immersive.util.ImmersiveHelper;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.listener.ListenerUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;

import java.util.Map;

public class LiveActivity extends CommonActivity implements LiveFragment.LiveFragmentListener {
    private LiveFragment fragment;
    private String pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);

        IntentParams intentParams = parseIntent(getIntent());
        // Invalid when the intent or extra is missing, the URL does not parse to a map, or pid is
        // empty.
        if (!intentParams.valid) {
            ToastUtils.showToast(R.string.gl);
            finish();
            return;
        }

        ImmersiveHelper.setStatusBarStyle(this, 0);

        loadFragment(intentParams.pid);
    }

    private void loadFragment(String pid) {
        this.pageId = pid;
        this.fragment = LiveFragment.newInstance(pid);
        // commitAllowingStateLoss lets the replace happen even after state has been saved, for
        // example during onNewIntent, at the cost that it may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fv, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent: action = %s", intent.getStringExtra("actionUrl"));
        IntentParams intentParams = parseIntent(intent);

        // Unlike onCreate, a bad intent here is ignored and the current page stays open.
        if (!intentParams.valid) {
            // 无效参数，直接不处理
            return;
        }

        // For example, with pid "a" showing, an intent with pid "a" and an empty jumpType does
        // nothing, while pid "b" replaces the fragment.
        if (!TextUtils.equals(pageId, intentParams.pid)) {
            // pid与当前页面不同，重新加载页面
            loadFragment(intentParams.pid);

        } else if (!TextUtils.isEmpty(intentParams.jumpType)) {
            ListenerUtils.dispatch(fragment, l -> l.handleJump(intentParams.jumpType, intentParams.jumpData));

        }
    }

    @NonNull
    private IntentParams parseIntent(Intent intent) {
        IntentParams params = new IntentParams();
        if (intent != null) {
            String url = intent.getStringExtra("actionUrl");
            Map map = ActionManager.parseUrl(url);
            if (map != null) {
                // The casts assume string values; any other type in the map would throw
                // ClassCastException.
                params.pid = (String) map.get("pid");
                params.jumpType = (String) map.get("jumpType");
                params.jumpData = (String) map.get("jumpData");
                params.valid = !TextUtils.isEmpty(params.pid);
            }
        }

        return params;
    }

    @Override
    public String getReportId() {
        return "10009003";
    }

    @Override
    public boolean isSwipeBackEnabled2() {
        return true;
    }

    @Override
    public void onBack2() {
        finish();
    }

    /**
     * valid starts false, so a null intent or an unparsable URL counts as invalid.
     */
    private static class IntentParams {
        String pid;
        String jumpType;
        String jumpData;
        boolean valid = false;
    }
}
