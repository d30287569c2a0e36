/*
 * Base fragment for a paged list of video items that forwards list, lifecycle, popup and
 * full-screen events to a PageSnapController, which handles the players. bindRecyclerView creates
 * the controller and registers the fragment as the data listener, and the fragment's other
 * controller calls check it for null first. Exposing an item plays it, becoming visible resumes
 * the page, hiding pauses it, and destroying the view releases it. The scroll state, popup count
 * and a pending full-screen flag are kept here and read by isPageLocked, onPopupClose and
 * onConfigurationChanged.
 */
package com.tencent.firevideo.modules.player.pagersnap.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.component.recycler.RecyclerFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.BottomPagePlayableProvider;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.Releasable;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.player.pagersnap.adapter.PagePlayerCallback;
import com.tencent.firevideo.modules.player.pagersnap.adapter.PageSnapData;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;
import com.tencent.firevideo.modules.player.pagersnap.controller.PageSnapCallback;
import com.tencent.firevideo.modules.player.pagersnap.controller.PageSnapController;
import com.tencent.firevideo.modules.player.pagersnap.controller.PageSnapPlayerController;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

import java.util.Map;

public abstract class AbstractPageSnapPlayerFragment extends RecyclerFragment<PageSnapData> implements FullScreenListener,
        ReadyChecker, Releasable, Pausable, PagePlayerCallback, PageSnapCallback, PopupCallback {

    /**
     * Created in bindRecyclerView and null before that.
     */
    protected PageSnapController controller;

    protected boolean fullScreen;
    /**
     * Set by setFullScreenModel and consumed on the next configuration change, so the player
     * switches mode only once the new configuration arrives.
     */
    protected boolean fullScreenPending = false;

    /**
     * Number of popups currently open. The controller hears onPopupClose only when this drops back
     * to zero.
     */
    private int popupCount = 0;

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    protected void bindRecyclerView(RecyclerView recyclerView, PageSnapData wrapper) {
        super.bindRecyclerView(recyclerView, wrapper);
        // Keeps the latest scroll state so isPageLocked can tell whether the list is still
        // moving.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });

        // The controller reads items through a BottomPagePlayableProvider that wraps the same
        // data, and it gets this fragment as its callback.
        controller = new PageSnapPlayerController(getContext(), this);
        ((PageSnapPlayerController) controller).setAdapter(new BottomPagePlayableProvider(wrapper));
        if (this.wrapper != null) {
            // Routes item bind, change and progress events from the data to this fragment.
            this.wrapper.setListener(this);
        }
    }

    @Override
    public void onBindItem(PageViewHolder holder, UIType uiType, int position, IFirePlayerInfo info,
                           PlayerInfo playerInfo, Map<String, Object> viewData, PlayerLayoutConfig exInfo) {
        if (controller != null) {
            // Binding is skipped while no controller exists.
            controller.bindPlayer(holder, uiType, position, info, playerInfo, viewData, exInfo);
        }
    }

    @Override
    public void onItemsChanged() {
        NullSafe.ifPresent(controller, PageSnapController::onDataListChange);
    }

    @Override
    public boolean onBackPressed() {
        return controller != null && controller.onBackPressed();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        onPageResume();
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (getActivity() == null) {
            return;
        }
        // A finishing activity ends the page through onPageStartFinish instead of pausing it. A
        // missing activity does nothing at all.
        if (getActivity().isFinishing()) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "onPageStartFinish");
            if (controller != null) {
                controller.onPageStartFinish();
            }
        } else {
            onPagePause();
        }
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        // Every show notifies the controller, while the count is kept so that only the last close
        // is reported.
        popupCount += 1;
        if (controller != null) {
            controller.onPopupShow();
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        // The counter never drops below zero, so an unmatched close is ignored. With two popups
        // open, the first close leaves it at 1 and the controller is not told.
        if (popupCount > 0) popupCount -= 1;
        if (controller != null && popupCount == 0) {
            controller.onPopupClose();
        }
    }

    protected void playAt(int position) {
        if (controller != null) {
            controller.prepareScrollToPosition(position);
        }
    }

    public void updateProgress(int progress) {
        if (controller != null) {
            controller.seekPlayer(progress);
        }
    }

    /**
     * pausePlayer, resumePlayer and stopPlayer each forward to one controller call and do nothing
     * when there is no controller.
     */
    public void pausePlayer() {
        if (controller != null) {
            controller.resetCurrentPlayer();
        }
    }

    public void resumePlayer() {
        if (controller != null) {
            controller.removePageItem();
        }
    }

    public void stopPlayer() {
        if (controller != null) {
            controller.markPendingPlay();
        }
    }

    private void onPageResume() {
        if (controller != null) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "onPageResume");
            controller.onPageResume();
        }
    }

    private void onPagePause() {
        if (controller != null) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "onPagePause");
            controller.onPagePause();
        }
    }

    @CallSuper
    @Override
    protected void onItemExposed(int position, View view) {
        if (controller != null) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "playItem," + "position=" + position);
            controller.playItem(position);
        }
    }

    @CallSuper
    @Override
    protected void onResetExposure() {
        // Asks the controller to re-check which players are still on screen. onListScrolled also
        // routes here.
        if (controller != null) {
            controller.checkPlayerVisibility();
        }
    }

    protected PagePlayerApi getCurrentPlayer() {
        if (controller != null) {
            return controller.getCurrentPlayer();
        } else {
            return null;
        }
    }

    protected View getCurrentView() {
        if (controller != null) {
            return controller.getCurrentItemView();
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        // Releases the players before the view hierarchy is torn down.
        if (controller != null) {
            LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "onPageRelease");
            controller.onPageRelease();
        }
        super.onDestroyView();
    }

    @Override
    public void onNextPosition(int currentPosition) {
        LogUtils.logInfoFormat("AbstractPageSnapPlayerFragment", "conContinuePlay," + "position=" + currentPosition);
    }

    protected void setPlayerVisible(boolean visible) {
        if (controller != null) {
            controller.scaleVideoView(visible);
        }
    }

    @Override
    public void onScaleChanged(boolean isAutoScale) {

    }

    @Override
    public void onPlayerUnfocused(PagePlayerApi exPlayer) {

    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        setFullScreenModel(fullScreen);
    }

    @Override
    public void onPlayerInfoChanged(int position, IFirePlayerInfo infoData) {
        if (wrapper != null) {
            // Stores the buffered position as the item's watch progress. infoData must not be
            // null.
            wrapper.setWatchProgress(position, infoData.getBufferedPosition());
        }
    }

    @Override
    public void onOneLoopComplete(int position, VideoPlayer player) {
        // Once the item's video finishes a loop, its stored progress is dropped.
        NullSafe.ifPresent(wrapper, data -> data.clearWatchProgress(position));
    }

    @Override
    public boolean isPageLocked() {
        // The page is locked while the fragment is not truly resumed or the list is still moving.
        // A Lockable parent fragment or activity can also lock it, and because the flags are
        // OR-ed, any one of them is enough.
        boolean inLock = !isRealResumed()
                || isScrolling();
        if (getParentFragment() instanceof Lockable) {
            inLock |= ((Lockable) getParentFragment()).isLocked();
        }
        if (getActivity() instanceof Lockable) {
            inLock |= ((Lockable) getActivity()).isLocked();
        }
        return inLock;
    }

    /**
     * True while the list is dragged or settling.
     */
    public boolean isScrolling() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Called on every scroll of the list: players whose views scrolled out lose focus.
     */
    protected void onListScrolled() {
        onResetExposure();
    }

    /**
     * Commits the settled page: it is reported as exposed, which plays it.
     */
    protected void setCurrentPosition(int position) {
        reportItemExposure(position);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreViewState();
    }

    /**
     * Runs once the fragment's view state has been restored.
     */
    protected void restoreViewState() {
    }

    @Override
    public boolean canPlayPosition(int position) {
        // Refuses playback at every position unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void release() {
        if (controller != null) {
            // Destroys the page through onPageDestroy, a separate call from the onPageRelease made
            // in onDestroyView.
            controller.onPageDestroy();
        }
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    @CallSuper
    @Override
    public void setFullScreenModel(boolean fullScreen) {
        // Only records the mode. The player is switched later, in onConfigurationChanged through
        // applyFullScreen.
        this.fullScreen = fullScreen;
        this.fullScreenPending = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is cleared first, so a later configuration change without a new request does
        // not reapply the mode.
        if (this.fullScreenPending) {
            this.fullScreenPending = false;
            applyFullScreen();
        }
    }

    @CallSuper
    protected void applyFullScreen() {
        // Does nothing when there is no current player.
        PagePlayerApi playerApi = getCurrentPlayer();
        if (playerApi != null) {
            playerApi.setFullScreen3(this.fullScreen);
        }
    }

    public void resetRecyclerViewLayout() {
        if (recyclerView != null) {
            // Tells the layout manager to stop ignoring each attached child so that it lays them
            // out again. This needs a layout manager to be set.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getLayoutManager().stopIgnoringView(recyclerView.getChildAt(i));
            }
        }
    }
}
