/*
 * Manages a horizontal play list shown over the player in fullscreen, driven entirely by bus
 * events. The list view comes from a ViewStub that is inflated the first time fullscreen is
 * entered while a play list exists. Until then the view, data model and adapter are null, and the
 * handlers guard against that with NullSafe or null checks. Showing and hiding fade alpha and
 * toggle GONE, while vertical gestures move the list by translationY between 0 and slideDistance.
 * Player info holds the shared flags, and page loading is passed to a PagePreloader that posts
 * PlayListLoadDataEvent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.decoration.SpacingItemDecoration;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.playlist.PlayListAdapter;
import com.tencent.firevideo.modules.player.controller.playlist.PlayListDataModel;
import com.tencent.firevideo.modules.player.controller.preload.PagePreloader;
import com.tencent.firevideo.modules.player.controller.view.PlayerListView;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayVidEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayListLoadDataEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListInsertEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListRemoveEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListSelectedChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.data.ReportData;

import org.greenrobot.eventbus.Subscribe;

public class PlayListController extends ViewBoundController<ViewStub>
        implements PlayListAdapter.OnVidSelectListener {
    /**
     * Computed once when the class loads and shared by all instances; it is both the slid-out
     * translationY and the range that seek ratios scale.
     */
    private static final int slideDistance = AppUiUtils.getDimenPixelSize(R.dimen.h1);
    private PlayerListView playListView;
    /**
     * Set in the same inflation block as playListView and playListAdapter, and null before that
     * block runs.
     */
    private PlayListDataModel pager;
    private PlayListAdapter playListAdapter;

    public PlayListController(IFirePlayerInfo playerInfo, int playListStubId) {
        super(playerInfo, playListStubId);
        // The slide distance is stored in the player info.
        getPlayerInfo().setSlideDistance(slideDistance);
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        onFullScreenChanged(event.isFullScreen);
    }

    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        // This event carries no flag, so the current mode is read from player info instead.
        onFullScreenChanged(getPlayerInfo().isFullScreenMode());
    }

    /**
     * Shows the list when entering fullscreen and hides it without animation when leaving. Returns
     * early unless hasPlayList() holds, so the view is never inflated in that case.
     */
    private void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            if (!getPlayerInfo().hasPlayList()) {
                return;
            }
            if (playListView == null) {
                // A ViewStub can inflate only once, which is why the null check on playListView
                // guards this block.
                playListView = (PlayerListView) getView().inflate();
                // isPlayListShown() is read on every touch, not at inflation time.
                playListView.setICanTouchListener(() -> getPlayerInfo().isPlayListShown());
                // The duration stays on the view's animator, so later fades and slides use 250 ms.
                playListView.animate().setDuration(250L);
                pager = new PlayListDataModel();
                Context context = playListView.getContext();
                playListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                PlayListLoadAroundHelper playListLoadAroundHelper = new PlayListLoadAroundHelper();
                playListAdapter = new PlayListAdapter(pager, playListLoadAroundHelper);
                playListAdapter.setRecyclerView(playListView);
                playListAdapter.setOnVidSelectListener(this);
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(playListAdapter);
                spacingItemDecoration.setOffsets(DensityUtils.dipToPxRounded(context, 3.0F),
                        DensityUtils.dipToPxRounded(context, 12.0F), 0, 0);
                playListView.addItemDecoration(spacingItemDecoration);
                playListView.setAdapter(playListAdapter);
                // This fixed element id is replaced by the page id whenever report data has one.
                // In debug builds a missing page id throws instead.
                ReportUtil2.reportElementId(playListView, "fullscreen_playlist");
                ReportUtil2.setNonePolicy(playListView);
                ReportData reportData = ReportUtil2.getReportData(playListView);
                if (reportData != null && reportData.getPageId() != null) {
                    ReportUtil2.reportElementId(playListView, reportData.getPageId());
                } else if (DebugConfig.isDebugEnabled()) {
                    throw new RuntimeException("mRecyclerView=" + playListView + "查找不到相对应的页面id，找zhangsan定位");
                }
                // Exposure stays off until slideIn turns it on.
                ReportUtil2.setExposureEnabled(playListView, false);
            }

            // Only a player with its controller shown shows the list at once. Otherwise it waits for a large
            // ShowControllerEvent or a VerticalShowPlayListStartEvent.
            if (getPlayerInfo().isControllerShown()) {
                showPlayListView(false);
            }
        } else {
            // Leaving fullscreen hides the list at once with no fade, and clears the shown flag if
            // it was set.
            hidePlayList(false);
        }
    }

    /**
     * With the play list shown, the flag is cleared and a slide-out end event is posted before the list fades.
     */
    private void hidePlayList(boolean animation) {
        if (getPlayerInfo().isPlayListShown()) {
            getPlayerInfo().setPlayListShown(false);
            postEvent(new VerticalShowPlayListEndEvent(false));
        }
        // The fade runs even when the flag was already clear, so the view is hidden either way.
        animateHidePlayList(animation);
    }

    @Subscribe
    public void onPlayerListInsertEvent(PlayerListInsertEvent event) {
        // pager is null until the first inflation, so inserts and removes that arrive before it
        // are dropped.
        NullSafe.ifPresent(pager, p -> p.onListInsert(event));
    }

    @Subscribe
    public void onPlayerListRemoveEvent(PlayerListRemoveEvent event) {
        NullSafe.ifPresent(pager, p -> p.onListRemove(event));
    }

    @Subscribe
    public void onPlayerListUpdateEvent(PlayerListUpdateEvent event) {
        // Updates are ignored unless the gesture type is seek-to-play-list. An empty first page clears hasPlayList.
        // A non-empty one sets it and enters fullscreen, which may create pager and adapter.
        if (getPlayerInfo().isSeekToPlayList()) {
            if (event.isFirstPage) {
                if (!MiscUtils.isEmpty(event.data)) {
                    getPlayerInfo().setHasPlayList(true);
                    onFullScreenChanged(getPlayerInfo().isFullScreenMode());
                    // Scrolls the fresh first page to its start. The adapter is still null if
                    // fullscreen is off and the list was never inflated.
                    NullSafe.ifPresent(playListAdapter, adapter -> adapter.scrollToIndex(0));
                } else {
                    getPlayerInfo().setHasPlayList(false);
                }
            }
            // This runs after the flag and view setup, so a pager created just above still
            // receives this first page. It also gets later pages and empty first pages.
            NullSafe.ifPresent(pager, p -> p.onListUpdate(event));
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        if (event.isLarge()) {
            // Only a large controller shows the list, and it fades in.
            showPlayListView(true);
        } else {
            // Unlike hidePlayList, this does not clear the play-list flag or post an end event.
            animateHidePlayList(true);
        }
    }

    private void showPlayListView(boolean animation) {
        // Acts only when the list is inflated and not already VISIBLE, so a repeated show does not
        // restart the fade. An INVISIBLE view counts as not visible.
        if (playListView != null && playListView.getVisibility() != View.VISIBLE) {
            playListView.setVisibility(View.VISIBLE);
            playListView.animate().cancel();
            playListView.animate().setListener(null);
            if (animation) {
                playListView.animate().alpha(1).start();
            } else {
                playListView.setAlpha(1);
            }
            playListAdapter.scrollToIndex(-1);
        }
    }

    private void animateHidePlayList(boolean animation) {
        // Skips when the list is not inflated or is already GONE.
        if (playListView != null && playListView.getVisibility() != View.GONE) {
            playListView.animate().cancel();
            playListView.animate().setListener(null);
            if (animation) {
                playListView.animate().alpha(0).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE is set only when the fade finishes, so the view keeps its
                                // layout space while it fades.
                                playListView.setVisibility(View.GONE);
                            }
                        }).start();
            } else {
                playListView.setAlpha(0);
                playListView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onHideControllerEvent(HideControllerEvent event) {
        hidePlayList(true);
    }

    @Subscribe
    public void onVerticalShowPlayListStartEvent(VerticalShowPlayListStartEvent event) {
        // A gesture start shows the list at once with no fade, even while the controller is
        // hidden. Before inflation it does nothing.
        showPlayListView(false);
    }

    @Subscribe
    public void onPlayerListSelectedChangeEvent(PlayerListSelectedChangeEvent event) {
        // The selection is posted to the view's message queue rather than applied now.
        // playListAdapter is non-null whenever playListView is, because both are set in the same
        // block.
        NullSafe.ifPresent(playListView, p -> p.post(() -> playListAdapter.setSelectedVid(event.vid)));
    }

    @Override
    public void onSelected(String vid) {
        // A vid picked in the adapter becomes a PlayVidEvent on the bus.
        postEvent(new PlayVidEvent(vid));
    }

    @Subscribe
    public void onSeekVerticalEvent(VerticalShowPlayListSeekEvent event) {
        setSeekOffset(event.ration);
    }

    private void setSeekOffset(float ratio) {
        // A ratio of 1 gives translationY 0 (fully in) and a ratio of 0 gives slideDistance (fully
        // out). For example, a ratio of 0.25 with slideDistance 40px gives 40 × 0.75 = 30px.
        NullSafe.ifPresent(playListView, p -> p.setTranslationY(slideDistance * (1 - ratio)));
    }

    private void slideIn() {
        // Exposure reporting is on only while the list is slid in, and slideOut turns it off
        // again.
        ReportUtil2.setExposureEnabled(playListView, true);
        ReportUtil2.reportElementParams(playListView, null);
        if (playListView != null) {
            playListView.animate().cancel();
            // Moves to 0, the same fully-in position a seek ratio of 1 reaches. The listener is
            // cleared, so no fade-out callback is attached to this slide.
            playListView.animate().translationY(0).setListener(null).start();
        }
    }

    private void slideOut() {
        ReportUtil2.setExposureEnabled(playListView, false);
        if (playListView != null) {
            playListView.animate().cancel();
            playListView.animate().translationY(slideDistance).setListener(null).start();
        }
    }

    @Subscribe
    public void onVerticalShowPlayListEvent(VerticalShowPlayListEndEvent event) {
        // hidePlayList posts this event with false, so hiding through that path also slides the
        // list out.
        if (event.showPlayList) {
            slideIn();
        } else {
            slideOut();
        }
    }

    /**
     * The lifecycle hooks below are empty; all behavior comes from bus events.
     */
    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onViewBound() {

    }

    /**
     * Connects the adapter's preloading to the bus. Whether more pages exist is read from pager,
     * and a load is requested by posting PlayListLoadDataEvent with true for the next page and
     * false for the previous one.
     */
    private class PlayListLoadAroundHelper extends PagePreloader {
        @Override
        protected boolean hasPrePage() {
            // pager is assigned before this helper is built, and the helper is built only there,
            // so pager is non-null here.
            return pager.hasPreviousPage();
        }

        @Override
        protected boolean hasNextPage() {
            return pager.hasNextPage();
        }

        @Override
        protected void getPrePage() {
            postEvent(new PlayListLoadDataEvent(false));
        }

        @Override
        protected void getNextPage() {
            postEvent(new PlayListLoadDataEvent(true));
        }
    }
}
