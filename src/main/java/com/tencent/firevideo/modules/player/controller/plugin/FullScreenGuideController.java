/*
 * Shows a one-time animated gesture guide over the player in full screen, and hides it again. Two
 * events call checkGuide with a full-screen flag and a second layout flag. When the PAG plugin is
 * ready and the player is full screen, checkGuide picks the seek-to-play-next or seek-to-play-list
 * guide. It inflates the ViewStub on first use, shows the guide and records in default prefs that
 * this guide was shown, so each guide appears at most once. Any other outcome, a DismissOverlay
 * event or a tap on the guide calls dismissGuide. While the guide is visible, the shared player
 * info is marked as overlay shown and muted.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.DismissOverlay;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;

import org.greenrobot.eventbus.Subscribe;

public class FullScreenGuideController extends ViewBoundController<ViewStub> implements View.OnClickListener {

    /**
     * Null until the first inflate; dismissGuide checks it so it can run safely before any guide
     * has existed.
     */
    private View guideView;
    private TxPAGView pagView;
    private TextView guideText;
    private View guideContainer;
    /**
     * Lets dismissGuide clear overlay and mute only after showGuide has set them.
     */
    private boolean guideShown;

    public FullScreenGuideController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Override
    protected void onViewBound() {

    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // The second flag is the player's current horizontal-screen state.
        checkGuide(event.isFullScreen, getPlayerInfo().isHorizontalScreen());
    }

    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        // Any requested orientation other than 1 sets the second flag, and the full-screen state
        // is read from player info.
        checkGuide(getPlayerInfo().isFullScreenMode(), event.requestedOrientation != 1);
    }

    private void inflateGuide() {
        // A ViewStub can be inflated only once, so the inflated view and its three children are
        // cached in fields and reused.
        if (guideView == null) {
            guideView = getView().inflate();
            guideView.setOnClickListener(this);
            guideContainer = guideView.findViewById(R.id.a9n);
            pagView = (TxPAGView) guideView.findViewById(R.id.a9o);
            guideText = (TextView) guideView.findViewById(R.id.a9p);
        }
    }

    /**
     * Must run after inflateGuide because it reads the cached views. When isFullScreenTab is true,
     * the guide sits at the bottom center, 7dp up. Otherwise center chooses an end-aligned guide
     * with a 23.7dp right margin, or a centered one with no margin. For example, the play-next
     * guide in horizontal screen arrives as showGuide(true, ..., false) and gets END|CENTER with
     * 23.7dp converted to pixels.
     */
    private void showGuide(boolean center, int guideTextRes, String guidePagFile, boolean isFullScreenTab) {
        FrameLayout.LayoutParams guideLayoutParams = (FrameLayout.LayoutParams) guideContainer.getLayoutParams();

        if (isFullScreenTab) {
            guideLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            guideLayoutParams.bottomMargin = DensityUtils.dipToPx(guideView.getContext(), 7.0f);
        } else {
            if (center) {
                guideLayoutParams.gravity = Gravity.END|Gravity.CENTER;
                guideLayoutParams.rightMargin = DensityUtils.dipToPx(guideView.getContext(), 23.7f);
            } else {
                guideLayoutParams.gravity = Gravity.CENTER;
                guideLayoutParams.rightMargin = 0;
            }
        }

        guideView.setVisibility(View.VISIBLE);
        pagView.playAnimCycle(new PAGFileInfo(guidePagFile, 0));
        guideText.setText(guideTextRes);
        guideShown = true;
        // overlayShown and muted stay set until dismissGuide clears them.
        getPlayerInfo().setOverlayShown(true);
        getPlayerInfo().setMuted(true);
    }

    private void checkGuide(boolean fullScreen, boolean isFullScreenTab) {
        boolean pagPluginReady = PAGPluginHelper.isPluginReady();
        LogUtils.logDebug("PlayerFullScreenUserGuideController",
                "onScreenModeChange  isFullScreen:" + fullScreen + " PAG Plugin can use:" + pagPluginReady);

        // When both flags hold, play-next is checked first and wins.
        if (pagPluginReady && fullScreen) {
            if (getPlayerInfo().isSeekToPlayNext()) {
                boolean fullScreenSeekToPlayNext = PrefsHelper.getDefaultPrefs().getBoolean("is_full_screen_seek_to_play_next_user_guide_shown", false);
                if (!fullScreenSeekToPlayNext) {
                    inflateGuide();
                    showGuide(isFullScreenTab, R.string.e9, "guide_play_dragup.pag", false);
                    // commit writes the shown flag synchronously, so this guide is skipped on
                    // every later check.
                    PrefsHelper.getDefaultPrefs().edit().putBoolean("is_full_screen_seek_to_play_next_user_guide_shown", true).commit();
                    // Returning here skips the dismiss below, so the new guide stays visible.
                    return;
                }
            } else if (getPlayerInfo().isSeekToPlayList()) {
                boolean fullScreenSeekToPlayList = PrefsHelper.getDefaultPrefs().getBoolean("is_full_screen_seek_to_play_list_user_guide_shown", false);
                if (!fullScreenSeekToPlayList) {
                    inflateGuide();
                    showGuide(isFullScreenTab, R.string.e_, "guide_play_onlyup.pag", true);
                    PrefsHelper.getDefaultPrefs().edit().putBoolean("is_full_screen_seek_to_play_list_user_guide_shown", true).commit();
                    return;
                }
            }
        }
        // Reached when the plugin is not ready, the player is not full screen, neither seek mode
        // is set, or the matching guide was already shown; it hides any guide still on screen.
        dismissGuide();
    }

    @Subscribe
    public void onDismissOverlay(DismissOverlay empty) {
        dismissGuide();
    }

    @Override
    public void onClick(View v) {
        dismissGuide();
        // The tap is also forwarded to the report agent after the guide is hidden.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void dismissGuide() {
        // Both conditions make repeated dismisses no-ops and stop player info from being cleared
        // when no guide is shown.
        if (guideView != null && guideShown) {
            guideShown = false;
            LogUtils.logDebug("PlayerFullScreenUserGuideController", "dismiss User Guide");
            guideView.setVisibility(View.GONE);
            getPlayerInfo().setOverlayShown(false);
            getPlayerInfo().setMuted(false);
        }
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }
}
