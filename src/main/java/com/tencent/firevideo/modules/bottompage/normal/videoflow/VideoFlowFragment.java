/*
 * Sets up the small-video bottom page, including a video flow model that
 * VideoFlowTabPreloadManager may have started loading before the page opened. newInstance hands
 * that model to TransitionSynchronizeManager and writes the returned id into the arguments, and
 * parseArguments reads the id back so createAdapter can build a VideoFlowPageAdapter that uses it.
 * Refresh requests made while the page is hidden are stored in pendingAction and run on the next
 * onFragmentVisible. Pull-to-refresh moves and releases are forwarded to a HomePullController, and
 * onRefresh and onStateChanged share the refreshPending flag to decide when a pending header
 * scroll is applied.
 */
package com.tencent.firevideo.modules.bottompage.normal.videoflow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;
import com.tencent.firevideo.modules.bottompage.normal.base.state.ActorData;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaBottomPageFragment;
import com.tencent.firevideo.modules.home.position.TabIndex;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.pull.HomePullController;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;

import org.greenrobot.eventbus.Subscribe;

public class VideoFlowFragment extends CinemaBottomPageFragment implements BasePullToRefresh.PullListener {

    /**
     * Kept from createAdapter so applyRefresh can reach the model; it stays null until the base
     * class asks for an adapter.
     */
    private VideoFlowPageAdapter pageAdapter2;
    /**
     * Created in onViewCreated; every use checks it for null because pull callbacks and refreshes
     * can arrive before or without it.
     */
    private HomePullController floatingController;
    /**
     * Holds at most one deferred refresh, so a second hidden refreshWhenVisible call replaces the
     * first; it is cleared after it runs.
     */
    private Runnable pendingAction;
    /**
     * Set only by onRefresh and cleared by every onStateChanged, so a header scroll is applied
     * only to the state change that follows a user refresh.
     */
    private boolean refreshPending = false;
    /**
     * Read from the "TopMargin" argument in parseArguments and added below the status bar in
     * bindAdapterData.
     */
    private int topMargin = 0;

