/*
 * Base fragment that ties a list container to a ViewPlayController and forwards lifecycle,
 * visibility, popup, network and full-screen events to it. Subclasses call bindPlayerContainer to
 * create the controller and a full-screen data manager; until then, calls that check for a null
 * controller skip their work. Becoming visible or hidden resumes or pauses the controller and
 * schedules traversals that look for a view to play. isLocked combines resume state, the value
 * from setVisibilityState and any Lockable parent fragment or activity. A NewRecommendController
 * is created on the first player state update and fed player progress, and its load listener
 * switches between this fragment and the data source controller as full screen changes.
 */
package com.tencent.firevideo.common.component.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.base.freeflow.StateListenerHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.channel.condition.NewRecommendController;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.Releasable;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.WrapperReadyListener;
import com.tencent.firevideo.modules.player.attachable.container.ContainerFactory;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayListener;
import com.tencent.firevideo.modules.player.attachable.exposure.ShelterExposureCalculator;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.manager.AbstractFullScreenDataManager;
import com.tencent.firevideo.modules.player.attachable.manager.FullScreenRcmdDataManager;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerStateCallback;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.DataSourceController;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 作为各个Player类的基类, 进行Controller的相关工作, 定义公共接口。
 */
public abstract class BasePlayerFragment extends CommonFragment implements FullScreenListener,
        FreeFlowManager.StateListener, NewRecommendController.LineInsertListener, ContinuePlayListener,
        PlayerStateCallback, ReadyChecker, WrapperReadyListener, Releasable, Pausable,
        ViewEventListener, PopupCallback, NetworkMonitor.ConnectivityChangeListener {

    /**
     * Last value passed to setFullScreenModel; it picks which listener the recommendation
     * controller gets.
     */
    protected boolean fullScreen;

    /**
     * Null until bindPlayerContainer gets a container wrapper, and null again after
     * releaseController.
     */
    protected ViewPlayController playController;

    protected AbstractFullScreenDataManager dataManager;

    /**
     * Only onStateUpdated creates it, so it stays null before any player state arrives and when
     * needRecommendController returns false.
     */
    @Nullable
    private NewRecommendController recommendController;

    /**
     * Counts open popups so the controller hears of a close only when the last one closes.
     */
    private int popupCount = 0;

    /**
     * Defaults to VISIBLE so that, until setVisibilityState is called, only resume state and
     * ancestors decide isLocked.
     */
    private int visibility = View.VISIBLE;

    /**
     * 支持播放器的fragment需要重写该方法，返回true
     */
    protected boolean isPlayerSupported() {
        // It gates data manager updates in isFullScreenActive and which load listener the
        // recommendation controller gets in full screen.
        return false;
    }

    protected ShelterExposureCalculator createExposureCalculator() {
        // Null by default; the value goes straight into the ViewPlayController constructor.
        return null;
    }

    protected AbstractFullScreenDataManager createDataManager() {
        // Built from the getPageType, getDataSourceTag and getLogTag hooks, so overriding those
        // shapes the manager.
        return new FullScreenRcmdDataManager(getPageType(), getDataSourceTag(), getLogTag());
    }

    protected final void bindPlayerContainer(ViewGroup container, AttachableDataSource localDataSource) {
        ContainerWrapper containerWrapper = ContainerFactory.create(container);
        // When ContainerFactory returns null, nothing is bound and no listeners are registered.
        if (containerWrapper != null) {
            playController = new ViewPlayController(containerWrapper, localDataSource,
                    1, this, createExposureCalculator());
            playController.setWrapperReadyListener(this);
            // Points the data source back at the controller that reads from it.
            localDataSource.setController(playController);
            playController.setContinuePlayListener(this);

            // The data manager must be assigned before attachController below, because
            // getDataSourceController returns null until dataManager is set.
            dataManager = createDataManager();
            playController.attachController(getDataSourceController());
            log("bindPlayerContainerView: controller = %08x", playController.hashCode());
            // These registrations are undone in onDestroyView.
            NetworkMonitor.getInstance().register(this);
            FreeFlowManager.getInstance().addListener(this);
            // The data manager observes this fragment's lifecycle from here on.
            getLifecycle().addObserver(dataManager);
        }
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(R.id.n, true);
    }

    public String getLogTag() {
        // Class name plus identity hash, such as "HomeFragment 12345678", so logs from several
        // instances of the same class can be told apart.
        return getClass().getSimpleName() + " " + hashCode();
    }

    /**
     * 需要区分fragment是否onResume 和 是否可见visible，
     * 不可见时即使已onResume，isLocked也返回true
     */
    public void setVisibilityState(int visibility) {
        this.visibility = visibility;
        // Only a change to VISIBLE forces a traversal; other values just store the state, which
        // makes isLocked return true.
        if (visibility == View.VISIBLE) {
            performTraversal(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (playController != null) {
            // The controller decides whether the press is used; with no controller it is not.
            return playController.onBackPressed();
        }
        return false;
    }

    public void stopPlayback() {
        if (playController != null) {
            // Releases the holders but keeps the controller bound, unlike releaseController.
            playController.releaseAllHolders();
        }
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    protected DataSourceController getDataSourceController() {
        // Returns the data manager as the controller's data source, or null before
        // bindPlayerContainer has made it.
        if (dataManager != null) {
            return dataManager;
        } else {
            return null;
        }
    }

    protected final void performTraversal(boolean forceResume) {
        log("performTraversal: ");
        if (playController != null) {
            // setVisibilityState passes true here.
            playController.performTraversal(forceResume);
        }
    }

    protected final void performTraversalDelay() {
        log("performTraversalDelay: ");
        if (playController != null) {
            playController.performTraversalDelayed();
        }
    }

    protected final void performTraversalIfReady() {
        log("performTraversalIfReady, isFragmentVisible() = %b", isFragmentVisible());
        // Unlike performTraversal, this does nothing while the fragment is not visible.
        if (playController != null && isFragmentVisible()) {
            playController.performTraversal();
        }
    }

    protected final void performTraversalDelayIfReady() {
        log("performTraversalDelayIfReady, isFragmentVisible() = %b", isFragmentVisible());
        if (playController != null && isFragmentVisible()) {
            playController.performTraversalDelayed();
        }
    }

    /**
     * A list that comes to rest looks for a view to play once the main queue is idle.
     */
    protected void onListScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            performTraversalDelayIfReady();
        }
    }

    /**
     * Keeps the players in step with the views they sit on while the list moves.
     */
    protected void onListScrolled() {
        if (playController != null) {
            playController.refreshViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void performPause() {
        if (playController != null) {
            playController.onPagePause();
            log("performPause: ");
        }
    }

    private void performResume() {
        if (playController != null) {
            playController.onPageResume();
            // In full screen no traversal runs, so the list is not searched for a new view to
            // play.
            if (!isFullScreen()) {
                performTraversalDelay();
            }
        }
    }

    @Override
    @CallSuper
    public void onFragmentInVisible() {
        log("onFragmentInvisible: ");
        super.onFragmentInVisible();
        // Hiding only pauses through the controller; the holders are kept.
        performPause();
    }

    @Override
    @CallSuper
    public void onFragmentVisible() {
        log("onFragmentVisible: ");
        super.onFragmentVisible();
        performResume();
    }

    protected void notifyVidChanged(String vid) {
        // Does nothing when no controller is bound.
        NullSafe.ifPresent(playController, controller -> {
            controller.onVidChanged(vid);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released before the listeners are removed; afterwards playController
        // is null, so callbacks that check for null find nothing to drive.
        releaseController();
        NetworkMonitor.getInstance().unregister(this);
        FreeFlowManager.getInstance().removeListener(this);
    }

    protected void releaseController() {
        if (playController != null) {
            playController.releaseAll();
            // Cleared so that later callbacks skip controller work through their null checks.
            playController = null;
        }
    }

    @Override
    @CallSuper
    public void setFullScreenModel(boolean fullScreen) {
        // Only stores the flag; onFullScreenChanged calls this first, so isFullScreen is already
        // current when updateRecommendController reads it.
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }


    /**
     *  onResume 不代表可见
     */
    @Override
    public boolean isLocked() {
        // Locked when not truly resumed or not marked VISIBLE: resumed but set to GONE gives true.
        boolean locked = !isRealResumed() || visibility != View.VISIBLE;

        if (getParentFragment() instanceof Lockable) {
            // Results are OR-ed, so a locked parent fragment or activity locks this fragment too.
            locked |= ((Lockable) getParentFragment()).isLocked();
        }

        if (getActivity() instanceof Lockable) {
            locked |= ((Lockable) getActivity()).isLocked();
        }

        return locked;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen, BasePlayerHolder holder) {
        setFullScreenModel(fullScreen);
        // The flag is stored even when no controller is bound.
        if (playController == null) {
            return;
        }
        if (holder != null) {
            if (fullScreen) {
                // Entering full screen with a holder hands that holder's play data to the data
                // source controller; leaving keeps the data as it is.
                getDataSourceController().setData(holder.getPlayData());
            }
            updateRecommendController();
        } else {
            // Without a holder the views are only refreshed, and the recommendation listener is
            // not changed.
            playController.refreshViews();
        }
    }

    private void updateRecommendController() {
        if (recommendController == null) {
            return;
        }

        DataSourceController ds = getDataSourceController();
        // In supported full screen, lines go to the data source controller if it implements
        // LineInsertListener, or else to no listener; otherwise they go to this fragment's
        // onLinesReady.
        if (fullScreen && isPlayerSupported()) {
            NewRecommendController.LineInsertListener insertListener = ds instanceof NewRecommendController.LineInsertListener ? (NewRecommendController.LineInsertListener) ds : null;
            recommendController.setLoadListener(insertListener);
        } else {
            recommendController.setLoadListener(this);
        }
    }

    @Override
    public void onWrapperReady(BasePlayerHolder holder) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playController != null) {
            playController.onConfigurationChanged(newConfig);
        }
    }

    public boolean isFullScreenActive() {
        // True only for fragments that support the player and are in full screen; it guards the
        // data manager updates driven by player info.
        return isPlayerSupported() && isFullScreen();
    }

    protected void refreshIfActive() {
        if (isFullScreenActive()) {
            playController.refreshViews();
        }
    }

    @Override
    public void onContinuePlay(AttachableView attachable, @NonNull String vid, int mode) {
    }

    @Override
    public void onLinesReady(ArrayList<TempletLine> lines, Object tag, int state) {
    }

    @Override
    public void onFreeFlowNetworkChanged(boolean isFreeFlow) {
        StateListenerHelper.notifyNetworkChanged(this, isFreeFlow);
    }

    @Override
    public void onInfoUpdated(IFirePlayerInfo info) {
        // Player info reaches the data manager only in active full screen, but reaches the
        // recommendation controller whenever one exists.
        if (isFullScreenActive()) {
            dataManager.updatePlayerInfo(info);
        }
        if (recommendController != null) {
            recommendController.setDurationMs(info.getTotalDuration());
            recommendController.onProgressChanged(info.getCurrentPosition(), info.getBufferedPosition());
        }
    }

    @Override
    public void onStateUpdated(PlayerInfo info) {
        // Runs when a controller already exists or needRecommendController allows one; once
        // created, it is kept even if that hook later returns false.
        if (recommendController != null || needRecommendController()) {
            if (recommendController == null) {
                recommendController = new NewRecommendController();
                recommendController.setSourceTag(getLogTag());
                // Picks the load listener at once, so lines have a destination before any
                // full-screen change happens.
                updateRecommendController();
            }
            // Every state update binds the board taken from the latest player info.
            recommendController.bindBoard(PlayerUtils.getTelevisionBoard(info));
        }
    }

    @Override
    public void onInfoReset(IFirePlayerInfo info) {
        if (isFullScreenActive()) {
            // A player reset clears the data manager's selection only in active full screen.
            dataManager.clearSelection();
        }
    }

    protected boolean needRecommendController() {
        return true;
    }

    public int getPageType() {
        // Passed into the data manager built by createDataManager.
        return 1;
    }

    public String getDataSourceTag() {
        return "";
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        log("onPopupShow: ");
        // Each show is counted even with no controller bound, so the count still matches later
        // closes.
        popupCount++;
        NullSafe.ifPresent(playController, ViewPlayController::onPopupShow);
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        log("onPopupClose: ");
        // The count never drops below zero, so a close with no matching show is not counted.
        if (popupCount > 0) {
            popupCount--;
        }
        // After two shows and one close the count is 1 and nothing is sent; the second close sends
        // it.
        if (playController != null && popupCount == 0) {
            playController.onPopupClose(mIsExposed);
        }
    }

    private void log(String fmt, Object... args) {
        // Prefixes each message with the instance hash as eight hex digits plus the class name,
        // such as "0012ab34, HomeFragment.performTraversal: ".
        LogUtils.logDebugFormat("PlayerFragment",
                String.format(Locale.getDefault(), "%08x, %s.", this.hashCode(), getClass().getSimpleName()) + fmt,
                args);
    }

    /**
     * 网络改变时，如果播放列表为空，重新触发遍历
     */
    private void scheduleTraverseIfReady() {
        // The check runs later on the main thread, so visibility, data permission and holders are
        // read when the task runs, not when the event arrived.
        FireApplication.postToMainThread(() -> {
            if (isFragmentVisible() && PlayerUtils.isDataAllowed() && playController != null) {
                // Only an empty holder list starts a traversal, so existing holders are left as
                // they are.
                if (MiscUtils.isEmpty(playController.getHolders())) {
                    // This call checks the controller and fragment visibility again before
                    // traversing.
                    performTraversalIfReady();
                }
            }
        });

    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo c) {
        scheduleTraverseIfReady();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo p) {
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo n, AppNetworkUtils.NetInfo c) {
        scheduleTraverseIfReady();
    }

    @Override
    public void onFreeFlowStateChanged(int oldState) {
        // Only a change that leaves the current network free-flow schedules a traversal.
        if (FreeFlowManager.getInstance().isCurrentFreeFlowNetwork()) {
            scheduleTraverseIfReady();
        }
    }

    @Override
    public void release() {
        if (playController != null) {
            // Releases through the controller but keeps it bound, unlike releaseController.
            playController.release();
        }
    }

    @Override
    public boolean onViewEvent(@NonNull ViewEvent event, int action) {
        if (recommendController == null) {
            return false;
        }
        // Type 1007 is used only when its vid matches the recommendation controller's vid; the
        // recommendation is then dismissed and the event consumed.
        if (event.getType() == 1007) {
            String vid = PlayerUtilsFactory.extractVid(event.getData());
            if (StringUtils2.isEqual(vid, recommendController.getVid())) {
                recommendController.onDismiss();
                return true;
            }
            return false;
        }
        return false;
    }

}
