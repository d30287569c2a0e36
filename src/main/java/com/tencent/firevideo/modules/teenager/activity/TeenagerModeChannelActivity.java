/*
 * Hosts the teenager-mode channel page by building a TeenagerModeFragment through FragmentFactory
 * with a fixed channelId argument and placing it in the container. Slide-back is disabled, and the
 * back key goes to LaunchInitManager.handleBackPress instead of the default behaviour.
 */
package com.tencent.firevideo.modules.teenager.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;
import com.tencent.firevideo.modules.teenager.page.TeenagerModeFragment;

public class TeenagerModeChannelActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        initFragment();
    }

    private void initFragment() {
        Bundle args = new Bundle();
        args.putString("channelId", "10010026");
        TeenagerModeFragment fragment = FragmentFactory.createTeenagerFragment(args);
        // The fragment is the only page and is visible at once, so it is marked user-visible
        // before it is added.
        fragment.setUserVisibleHint(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ha, fragment);
        // commitAllowingStateLoss commits even after the activity state has been saved, rather
        // than throwing, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return ColorUtils2.getColor(R.color.n);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish this activity on its
        // own.
        LaunchInitManager.handleBackPress(null);
    }
}
