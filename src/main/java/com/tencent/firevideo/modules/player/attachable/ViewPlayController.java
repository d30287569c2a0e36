/*
 * Decides which attachable children of a scrolling container get a live player and keeps the set
 * of player holders in step with what is on screen. A traversal collects attachable children past
 * a cutoff, filters them by exposure, sorts them, releases holders whose view is gone or
 * under-exposed, then launches from the tail of the sorted list until maxPlayers views hold a
 * player. loadVideo creates and registers a holder unless one exists for the key or the limit is
 * reached. Traversals can be deferred to an idle handler on the current Looper. Full-screen
 * switches release other holders and queue scroll-mode changes keyed to orientation codes.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.WeakIdleHandler;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils;
import com.tencent.firevideo.modules.player.Releasable;
import com.tencent.firevideo.modules.player.repository.ControllerAware;
import com.tencent.firevideo.modules.player.repository.DataSourceController;
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayController;
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayListener;
import com.tencent.firevideo.modules.player.attachable.continueplay.PlayerLauncher;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerStateCallback;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.holder.PlayerHolderFactory;
import com.tencent.firevideo.modules.player.attachable.exposure.AttachableComparator;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureRateComparator;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureUtils;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.attachable.exposure.ShelterExposureCalculator;
import com.tencent.firevideo.modules.player.attachable.preload.AttachablePreloadManager;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ViewPlayController implements ControllerAware, BasePlayerHolder.PlayerHolderListener, PlayableCheck, Releasable, PlayerViewCallback {

    private static final String TAG = "ViewPlayController";
    private ContainerWrapper containerWrapper;
    private PlayerScrollController scrollController;

    /**
     * Live holders. Only addHolder adds to the set, and every path that removes one also calls
     * releaseHolder. Its size is what loadVideo checks against maxPlayers.
     */
    private Set<BasePlayerHolder> holders;
    private WrapperReadyListener wrapperReadyListener;
    private ContinuePlayListener continuePlayListener;
    private AttachableDataSource dataSource;
    private AttachableComparator attachableComparator;
    private Comparator<AttachableView> exposureComparator;
    private PlayerViewFinder playerViewFinder;
    private final PlayerStateCallback playerStateCallback;
    private ContinuePlayController continuePlayController;
    private AttachablePreloadManager preloadManager;
    /**
     * While true, performTraversal returns at once. setFullScreen assigns it last, so during that
     * call it still holds the previous mode.
     */
    private boolean isFullScreen;
    /**
     * Pending actions tagged with an orientation code (1 portrait, 2 landscape). runChanceActions
     * runs and drops those whose code matches.
     */
    private ArrayList<ChanceRunnable> chanceRunnables = new ArrayList<>();
    private DataSourceController dataSourceController;


    /**
     * 是否使用抢占方式遍历
     */
    private boolean preemptiveTraversal = false;

    /**
     * Caps the holder count in loadVideo, and also the launches and preloads made in one
     * traversal.
     */
    private int maxPlayers;

    private ShelterExposureCalculator shelterCalculator;

    public ViewPlayController(ContainerWrapper containerWrapper, AttachableDataSource dataSource, int maxPlayers, final PlayerStateCallback playerStateCallback,
                              final ShelterExposureCalculator shelterCalculator) {
        // A null calculator is replaced here. The same instance then feeds the exposure
        // comparator, continue play and view filtering, so all of them rate exposure the same way.
        this.shelterCalculator = BaseUtils.nullAs(shelterCalculator, new ShelterExposureCalculator(null));
        this.containerWrapper = containerWrapper;
        this.dataSource = dataSource;
        this.playerStateCallback = playerStateCallback;
        // The supplier reads the holders field each time it is called, so it sees the set assigned
        // two lines below.
        this.scrollController = new PlayerScrollController(this.containerWrapper, () -> holders);
        this.playerViewFinder = new PlayerViewFinder(containerWrapper);
        this.holders = new HashSet<>();

        this.exposureComparator = new ExposureRateComparator(this.shelterCalculator);
        this.attachableComparator = new AttachableComparator(this.exposureComparator, this.playerViewFinder);
        this.maxPlayers = maxPlayers;

        this.continuePlayController = new ContinuePlayController(dataSource, containerWrapper, this, this.shelterCalculator);
        // This default listener stays until setContinuePlayListener replaces it.
        continuePlayController.setListener(new PlayerLauncher());

        preloadManager = new AttachablePreloadManager(dataSource, this.containerWrapper);
    }

    @Override
    public void attachController(DataSourceController controller) {
        this.dataSourceController = controller;
    }

    public AttachablePreloadManager getPreloadManager() {
        return preloadManager;
    }

    public void updatePlayerList() {
        preloadManager.setPlayerList(dataSource);
    }


    public void performTraversal() {
        performTraversal(false);
    }


    /**
     * Does nothing while in full screen. Releasing off-screen holders before startNewPlay frees
     * slots under maxPlayers for loadVideo.
     */
    public void performTraversal(boolean isPreemptive) {
        if (isFullScreen) {
            return;
        }
        PlayerLog.logDebug(TAG, "%08x.performTraversal: preemptive = %b", hashCode(), isPreemptive);

        // The lock is taken before the holder set changes, and refreshViews runs after the
        // launches finish.
        scrollController.lock();

        LinkedList<AttachableView> playerViews = findPlayableViews();
        logViewList(playerViews);
        Collections.sort(playerViews, exposureComparator);
        logViewList(playerViews);

        // Runs on the filtered, sorted list, so a holder whose view failed the exposure filter is
        // released even if the view is still partly visible.
        releasePlayerNotOnScreen(playerViews);

        // The flag is reset right after, so a loadVideo call made outside a preemptive traversal
        // never evicts a holder.
        preemptiveTraversal = isPreemptive;
        startNewPlay(playerViews);
        preemptiveTraversal = false;

        scrollController.refreshViews();
    }

    @NonNull
    private LinkedList<AttachableView> findPlayableViews() {
        LinkedList<AttachableView> playerViews = new LinkedList<>();
        for (int index = containerWrapper.getChildCount() - 1; index >= 0; --index) {
            View child = containerWrapper.getChildAt(index);
            if (index <= cutoffIndex) {
                break;
            }
            if (child instanceof AttachableView) {
                playerViews.addLast((AttachableView) child);
            }
        }
        cutoffIndex = -1;
        Collections2.filter(playerViews, view -> {
            double exposure = shelterCalculator.getExposureRate(view);
            return view.getPlayableExposureRate() <= exposure;
        });
        return playerViews;
    }

    private TraversalIdleHandler idleHandler;

    public void performTraversalDelayed() {
        performTraversalDelayed(false);
    }

    /**
     * A single handler is reused. It is removed before being re-added, so at most one deferred
     * traversal is pending and the latest preemptive flag wins. The calling thread needs a Looper.
     */
    public void performTraversalDelayed(boolean isPreemtive) {
        PlayerLog.logDebug(TAG, "%08x.performTraversalDelayed: isPreemptive = %b", hashCode(), isPreemtive);
        if (idleHandler == null) {
            idleHandler = new TraversalIdleHandler(this);
        } else {
            Looper.myQueue().removeIdleHandler(idleHandler);
        }
        idleHandler.setPreemptive(isPreemtive);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    public void onPagePause() {
        // Cancels any pending deferred traversal so it does not fire while the page is paused.
        Looper.myQueue().removeIdleHandler(idleHandler);
        LogUtils.logDebug(TAG, "onPagePause: ");
        forEachHolder(BasePlayerHolder::pausePlay);
    }

    public void onPageResume() {
        LogUtils.logDebug(TAG, "onPageResume: ");
        // Only holders whose player reports playing are handled. A prepared preload is re-bound
        // and resumed; otherwise the preload manager reloads the holder. Either way the key is
        // reported as the current play.
        forEachHolder(holder -> {
            if (!holder.getPlayer().isPlaying()) {
                return;
            }
            boolean preloaded = preloadManager.isPreloaded(holder);
            PureMediaPlayerHolder playerHolder = preloadManager.getPlayerInfo(holder);
            if (preloaded && playerHolder.isVideoPrepared()) {
                holder.setPlayerHost(playerHolder.getMediaPlayer());
                holder.resumePlay();
            } else {
                preloadManager.reloadVideo(holder, playerHolder);
            }
            preloadManager.onPlayChanged(holder.getPlayKey());
        });
    }

    public void onPopupShow() {
        LogUtils.logDebug(TAG, "onPopupShow: ");
        forEachHolder(BasePlayerHolder::onPopupShow);
    }

    public void onPopupClose(boolean pausePlayer) {
        LogUtils.logDebug(TAG, "onPopupClose: ");
        // When pausePlayer is false, nothing happens: holders are not notified and nothing
        // resumes.
        if (pausePlayer) {
            forEachHolder(BasePlayerHolder::onPopupClose);
            onPageResume();
        }
    }

    private void logViewList(List<AttachableView> list) {
        // Logs view hash codes in list order. It is called before and after the sort so the
        // ordering can be compared.
        final StringBuilder builder = new StringBuilder("list:");
        Collections2.forEach(list, view ->
                builder.append(" ").append(view.hashCode()));
        LogUtils.logDebugFormat("SortDebug", builder.toString());
    }

    public void refreshViews() {
        scrollController.refreshViews();
    }

    private void startNewPlay(LinkedList<AttachableView> playerViews) {
        PlayerLog.logDebug(TAG, "%08x.startNewPlay: playerViews.size = %d", hashCode(), playerViews.size());
        // 逐个判断当前元素是否可播并尝试播放

        int count = 0;
        int preloadCount = 0;
        // The descending iterator tries the tail of the sorted list first. Example with maxPlayers
        // 2 and list [A, B, C]: C is tried first, then B. If C fails to launch, A is tried as
        // well.
        Iterator<AttachableView> iterator = playerViews.descendingIterator();
        while (iterator.hasNext() && count < maxPlayers) {
            AttachableView container = iterator.next();
            String playKey = PlayerUtilsFactory.getPlayKey(container.getPlayToken());
            // Keys recorded by onPlayerCompleted are skipped until the first unrecorded key clears
            // the record.
            if (startedPlayKeys.contains(playKey)) {
                continue;
            }
            startedPlayKeys.clear();
            // A preload is requested for every view not skipped, up to maxPlayers of them. This
            // happens whether the launch then succeeds or not, and even when the view already has
            // a holder.
            preloadCount = countPreloaded(preloadCount, playKey);
            if (hasPlayer(container) || container.launchPlayer()) {
                // Only views that end up with a holder count toward the maxPlayers stop.
                count++;
            }
        }
    }

    private int countPreloaded(int preloadCount, String playKey) {
        // Once preloadCount reaches maxPlayers, the count comes back unchanged and nothing is
        // preloaded.
        if (preloadCount < maxPlayers) {
            preloadCount++;
            preloadManager.preloadVid(playKey, false);
        }
        return preloadCount;
    }

    public boolean hasPlayer(AttachableView container) {
        // Matches by the play key derived from the view's token, not by view identity.
        return findHolderForView(container) != null;
    }

    private BasePlayerHolder findHolderForView(AttachableView container) {
        return findHolderByKey(PlayerUtilsFactory.getPlayKey(container.getPlayToken()));
    }

    /**
     * Full-screen holders are kept and only notified. All other holders are released and removed.
     */
    public void releaseIdleHolders() {
        Iterator<BasePlayerHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            BasePlayerHolder playerHolder = iterator.next();
            if (playerHolder == null) {
                continue;
            }
            if (playerHolder.isFullScreen()) {
                playerHolder.onPlayerStateChanged(4, false);
            } else {
                releaseHolder(playerHolder);
                // The iterator's remove is used so the set can shrink while it is being walked.
                iterator.remove();
            }
        }
    }

    /**
     * 释放已经不在屏幕上的播放器
     */
    private void releasePlayerNotOnScreen(final List<AttachableView> topViews) {
        PlayerLog.logDebug(TAG, "%08x.releasePlayerNotOnScreen: wrapper count = %d", hashCode(), holders.size());
        Iterator<BasePlayerHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            BasePlayerHolder holder = iterator.next();
            AttachableView wrapper = playerViewFinder.findWrapperByKey(holder.getPlayKey());
            // A holder survives only if its wrapper is found, is in topViews, and its reference
            // view's visible area is at least the wrapper's reference threshold. A missing wrapper
            // leaves the flag true, but the null check still releases the holder.
            boolean exposureNorm = true;
            if (wrapper != null) {
                View view = wrapper.getPlayerReferenceView();
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                exposureNorm = ExposureUtils.getArea(rect) >= wrapper.getReferenceViewPlayableExposureRate();
            }
            if (wrapper == null || !topViews.contains(wrapper) || !exposureNorm) {
                iterator.remove();
                releaseHolder(holder);
            }
        }
        PlayerLog.logDebug(TAG, "%08x.releasePlayerNotOnScreen: after releasing, wrapper count = %d", hashCode(), holders.size());
    }

    public void releaseAllHolders() {
        PlayerLog.logDebug(TAG, "%08x.releaseAllPlayerWrappers: wrapper count = %d", hashCode(), holders.size());
        // releaseHolder leaves the set alone, so the set is cleared afterwards rather than during
        // the loop.
        forEachHolder(this::releaseHolder);
        holders.clear();
    }

    public void releaseViewHolder(AttachableView view) {
        BasePlayerHolder holder = findHolderForView(view);
        // If the view has no holder, null is passed on. releasePlayer is skipped, but the listener
        // and detachWrapper still receive null.
        releaseHolder(holder);
        holders.remove(holder);
    }

    /**
     * Does not remove the holder from holders. Callers do that themselves.
     */
    public void releaseHolder(BasePlayerHolder wrapper) {
        if (wrapper != null) {
            wrapper.releasePlayer();
        }
        if (wrapperReadyListener != null) {
            wrapperReadyListener.onWrapperReady(wrapper);
        }
        scrollController.detachWrapper(wrapper);
    }

    @NonNull
    public Collection<BasePlayerHolder> getHolders() {
        // Returns the internal set itself, so callers see later changes.
        return holders;
    }

    private int cutoffIndex = -1;

    public void markCutoff(AttachableView cutoffView) {
        // Only the next findPlayableViews call uses this index. That call considers only children
        // after it and then resets the cutoff.
        cutoffIndex = containerWrapper.indexOfView((View) cutoffView);
    }


    public boolean loadVideo(PlayerConfig config, Context context, String info) {
        PlayerLog.logDebug(TAG, "%08x.loadVideo", hashCode());
        // Play key from the config's extra data. findHolderByKey and onPlayChanged use the same
        // key form.
        String extraData = PlayerUtilsFactory.getPlayKey(config.getExtraData());
        BasePlayerHolder aliveHolder = findHolderByKey(extraData);
        // An existing holder for this key counts as success, and no second holder is created.
        if (aliveHolder != null) {
            return true;
        }

        // Preemptive traversals and looping configs evict one holder when the set is full.
        // Otherwise a full set makes the load fail below.
        if (preemptiveTraversal || config.isLoop()) {
            releaseOldestHolder();
        }

        if (holders.size() >= maxPlayers) {
            return false;
        }

        // The preloaded player entry is looked up by the player's display title, and its media
        // player is handed to the new holder.
        PureMediaPlayerHolder holderInfo = preloadManager.getPlayerInfoByVid(config.getPlayer().getDisplayTitle());
        BasePlayerHolder holder = PlayerHolderFactory.create(holderInfo.getMediaPlayer(), config.getUiType(), playerViewFinder, config, context, info);
        boolean start = false;
        if (holder != null) {
            if (holder instanceof ControllerAware) {
                ((ControllerAware) holder).attachController(dataSourceController);
            }
            holder.setHolderListener(this);
            holder.setAttachListener(this);
            holder.setContainer(scrollController.obtainGroup(1, holder.getPlayerView()));
            holder.setPlayData(config.getExtraData());
            holder.setUi(preloadManager);
            // The holder joins the set before it loads. It stays there and counts toward the limit
            // whatever loadVideo returns.
            addHolder(holder);

            start = holder.loadVideo(config.getPlayer(), config.getReportData(), config.isAutoPlay(), holderInfo.isVideoPrepared());
            if (start) {
                onPlayChanged(extraData);
            }
        }
        return start;
    }

    public void onPlayChanged(String playKey) {
        preloadManager.onPlayChanged(playKey);
    }

    public void releaseAll() {
        releaseAllHolders();
        scrollController.release();
        preloadManager.cancelAll();
    }

    private void addHolder(BasePlayerHolder holder) {
        holders.add(holder);
        scrollController.showWrapper(holder);
    }

    private void releaseOldestHolder() {
        // Works on a sorted copy and evicts its first element, and only when the set is at or over
        // the limit.
        if (holders.size() >= maxPlayers) {
            ArrayList<BasePlayerHolder> list = new ArrayList<>(this.holders);
            Collections.sort(list, attachableComparator);
            BasePlayerHolder wrapper = list.get(0);
            releaseHolder(wrapper);
            holders.remove(wrapper);
        }
    }

    private BasePlayerHolder findHolderByKey(String extraData) {
        // TextUtils.equals treats two nulls as equal, so a null key matches a holder whose key is
        // null.
        return Collections2.findFirst(holders, holder -> TextUtils.equals(extraData, holder.getPlayKey()));
    }

    /**
     * Keys of holders that completed. startNewPlay skips them until it reaches an unrecorded key.
     */
    private List<String> startedPlayKeys = new ArrayList<>();

    @Override
    public void onPlayerCompleted(BasePlayerHolder holder, PlayerInfo holderInfo) {
        String playKey = holder.getPlayKey();
        // The key is recorded first so the next traversal does not relaunch it. Only non-autoplay
        // holders trigger continue play.
        startedPlayKeys.add(playKey);
        if (!holder.isAutoPlay()) {
            NullSafe.ifPresent(continuePlayController, controller -> controller.onPlayCompletion(playKey));
        }
        NullSafe.ifPresent(playerStateCallback, cb -> {
            cb.onInfoReset(holder.getPlayerInfo());
        });
    }

    @Override
    public void onFullScreenChanged(BasePlayerHolder holder, boolean fullScreen) {
        // A full-screen holder stays the only live holder. Others are released before the callback
        // hears of the change.
        if (fullScreen) {
            releaseOtherHolders(holder);
        }
        NullSafe.ifPresent(playerStateCallback, cb -> cb.onFullScreenChanged(fullScreen, holder));
        // Entering full screen routes through onError. For a key at data-source index 3, for
        // example, the continue-play listener gets onContinuePlay(null, key, 3).
        if (fullScreen && holder != null) {
            onError(holder.getPlayKey());
        }

        // From here on, performTraversal does nothing until full screen ends.
        setFullScreen(fullScreen);
    }

    @Override
    public void onProgressRefresh(IFirePlayerInfo state) {
        if (null != playerStateCallback) {
            playerStateCallback.onInfoUpdated(state);
        }
    }

    @Override
    public void onPlayerStart(PlayerInfo state) {
        NullSafe.ifPresent(playerStateCallback, cb -> cb.onStateUpdated(state));
    }

    @Override
    public void onHolderRecycled(BasePlayerHolder holder) {
        // Release comes first, then removal from the set, matching the other release paths.
        releaseHolder(holder);
        holders.remove(holder);
    }

    @Override
    public void onError(String playKey) {
        // A negative index or an unset listener means nothing is continued.
        int nextPosition = PlayerListUtils.findPlayKeyIndex(dataSource, playKey);
        if (nextPosition >= 0 && continuePlayListener != null) {
            continuePlayListener.onContinuePlay(null, playKey, nextPosition);
        }
    }

    /**
     * Queues the scroll-mode change for the matching orientation code. It runs at once only when
     * the flag flips toward an orientation already in effect; otherwise onConfigurationChanged
     * runs it later.
     */
    private void setFullScreen(boolean fullScreen) {
        forEachHolder(holder -> holder.setFullScreen(fullScreen));
        // chance code: 2 = landscape, 1 = portrait
        addChanceRunnable(new ChanceRunnable(fullScreen ? 2 : 1) {
            @Override
            public void run() {
                scrollController.onScreenModeChanged(fullScreen);
            }
        });

        // Example: isFullScreen false and fullScreen false runs code 1 at once. isFullScreen false
        // and fullScreen true leaves code 2 queued until a landscape configuration arrives.
        if (!isFullScreen) {
            if (!fullScreen) {
                runChanceActions(1);
            }
        } else {
            if (fullScreen) {
                runChanceActions(2);
            }
        }
        isFullScreen = fullScreen;
    }

    private void addChanceRunnable(ChanceRunnable runnable) {
        // An entry equal to one already queued is not added again.
        if (!chanceRunnables.contains(runnable)) {
            LogUtils.logDebug(TAG, "add chanceRunnable [" + runnable + "]");
            chanceRunnables.add(runnable);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Every orientation other than landscape maps to code 1.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int chance = landscape ? 2 : 1;
        LogUtils.logDebug(TAG, "onConfigureChanged isLand = " + landscape);
        runChanceActions(chance);
    }

    private void runChanceActions(int chanceCode) {
        // Matching entries run in queue order and are removed, so each runs once. Entries with
        // other codes stay queued.
        Iterator<ChanceRunnable> iterator = chanceRunnables.iterator();
        while (iterator.hasNext()) {
            ChanceRunnable runnable = iterator.next();
            if (runnable.getChanceCode() == chanceCode) {
                LogUtils.logDebug(TAG, "executeActionsWhenChance[chanceCode = " + chanceCode + ": " + runnable + "]");
                runnable.run();
                iterator.remove();
            }
        }
    }

    /**
     * 此接口表示是否能播放视频。
     */
    @Override
    public boolean isPlayable() {
        // True only when a callback exists and it reports being locked.
        return playerStateCallback != null && playerStateCallback.isLocked();
    }

    public boolean onBackPressed() {
        LogUtils.logDebugArgs(TAG, "callPlayerBackPress()");
        if (holders != null && holders.size() > 0) {
            // The loop returns on the first holder the set yields, so the result is that holder's
            // prepared state. An empty set gives false.
            for (BasePlayerHolder holder : holders) {
                return holder.getPlayer().isPrepared();
            }
        }
        return false;
    }

    /**
     * 释放除exceptHolder外的所有playerWrapper的资源
     */
    private void releaseOtherHolders(BasePlayerHolder exceptHolder) {
        // A null holder means nothing is released.
        if (null == exceptHolder) {
            return;
        }
        LogUtils.logDebug(TAG, "releasePlayerWrapperExcept() exceptWrapper playKey = " + exceptHolder.getPlayKey());
        for (Iterator<BasePlayerHolder> iterator = holders.iterator(); iterator.hasNext(); ) {
            BasePlayerHolder holder = iterator.next();
            // Others are removed from the set before being released, through the iterator.
            if (!holder.equals(exceptHolder)) {
                iterator.remove();
                releaseHolder(holder);
            }
        }
    }


    public void setWrapperReadyListener(WrapperReadyListener wrapperReadyListener) {
        this.wrapperReadyListener = wrapperReadyListener;
    }

    public void setContinuePlayListener(ContinuePlayListener listener) {
        // The listener is used by onError and is also passed to the continue-play controller,
        // replacing its default.
        continuePlayListener = listener;
        continuePlayController.setListener(listener);
    }

    private void forEachHolder(Consumer<BasePlayerHolder> consumer) {
        Collections2.forEach(holders, consumer);
    }

    @Override
    public void onVidChanged(String newVid) {
        // newVid must be non-null because equals is called on it. Only holders whose extracted vid
        // matches are reset.
        forEachHolder(holder -> {
            String vid = PlayerUtilsFactory.extractVid(holder.getPlayData());
            if (newVid.equals(vid)) {
                holder.onReset();
            }
        });
    }

    @Override
    public void release() {
        // Unlike releaseAll, this keeps the holders in the set and leaves the scroll controller
        // and preloads untouched.
        forEachHolder(BasePlayerHolder::release);
    }

    @Override
    public void onReset() {
        PlayerViewCallbackUtils.onReset(this);
    }

    private static class TraversalIdleHandler extends WeakIdleHandler<ViewPlayController> {

        private boolean preemptive;

        public void setPreemptive(boolean preemptive) {
            this.preemptive = preemptive;
        }

        TraversalIdleHandler(ViewPlayController controller) {
            super(controller);
        }

        @Override
        public boolean queueIdle() {
            // Runs the traversal with the preemptive flag stored when it was scheduled. Returning
            // false makes the queue drop the handler after one run.
            withObject(controller -> controller.performTraversal(preemptive));
            return false;
        }
    }
}
