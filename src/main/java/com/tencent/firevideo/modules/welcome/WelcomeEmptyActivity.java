/*
 * Entry activity that hands off to HomeActivity and closes itself. onCreate first sets the restart
 * status. Unless this is a duplicate launcher start, it then resets the critical path log, sets
 * the launch flag and starts HomeActivity with no transition.
 */
package com.tencent.firevideo.modules.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.BaseActivity;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.launch.init.LaunchFlag;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.action.lifecycle.RestartUtils;

/**
 * 应用启动界面
 */
public class WelcomeEmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status is set even when the activity then finishes as
        // a duplicate.
        RestartUtils.setAppStatus(0);
        super.onCreate(savedInstanceState);
        // Returning early means a repeated launcher start does not open a second HomeActivity or
        // reset the launch log.
        if (finishIfDuplicateLauncher()) {
            return;
        }
        CriticalPathLog.resetCriticalPathLog();
        LaunchFlag.setFlag("1");

        launchHome();
    }

    private void launchHome() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(0, 0);
        // Finishing right away keeps this activity out of the back stack behind HomeActivity.
        finish();
    }

    /**
     * 若当前Task不是任务栈的底部，且是相同的Launcher，关闭自己
     *
     * @return 是否生效，true相当于onCreate直接调用了finish
     */
    private boolean finishIfDuplicateLauncher() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only an intent with both the MAIN action and the LAUNCHER category counts as a
                // duplicate. Any other intent that opens this activity mid-task still forwards to
                // home.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) &&
                        action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getActivityBgColor() {
        return R.color.eq;
    }

    @Override
    protected boolean supportFixBadToken() {
        return true;
    }
}