    public static VideoFlowFragment newInstance(int margin) {
        Bundle bundle = new Bundle();
        bundle.putInt("TopMargin", margin);
        putModelIntoBundle(bundle);
        VideoFlowFragment fragment = new VideoFlowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getModel also unregisters the preload manager from the model, so the fragment takes the
     * model over from that point. With no model, neither key is written and parseArguments reads 0
     * for both, the Bundle.getInt default; a key of 1 marks that a shared model exists.
     */
    private static void putModelIntoBundle(Bundle bundle) {
        PreGetNextPageModel model = VideoFlowTabPreloadManager.getInstance().getModel();
        if (model != null) {
            int idOfSharedActivity = TransitionSynchronizeManager.getInstance().pushModel(model);
            bundle.putInt("idOfBottomPageActivity", idOfSharedActivity);
            bundle.putInt("bottomPageSharedModelKey", 1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setBackgroundColor(ColorUtils2.getColor(R.color.h));
        // The title bar is inflated before the base setup, and bindAdapterData runs last because
        // it reads tipsView from the base class.
        initTitleBar(view);
        floatingController = new HomePullController(view);
        super.onViewCreated(view, savedInstanceState);
        bindAdapterData();
    }

    private void initTitleBar(@NonNull View view) {
        // A ViewStub can be inflated only once, so initTitleBar must run once for each view.
        View titleBar = ((ViewStub) view.findViewById(R.id.nd)).inflate();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // If the inflated bar has no layout params, full width and the R.dimen.iq height are used;
        // the cast assumes the parent is a RelativeLayout.
        if (params == null) {
            int height = getResources().getDimensionPixelSize(R.dimen.iq);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // The margin pushes the bar below the status bar, for example 0 at the top becomes 60 px
        // when the status bar is 60 px.
        params.setMargins(0, AppUiUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(params);
    }

    private void bindAdapterData() {
        // Example: a 60 px status bar with topMargin 100 gives the tips view a 160 px top margin;
        // nothing changes when the view has no margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
        if (params != null) {
            // tips view sits below the status bar plus the requested top margin
            params.topMargin = AppUiUtils.getStatusBarHeight() + topMargin;
        }
    }

    @Override
    protected void initRecyclerView(View root, int layoutId) {
        super.initRecyclerView(root, layoutId);
        refreshView.setHeaderMode(19);
        // This fragment becomes the pull listener so onPullMove and onPullRelease can feed
        // floatingController.
        refreshView.setPullListener(this);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The deferred refresh runs once and is then dropped, so later visibility changes do not
        // repeat it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * When the page is hidden the refresh is captured in a lambda instead of running at once.
     */
    public void refreshWhenVisible(int refreshMode) {
        if (isFragmentVisible()) {
            applyRefresh(refreshMode);
        } else {
            pendingAction = () -> applyRefresh(refreshMode);
        }
    }

    /**
     * The mode goes through the adapter to VideoFlowModel, which sends it with the next request
     * only. The header is refreshed and the floating controller released after that.
     */
    private void applyRefresh(int refreshMode) {
        if (pageAdapter2 != null) {
            pageAdapter2.setRefreshMode(refreshMode);
        }
        if (refreshView != null) {
            refreshView.refreshHeader();
        }
        if (floatingController != null) {
            floatingController.release();
        }
    }

    @Override
    public void onRefresh() {
        // Only a refresh that starts at position 0 marks the playing position as unchanged.
        if (playingPosition == 0) {
            playingPositionUnchanged = true;
        }
        refreshPending = true;
        super.onRefresh();
    }

    @Override
    protected boolean parseArguments() {
        // Missing arguments leave all three fields at their defaults, and the method returns true
        // in every case.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sharedModelKey = bundle.getInt("bottomPageSharedModelKey");
            activityId = bundle.getInt("idOfBottomPageActivity");
            topMargin = bundle.getInt("TopMargin");
        }
        return true;
    }

    @Override
    protected VideoBottomPageRecycler createAdapter() {
        // useCache is passed as true; the reference is kept for applyRefresh.
        pageAdapter2 = new VideoFlowPageAdapter(getContext(), dataKey, sharedModelKey,
                hasSharedModel(), userId, activityId, true);
        return pageAdapter2;
    }

    /**
     * EventBus subscriber that opens the profile of the actor carried in the event.
     */
    @Subscribe
    public void onBottomPageJumpToUserEvent(ActorData actorData) {
        UserProfileUtils.openActorAction(getActivity(), actorData.getActorInfo(), actorData.getClientData());
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // Posts this fragment's hashCode wrapped in a TabIndex each time the page pauses.
        EventBus.post(new TabIndex(this.hashCode()));
    }

    @Override
    public void onStateChanged(int state, boolean cleanMode, boolean release, boolean refreshFooter) {
        super.onStateChanged(state, cleanMode, release, refreshFooter);
        // The pending header scroll is applied only when onRefresh started this cycle and the
        // refresh view is visible; the flag is cleared either way.
        if (refreshView != null && refreshPending && refreshView.getVisibility() == View.VISIBLE) {
            refreshView.applyPendingHeaderScroll(true);
        }
        refreshPending = false;
        // Both a finished state change and a cancel end the floating animation through
        // showFloatingEnd.
        showFloatingEnd();
    }

    private void showFloatingEnd() {
        if (floatingController != null) {
            floatingController.showEnd();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        showFloatingEnd();
    }

    @Override
    public void onPullMove(int i, float v, float v1, float v2, float v3) {
        if (floatingController != null) {
            floatingController.onMove(i, v, v1, v2, v3);
        }
    }

    @Override
    public void onPullRelease(int i, boolean b, float v, float v1, float v2, float v3) {
        if (floatingController != null) {
            floatingController.onStateChange(i, b, v, v1, v2, v3);
        }
    }

    @Override
    protected boolean needsTitleBarAnimation() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10020001";
    }

    @Override
    protected String getPageTag() {
        return "page_smallvideo";
    }

}
