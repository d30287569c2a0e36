/*
 * Hosts the track bottom page as a full-screen activity with one fragment, built from the dataKey
 * and vid query values of the intent's actionUrl. Startup parses that URL first and shows a toast
 * and finishes when no dataKey is found. A later intent reloads the fragment only when its dataKey
 * differs. After setup the activity registers on the event bus: SlideBackEvent locks or unlocks
 * drag-to-close, and VideoScaleEvent sets an offset that canDragClose reads. Popup callbacks and
 * the pausable player interface are forwarded to the fragment.
 */
package com.tencent.firevideo.modules.bottompage.track.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.SoundPlayer;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.track.model.SlideBackEvent;
import com.tencent.firevideo.modules.bottompage.track.model.VideoScaleEvent;
import com.tencent.firevideo.modules.bottompage.track.page.TrackVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.qqlive.utils.AndroidUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class TrackVideoBottomPageActivity extends CommonActivity {
    private TrackVideoBottomPageFragment bottomFragment;
    private String dataKey;
    private String vid;
    // 播放器缩放
    private int bottomOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        ReportUtil2.setPageId(this, "page_play_track");
        // Before KitKat the window is also set to plain full screen, while immersive mode below is
        // entered on all versions.
        if (!AndroidUtils.hasKitKat()) {
            AppUiUtils.setFullScreen(this, true);
        }
        AppUiUtils.enterImmersiveMode(this);  //默认进入全屏
        // Parsing must succeed before the fragment is built, because loadBottomFragment reads
        // dataKey and vid. On failure the method returns before it registers on the event bus.
        if (!parseActionUrl(getIntent())) {
            ToastHelper.showToast(R.string.hj);
            finish();
            return;
        }
        loadBottomFragment();
        ((ViewGroup) getWindow().getDecorView()).getChildAt(0).setBackgroundColor(ContextCompat.getColor(this,
                android.R.color.transparent));
        // Registration comes after the fragment is in place, and onDestroy unregisters this same
        // instance.
        EventBusHelper.register(this);
    }

    /**
     * Returns true only when the query has a non-empty dataKey, and vid may stay null. Once the
     * query parses, both fields are overwritten even if the result is false; a null intent or null
     * query leaves them untouched.
     */
    private boolean parseActionUrl(Intent intent) {
        if (intent != null) {
            Map<String, String> actionQuery = ActionManager.parseQuery(intent.getStringExtra("actionUrl"));
            if (actionQuery == null) {
                return false;
            }
            vid = actionQuery.get("vid");
            dataKey = actionQuery.get("dataKey");
            return !TextUtils.isEmpty(dataKey);
        }
        return false;
    }

    /**
     * Builds a fresh fragment from the current fields, copies the intent's page-report params into
     * its arguments when present, and replaces the container content. commitAllowingStateLoss lets
     * the commit proceed even after the activity's state has been saved.
     */
    private void loadBottomFragment() {
        bottomFragment = TrackVideoBottomPageFragment.newInstance(dataKey, vid);
        NullSafe.ifPresent(bottomFragment.getArguments(), bundle -> ReportHelper.deliverPageParams(getIntent(), bundle));
        getSupportFragmentManager().beginTransaction().replace(R.id.g_, bottomFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Map<String, String> paramsMap = ActionManager.parseQuery(intent.getStringExtra("actionUrl"));
        if (!MiscUtils.isEmpty(paramsMap)) {
            String newDataKey = paramsMap.get("dataKey");
            // 仅在dataKey变化时重新加载
            if (!MiscUtils.isEmpty(dataKey) && !dataKey.equals(newDataKey)) {
                if (parseActionUrl(intent)) {
                    loadBottomFragment();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    /**
     * Applies the state posted by the touch helper: unlock true enables drag-to-close, and false
     * disables it.
     */
    @Subscribe
    public void onSlideBackSwitchEvent(SlideBackEvent event) {
        if (event.unlock) {
            unLockSlidr();
        } else {
            lockSlidr();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Closing is allowed only while the vertical velocity is below the drag distance minus
     * bottomOffset. For example, with dy 300 and an offset of 100, yvel 150 passes but 250 does
     * not, so an enlarged video makes closing harder.
     */
    @Override
    protected boolean canDragClose(int dx, int dy, int xvel, int yvel) {
        return yvel < dy - bottomOffset;
    }

    /**
     * Sets the offset that canDragClose subtracts: a dimension resource in pixels while enlarged,
     * and zero otherwise.
     */
    @Subscribe
    public void onVideoScaleEvent(VideoScaleEvent event) {
        if (event.enlarged) {
            bottomOffset = AppUiUtils.getDimenPixelSize(R.dimen.h8);
        } else {
            bottomOffset = 0;
        }
    }

    @Override
    protected boolean edgeDragOnly() {
        return false;
    }

    /**
     * Show and close events go to the fragment after the base handling, and only once a fragment
     * exists.
     */
    @Override
    public void onPopupShow(Fragment fragment) {
        super.onPopupShow(fragment);
        if (bottomFragment != null) {
            bottomFragment.onPopupShow(fragment);
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        super.onPopupClose(fragment);
        if (bottomFragment != null) {
            bottomFragment.onPopupClose(fragment);
        }
    }

    /**
     * The fragment becomes the pausable target once it is created; before that the base
     * implementation answers.
     */
    @Override
    protected Pausable getProgressVolumeInterface() {
        if (bottomFragment != null) {
            return bottomFragment;
        }

        return super.getProgressVolumeInterface();
    }

    /**
     * Immersive mode is applied again each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUiUtils.enterImmersiveMode(this);
        }
    }

    /**
     * Releases the sound entry keyed "PickButton" on every stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SoundPlayer.getInstance().release("PickButton");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no bus event reaches the activity while it is
        // being destroyed.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
