/*
 * Hosts the video detail screen as a single VideoDetailFragment. The activity mainly hands back
 * presses and popup events to that fragment and sets the status bar style.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 视频详情Activity
 */

public class VideoDetailActivity extends CommonActivity {

    private VideoDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListManager.finishIntervalActivitys(this.getClass(), 2);
        setContentView(R.layout.aq);
        final FragmentManager manager = getSupportFragmentManager();
        // The fragment is looked up by tag first, so a fragment the system restored after
        // recreation is reused instead of a second one being added.
        Fragment newDetailFragment = manager.findFragmentByTag("VideoDetailFragment");
        if (newDetailFragment instanceof VideoDetailFragment) {
            detailFragment = (VideoDetailFragment) newDetailFragment;
        } else {
            // The intent extras become the fragment arguments; with no intent, the arguments are
            // null.
            detailFragment = (VideoDetailFragment) Fragment.instantiate(this, VideoDetailFragment.class.getName(), getIntent() == null ? null : getIntent().getExtras());
            manager.beginTransaction().add(R.id.hz, detailFragment, "VideoDetailFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; only when it returns false does the activity
        // handle it.
        if (detailFragment.onBackPressed()) {
            return;
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // If the default back handling throws, the activity is finished directly so the user
            // can still leave.
            finish();
        }
    }

    @Override
    protected void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setLightStatusBar(this, false);
    }

    @Override
    protected int getStatusBarColor() {
        // Notched or cutout devices get a black status bar; other devices get color 0, which is
        // fully transparent.
        if (OemUtils.hasNotchOrCutout(this)) {
            return Color.BLACK;
        } else {
            return 0;
        }
    }

    @Override
    protected boolean supportFixBadToken() {
        return true;
    }

    @Override
    protected boolean forceScreenPortraitWhenExceptionIn() {
        return true;
    }

    @Override
    public void onPopupShow(Fragment popup) {
        // The fragment is told about the popup before the base class handles it; the same order
        // holds for closing.
        if (detailFragment != null) {
            detailFragment.onPopupShow(popup);
        }
        super.onPopupShow(popup);
    }

    @Override
    public void onPopupClose(Fragment popup) {
        if (detailFragment != null) {
            detailFragment.onPopupClose(popup);
        }
        super.onPopupClose(popup);
    }
}
