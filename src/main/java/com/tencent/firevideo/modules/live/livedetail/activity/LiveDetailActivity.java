/*
 * Hosts a live-detail screen. onCreate hides the system UI and reads "vid" and "dataKey" from the
 * intent's "actionUrl" extra. When no dataKey is found it shows a toast and finishes; otherwise it
 * installs a LiveDetailFragment built from those two values and passes itself to
 * LiveDetailManager.register, with unregister in onDestroy. Page resume/stop calls and player
 * control go to the fragment once it exists. The @Subscribe handlers switch slide-back on or off
 * and set the top offset that isInsideVisibleArea subtracts.
 */
package com.tencent.firevideo.modules.live.livedetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.guide.FVGuideView;
import com.tencent.firevideo.common.component.guide.GuideHelper;
import com.tencent.firevideo.common.global.action.ActionUrlParser;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.StringUtils;
import com.tencent.firevideo.common.utils.sound.SoundPlayer;
import com.tencent.firevideo.common.utils.toast.ToastUtil;
import com.tencent.firevideo.modules.live.livedetail.event.SlideBackEvent;
import com.tencent.firevideo.modules.live.livedetail.event.VideoScaleEvent;
import com.tencent.firevideo.modules.live.livedetail.fragment.LiveDetailFragment;
import com.tencent.firevideo.modules.live.livedetail.manager.LiveDetailManager;
import com.tencent.firevideo.modules.player.PlayerController;
import com.tencent.qqlive.utils.DeviceUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LiveDetailActivity extends CommonActivity {
    /**
     * Key of the detail being shown; parseActionUrl reports success only when it is non-empty, and
     * onNewIntent compares incoming keys against it.
     */
    private String dataKey;
    private String vid;
    private LiveDetailFragment detailFragment;
    /**
     * 0 by default, or the pixel size of R.dimen.jj after a VideoScaleEvent with enabled set;
     * isInsideVisibleArea subtracts it.
     */
    private int topOffset = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a7);
        if (!DeviceUtils.isStatusBarDarkModeUnsupported()) {
            DisplayUtils.setStatusBarDarkMode(this, true);
        }
        DisplayUtils.hideSystemUi(this);
        // Parsing must come before loadDetailFragment, because the fragment is created from the
        // dataKey and vid fields this call fills in.
        if (!parseActionUrl(getIntent())) {
            ToastUtil.show(R.string.ht);
            finish();
            return;
        }
        loadDetailFragment();
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        // Sets the background of the decor view's first child to transparent.
        contentView.getChildAt(0).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        LiveDetailManager.register(this);
    }

    @Override
    protected void onDestroy() {
        GuideHelper.setCurrentGuide(null);
        FVGuideView.Manager.dismiss();
        LiveDetailManager.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundPlayer.getInstance().stop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void loadDetailFragment() {
        // replace, not add, so a reload from onNewIntent swaps out the previous fragment in
        // R.id.gc; commitAllowingStateLoss still commits if state has already been saved.
        detailFragment = LiveDetailFragment.create(dataKey, vid);
        getSupportFragmentManager().beginTransaction().replace(R.id.gc, detailFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getActionBarHeight() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when a key is already shown and the new one differs. With current "a": new
        // "b" re-parses and reloads; new "a" does nothing.
        Map<String, String> params = ActionUrlParser.parse(intent.getStringExtra("actionUrl"));
        if (!StringUtils.isEmpty(params)) {
            String newDataKey = params.get("dataKey");
            if (!StringUtils.isEmpty(dataKey) && !dataKey.equals(newDataKey)) {
                if (parseActionUrl(intent)) {
                    loadDetailFragment();
                }
            }
        }
    }

    /**
     * Returns true only for a non-null intent whose parsed map is non-null and holds a non-empty
     * dataKey; vid may be null. Both fields are overwritten before the check, even when it returns
     * false.
     */
    private boolean parseActionUrl(Intent intent) {
        if (intent != null) {
            Map<String, String> params = ActionUrlParser.parse(intent.getStringExtra("actionUrl"));
            if (params != null) {
                vid = params.get("vid");
                dataKey = params.get("dataKey");
                return !TextUtils.isEmpty(dataKey);
            }
        }
        return false;
    }

    @Subscribe
    public void onSlideBackSwitchEvent(SlideBackEvent event) {
        // Lets slide-back be switched at runtime, even though isSlideBackEnabled returns false.
        if (event.enabled) {
            enableSlideBack();
        } else {
            disableSlideBack();
        }
    }

    @Override
    protected boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    protected boolean isInsideVisibleArea(int touchX, int screenTopY, int touchY, int uiLocationBottomY) {
        // True when uiLocationBottomY lies above screenTopY minus topOffset. With screenTopY 1000
        // and topOffset 120, the bottom must be below 880.
        return uiLocationBottomY < screenTopY - topOffset;
    }

    @Subscribe
    public void onVideoScaleEvent(VideoScaleEvent event) {
        if (event.enabled) {
            topOffset = DisplayUtils.getDimenPx(R.dimen.jj);
        } else {
            topOffset = 0;
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (detailFragment != null) {
            detailFragment.onPageResume();
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        if (detailFragment != null) {
            detailFragment.onPageStop();
        }
    }

    @Override
    protected PlayerController getPlayerController() {
        // Once created, the fragment is the player controller; until then the superclass's is
        // used.
        return detailFragment != null ? detailFragment : super.getPlayerController();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI is hidden again each time the window regains focus, as in onCreate.
        if (hasFocus) {
            DisplayUtils.hideSystemUi(this);
        }
    }
}
