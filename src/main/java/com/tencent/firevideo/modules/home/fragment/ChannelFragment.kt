/*
 * Shows one home-feed channel as a lazily loaded list fragment. It reads its channel settings from
 * arguments, then builds a ChannelAdapter, a NextPageLoader, a pull-to-refresh recycler view, tip
 * and loading views, a pendant player container and a set of channel plugins. Loads go out through
 * the adapter and come back through onModelBound, which finishes header and footer refreshes,
 * shows content, an empty message or an error code, and informs the ChannelDataCallback.
 * onFragmentVisible waits for the lazy load and for onSplashEnd, then re-reports exposure,
 * refreshes timer views and asks for a refresh once refreshInterval has passed since
 * lastRefreshTime. Full-screen playback switches touch, scrolling, exposure reporting and the
 * pendant container, and deferred work runs through one main-thread Handler that onDestroy clears.
 */
package com.tencent.firevideo.modules.home.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.listener.FullScreenListener
import com.tencent.firevideo.common.base.helper.ViewUtils
import com.tencent.firevideo.common.base.helper.logFormatted
import com.tencent.firevideo.common.base.helper.logDebug
import com.tencent.firevideo.common.component.fragment.LazyLoadFragment
import com.tencent.firevideo.common.global.actions.ActionManager
import com.tencent.firevideo.common.global.config.RemoteConfig
import com.tencent.firevideo.common.global.debug3.PlayerOpReporter
import com.tencent.firevideo.common.global.debug3.RealtimeReporter
import com.tencent.firevideo.common.global.debug3.ReportablePage
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus
import com.tencent.firevideo.common.global.listener.CommonListeners
import com.tencent.firevideo.common.utils.LogUtils
import com.tencent.firevideo.common.utils.device.DisplayUtils
import com.tencent.firevideo.common.utils.helper.AppUiUtils
import com.tencent.firevideo.common.utils.helper.MiscUtils
import com.tencent.firevideo.common.utils.helper.StringUtils2
import com.tencent.firevideo.modules.FireApplication
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils
import com.tencent.firevideo.modules.chat.reddot.RedDotManager
import com.tencent.firevideo.modules.home.HomeLifecycle
import com.tencent.firevideo.modules.home.activity.HomeActivity
import com.tencent.firevideo.modules.home.channel.ChannelAdapter
import com.tencent.firevideo.modules.home.channel.NextPageLoader
import com.tencent.firevideo.modules.home.channel.callback.ChannelDataCallback
import com.tencent.firevideo.modules.home.channel.callback.ChannelRefreshable
import com.tencent.firevideo.modules.home.channel.plugin.ChannelBannerPlugin
import com.tencent.firevideo.modules.home.channel.plugin.ChannelLoginViewPlugin
import com.tencent.firevideo.modules.home.channel.plugin.ChannelPluginManager
import com.tencent.firevideo.modules.home.channel.plugin.ChannelPreloadPlugin
import com.tencent.firevideo.modules.home.channel.plugin.ChannelTipBar
import com.tencent.firevideo.modules.home.channel.plugin.FollowBannerController
import com.tencent.firevideo.modules.home.channel.view.ChannelBottomFollowSelectBannerView
import com.tencent.firevideo.modules.home.manager.ChannelStyleManager
import com.tencent.firevideo.modules.home.manager.HomePendantManager
import com.tencent.firevideo.modules.home.position.TabIndex
import com.tencent.firevideo.modules.login.LoginManager
import com.tencent.firevideo.modules.player.Lockable
import com.tencent.firevideo.modules.player.PlayerViewCallback
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils
import com.tencent.firevideo.modules.player.attachable.AttachableView
import com.tencent.firevideo.modules.player.attachable.manager.AbstractFullScreenDataManager
import com.tencent.firevideo.modules.player.attachable.manager.FullScreenRcmdDataManager
import com.tencent.firevideo.modules.player.attachable.manager.RelativeRcmdDataManager
import com.tencent.firevideo.modules.player.attachable.exposure.ShelterExposureCalculator
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory
import com.tencent.firevideo.modules.player.repository.DataSourceController
import com.tencent.firevideo.modules.report2.ReportUtil2
import com.tencent.firevideo.modules.view.CanScrollLinearLayoutManager
import com.tencent.firevideo.modules.view.LoadingView
import com.tencent.firevideo.modules.view.onaview.ItemHolder
import com.tencent.firevideo.modules.view.onaview.ONAViewTools
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent
import com.tencent.firevideo.modules.view.onaview.listener.ItemHolderInfo
import com.tencent.firevideo.modules.view.onaview.listener.VisibleChangeListener
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView
import com.tencent.firevideo.plugin.publish.proxy.IActionListener
import com.tencent.firevideo.protocol.qqfire_jce.Action
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine
import com.tencent.qqlive.action.lifecycle.ActivityListManager
import com.tencent.qqlive.action.lifecycle.CriticalPathLog
import com.tencent.qqlive.model.AbstractModel
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh
import com.tencent.qqlive.pulltorefresh.PullStateHelper
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the list, pull, login, player and action callbacks itself, so the adapter, the
 * pull-to-refresh view and LoginManager all call back into this one instance; the class is open,
 * and subclasses can replace layoutId and isPullToRefreshEnabled.
 */
open class ChannelFragment : LazyLoadFragment(),
                            CommonListeners.ItemActionListener, ReportablePage, ChannelRefreshable,
                            LoginManager.LoginCallback, Lockable, PlayerViewCallback,
                            RecyclerViewDataNotifier.DataChangeListener, IActionListener,
                            BasePullToRefresh.PullListener, BasePullToRefresh.RefreshingListener, PullToRefreshRecyclerView.PullToRefreshListener {
    /**
     * Assigned in initRecyclerView, which in lazy mode runs only from onLazyLoad; onResetScroll
     * checks isPullToRefreshViewInitialized before touching it.
     */
    protected lateinit var pullToRefreshView: PullToRefreshRecyclerView
    /**
     * The pull-to-refresh view's refreshable view, cached by initRecyclerView.
     */
    private lateinit var recyclerView: ONARecyclerView
    private lateinit var tipsView: CommonTipsView
    /**
     * Created only in lazy mode, as a placeholder until the real layout is inflated; initTipsView
     * removes it from the root again.
     */
    private var loadingView: LoadingView? = null
    /**
     * The root returned from onCreateView; in lazy mode it starts as a bare FrameLayout into which
     * onLazyLoad inflates layoutId.
     */
    private lateinit var inflateView: ViewGroup
    /**
     * Comes from the "splash_end" argument, which defaults to true; it stays false when there are
     * no arguments at all. While it is false, onFragmentVisible only sets visiblePending.
     */
    private var isSplashEnd = false
    private var visiblePending = false
    /**
     * Set by onRefreshNeeded while there is no view yet; initAdapter consumes it once.
     */
    private var isNormalFirstLoad = false
    /**
     * True from the onBottomRefreshStart call in refreshWithType until onModelBound calls
     * onBottomRefreshEnd, so the two calls stay paired.
     */
    private var bottomRefreshPending = false
    private var channelListener: ChannelDataCallback? = null
    private var channelPluginManager: ChannelPluginManager? = null
    private var channelStyle = 0
    /**
     * Argument value: 0 enables the preload plugin, the pendant, event-bus registration and
     * dislike handling; 1 adds the follow banner and the focus-item removal, and turns off the
     * recommend controller.
     */
    private var contentType = 0
    private var channelId = ""
    private var channelColumnCount = 1
    /**
     * Passed to onRangeChanged by notifyChannelRefresh; it is -1 when the argument is missing.
     */
    private var channelPosition = -1
    protected var channelTitle = ""
        private set
    private var channelItemInfo: ChannelItemInfo? = null
    /**
     * Created on first use in showPendant and released in onDestroy.
     */
    private var channelPlayManager: HomePendantManager? = null

    private lateinit var adapter: ChannelAdapter
    private lateinit var nextPageLoader: NextPageLoader
    private lateinit var recommendPlayerReport: PlayerOpReporter
    /**
     * When present, the page is reported on view setup, and its pageId becomes part of
     * getDataSourceTag.
     */
    private var pageData: PageReportData? = null
    private var playerContainer: FrameLayout? = null

    /**
     * A tap hides the list, shows loading and reloads through the adapter, so the adapter must
     * exist before the first tap. The lazy-mode spinner is removed here because the tips view
     * takes over the loading display.
     */
    private fun initTipsView() {
        tipsView = inflateView.findViewById<CommonTipsView>(R.id.gs)!!
        tipsView.setOnClickListener { view ->
            pullToRefreshView.visibility = View.GONE
            tipsView.setLoading(true)
            adapter.refresh()
            VideoReportAgent.getInstance().onViewClicked(view)
        }
        tipsView.setLoading(true)
        if (loadingView != null) {
            inflateView.removeView(loadingView)
        }
    }

    /**
     * Zero means no load has been started yet; it is written only by loadDataAndRecordTime.
     */
    private var lastRefreshTime = 0L

    /**
     * Defaults to 30 minutes in milliseconds (1,800,000); parseRefreshInterval replaces it with
     * the channel's own value when that value is above 1000.
     */
    private var refreshInterval = 30 * 60 * 1000L

    /**
     * The superclass gets each event first. Whatever it leaves is consumed here, and true is
     * returned for every type, known or not. 1002 inserts only while really resumed and only with
     * ItemHolderInfo data; 1004 re-triggers exposure only while visible; 1008 expects a View as
     * data.
     */
    override fun onViewEvent(event: ViewEvent, source: Int): Boolean {
        if (super.onViewEvent(event, source)) {
            return true
        }
        when (event.type) {
            1001 -> adapter.removeEventItem(event)
            1002 -> {
                if (isRealResumed && event.data is ItemHolderInfo) {
                    insertChannelItems(event.data as ItemHolderInfo, true)
                }
            }
            1004 -> {
                if (isFragmentVisible) {
                    pullToRefreshView.triggerExposureReport()
                }
            }
            1003 -> {
                adapter.updateCurrentVid(event)
            }
            1008 -> {
                val childView = event.data as View
                recyclerView.scrollToChild(childView)
            }
        }
        return true
    }

    /**
     * Drops inserts that lack anchor data or holders or that have a negative position. The
     * exposure report is posted to the main handler, so it runs after the current message, and
     * only while visible with at least one child.
     */
    private fun insertChannelItems(holderInfo: ItemHolderInfo, smooth: Boolean) {
        if (holderInfo.holder?.data == null
                || MiscUtils.isEmpty(holderInfo.holders) || holderInfo.position < 0) {
            return
        }
        adapter.insertItems(holderInfo, smooth)
        if (isFragmentVisible) {
            val recyclerView = pullToRefreshView.refreshableView as ONARecyclerView
            if (recyclerView.childCount > 0) {
                mainHandler.post {
                    pullToRefreshView.triggerExposureReport()
                }
            }
        }
        val wrappers = playController?.holders
        if (wrappers != null) {
            for (wrapper in wrappers) {
                // A preemptive traversal runs only for an insert at position 0 whose holder data
                // matches a wrapper's play data.
                if (wrapper.playData == holderInfo.holder?.data && holderInfo.position == 0) {
                    playController?.performTraversal(true)
                }
            }
        }
    }

    override fun onFullScreenChanged(fullScreen: Boolean, finishedHolder: BasePlayerHolder?) {
        super.onFullScreenChanged(fullScreen, finishedHolder)
        if (!fullScreen) {
            // On leaving full screen, if the full-screen recommendation vid differs from the finished holder's
            // vid and the finished data is a series board, the board for that vid is inserted at
            // position 0. The finished item is added after it with view type 2502.
            if (!TextUtils.isEmpty(dataManager.vid)) {
                // extractVid reads the vid of the item that just finished, so it can be compared
                // with the vid the data manager moved on to.
                val data = finishedHolder?.playData
                if (!TextUtils.equals(dataManager.vid,
                                PlayerUtilsFactory.extractVid(data)) && TelevisionBoardUtils.isSeriesBoard(data)) {
                    val holderInfo = ItemHolderInfo()
                    holderInfo.position = 0
                    // insertChannelItems returns early if the resulting holder has no data, so a
                    // vid with no matching board inserts nothing.
                    val board = adapter.findBoardByVid(dataManager.vid)
                    holderInfo.holder = ItemHolder(board)
                    val holderList = ArrayList<ItemHolder>(1)
                    val lastItem = ItemHolder(data)
                    lastItem.viewType = 2502
                    holderList.add(lastItem)
                    holderInfo.holders = holderList
                    insertChannelItems(holderInfo, false)
                }
            }
        }
    }

    /**
     * Arguments are parsed here, before onCreateView, because initAdapter and the view setup read
     * channelId, contentType and the other fields it fills. The login listener added here is
     * removed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logDebug("ChannelFragment", "onCreate " + hashCode())
        recommendPlayerReport = PlayerOpReporter()
        LoginManager.getInstance().addLoginListener(this)
        parseArguments()
    }

    /**
     * In lazy mode (needLazyLoad returns true in this class) only an empty frame with a spinner
     * and the adapter are built; the rest waits for onLazyLoad. The eager branch keeps the order
     * tips view, adapter, list, container, plugins: initAdapter checks whether tipsView exists,
     * initRecyclerView binds the adapter, and initPresenter needs the list and nextPageLoader.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogUtils.logDebug("ChannelFragment", "onCreateView ${hashCode()}" + (savedInstanceState == null))
        if (needLazyLoad()) {
            inflateView = FrameLayout(context!!)
            initLoadingView()
            initAdapter()
        } else {
            inflateView = inflater.inflate(layoutId, container, false) as ViewGroup
            initTipsView()
            initAdapter()
            initRecyclerView()
            initPlayerContainer()
            initPresenter()
            updateBackground()
            channelPluginManager?.onViewInflated(inflateView)
            if (pageData != null) {
                ReportUtil2.reportPage(inflateView, pageData!!)
                logDebug("ChannelFragment", String.format("onCreateView: title = %s, view = %s.%08x",
                        channelTitle, inflateView.javaClass.simpleName, inflateView.hashCode()))
            }
            updateFullScreenTag()
        }

        // Both branches bind the same root to the report binder, so lazy content inflated later
        // sits under an already bound view.
        ReportBinder.bind(this, inflateView)
        return inflateView
    }

    /**
     * A 90×90 pixel spinner centred in the placeholder frame, started at once.
     */
    private fun initLoadingView() {
        val layoutParams: FrameLayout.LayoutParams
        loadingView = LoadingView(context)
        layoutParams = FrameLayout.LayoutParams(90, 90)
        layoutParams.gravity = Gravity.CENTER
        loadingView?.apply {
            inflateView.addView(this, layoutParams)
            start()
        }
    }

    /**
     * Reads the content type of the channel info, not the contentType argument; only 3 changes the
     * background.
     */
    private fun updateBackground() {
        if (channelItemInfo?.contentType == 3) {
            inflateView.setBackgroundResource(R.color.k)
        }
    }

    /**
     * Returns -1 when no channel info was passed.
     */
    fun getContentType() = channelItemInfo?.contentType ?: -1

    /**
     * The tip bar is always first. Content type 0 adds the preload plugin and 1 adds the follow
     * banner; then come the login view and banner plugins. Other types get only the three common
     * ones. The method needs pullToRefreshView, adapter and nextPageLoader to be set.
     */
    private fun initPresenter() {
        channelPluginManager = ChannelPluginManager()
        channelPluginManager?.addPlugin(ChannelTipBar(inflateView.findViewById<TextView>(R.id.jv), pullToRefreshView, adapter))

        when (contentType) {
            0 -> channelPluginManager?.addPlugin(ChannelPreloadPlugin(pullToRefreshView, adapter, nextPageLoader))
            1 -> channelPluginManager?.addPlugin(FollowBannerController(inflateView, adapter, object : ChannelBottomFollowSelectBannerView.SeeMoreListener {
                // When exposed, the refresh goes to the callback as onRangeChanged with type 0;
                // otherwise this list refreshes itself through refresh().
                override fun onSeeMore() {
                    if (mIsExposed) {
                        notifyChannelRefresh(0)
                    } else {
                        refresh()
                    }
                }
            }))
        }
        channelPluginManager?.addPlugin(ChannelLoginViewPlugin(this, channelItemInfo, channelId))
        channelPluginManager?.addPlugin(ChannelBannerPlugin(this, channelItemInfo))
    }

    /**
     * Only content type 0 has a pendant. The manager is reused, but its data reloads on every
     * visible call. While the fragment is not visible, true is stored in wasFullScreenVisible
     * rather than showing the container; setFullScreenModel(false) later applies that value.
     */
    private fun showPendant() {
        if (contentType == 0) {
            val manager = channelPlayManager ?: createPendantManager()
            manager.loadPendantData()
            channelPlayManager = manager
            if (!isFragmentVisible) {
                wasFullScreenVisible = true
            } else {
                playerContainer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * registerModel is called before the manager is returned, so loadPendantData never runs on an
     * unregistered manager.
     */
    private fun createPendantManager(): HomePendantManager {
        val manager = HomePendantManager(playerContainer, 0)
        manager.registerModel()
        return manager
    }

    /**
     * Holds one callback, replaced on each call; it later receives channel-changed, reset, range,
     * pull and state events.
     */
    fun setChannelFinishListener(channelFinishListener: ChannelDataCallback) {
        LogUtils.logDebug("ChannelFragment", "setChannelRefreshListener " + hashCode() + " listener:" + channelFinishListener + "  " + channelFinishListener.hashCode())
        this.channelListener = channelFinishListener
    }

    /**
     * The root is detached from its current parent, the plugins get onDestroy, and the adapter's
     * loadData is called.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.logDebug("ChannelFragment", "onDestroyView " + hashCode())
        val parent = inflateView.parent
        if (parent is ViewGroup) {
            parent.removeView(inflateView)
        }
        channelPluginManager?.onDestroy()
        adapter.loadData()
    }

    /**
     * Posted work is dropped before super.onDestroy, so no pending exposure, visibility or
     * idle-load task runs afterwards. Unregistering only for content type 0 mirrors the
     * registration in onFragmentVisible.
     */
    override fun onDestroy() {
        LogUtils.logDebug("ChannelFragment", "onDestroy " + hashCode())
        LoginManager.getInstance().removeLoginListener(this)
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        RealtimeReporter.getInstance().releasePage(this)
        channelPlayManager?.releasePendant()
        if (contentType == 0) {
            GlobalEventBus.unregister(this)
        }
    }

    /**
     * Registration for content type 0 happens before the early returns, on every call. While lazy
     * data is pending, nothing else happens. Before splash end, visiblePending lets onSplashEnd
     * replay this method. Example: lastRefreshTime 1,000,000 and now 2,900,000 give a gap of
     * 1,900,000, which is at least 1,800,000, so notifyChannelRefresh(3) runs.
     */
    override fun onFragmentVisible() {
        if (contentType == 0) {
            GlobalEventBus.register(this)
        }
        if (isDataPending()) {
            return
        }
        if (!isSplashEnd) {
            visiblePending = true
            return
        }
        super.onFragmentVisible()
        RealtimeReporter.getInstance().setCurrentPage(this)
        dispatchVisibleChanged(true)
        if (!TextUtils.isEmpty(channelId)) {
            mainHandler.post {
                dispatchAdapterVisibility()
            }
            postIdleLoad()
            // lastRefreshTime stays 0 until a load has been started, so a channel that was never
            // loaded is not refreshed by the interval check.
            val isDataEverLoaded = lastRefreshTime != 0L
            logDebug("ChannelFragment", "onFragmentVisible: isDataEverLoaded = $isDataEverLoaded")
            if (isDataEverLoaded && isFragmentVisible) {
                val current = System.currentTimeMillis()
                val gap = current - lastRefreshTime
                logDebug("ChannelFragment", "onFragmentVisible: current = $current, last = $lastRefreshTime," + "gap = $gap, refreshGap = $refreshInterval")
                if (gap >= refreshInterval) {
                    notifyChannelRefresh(3)
                }
            }
        }
        showPendant()
        channelPluginManager?.onShow()
    }

    /**
     * True while lazy loading is on and the superclass's isDataLoaded is still false.
     */
    private fun isDataPending() = needLazyLoad() && !isDataLoaded

    /**
     * Does nothing when the list has no ChannelAdapter (no channel id), has no items, or is not
     * visible. The pending copy is removed first, so repeated calls leave at most one queued.
     */
    private fun postIdleLoad() {
        val refreshableView = pullToRefreshView.refreshableView as ONARecyclerView
        val adapter = refreshableView.adapter as? ChannelAdapter ?: return

        if (isFragmentVisible && adapter.innerItemCount > 0) {
            mainHandler.removeCallbacks(idleLoadRunnable)
            mainHandler.post(idleLoadRunnable)
        }
    }

    /**
     * Defers re-reporting until the main looper is idle. Clearing the reported record first lets
     * items already on screen be reported again, and returning false removes the idle handler
     * after its single run.
     */
    private val idleLoadRunnable = Runnable {
        Looper.myQueue().addIdleHandler {
            pullToRefreshView.clearReportedRecord()
            pullToRefreshView.triggerExposureReport()
            false
        }
    }

    /**
     * The pendant load is cancelled and visible children are told they are hidden, the reverse of
     * what onFragmentVisible starts.
     */
    override fun onFragmentInVisible() {
        super.onFragmentInVisible()
        channelPlayManager?.cancelPendant()
        dispatchVisibleChanged(false)
    }

    /**
     * Only children implementing VisibleChangeListener are notified. The view check skips the call
     * when the fragment has no view.
     */
    private fun dispatchVisibleChanged(visible: Boolean) {
        if (view == null) {
            return
        }
        for (i in 0..recyclerView.childCount) {
            val view: View? = recyclerView.getChildAt(i)
            if (view is VisibleChangeListener) {
                view.visibleChanged(visible)
            }
        }
    }

    /**
     * Header refresh: attached players are reported before the list changes, the reload stamps
     * lastRefreshTime, plugins are hidden, and any next-page request in flight is cancelled.
     */
    override fun onRefresh() {
        recommendPlayerReport.reportAttachables(logTag, playController?.holders)

        loadDataAndRecordTime {
            adapter.refresh()
        }
        channelPluginManager?.onHide()
        nextPageLoader.cancelLoading()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        channelPluginManager?.onUserVisible(visible)
    }

    /**
     * The footer may start loading only once the adapter's last item is visible.
     */
    override fun isRefreshReady(): Boolean {
        val refreshableView = pullToRefreshView.refreshableView as ONARecyclerView
        return RecyclerViewUtils.isLastItemVisible(refreshableView, adapter)
    }

    override fun onFooterRefreshing() {
        LogUtils.logDebugFormat("NextPageLoader", "onFooterRefreshing")
        recommendPlayerReport.reportAttachables(logTag, playController?.holders)
        // false is passed through unchanged; handleDislikeVideo uses the same call.
        nextPageLoader.requestNextPage(false)
    }

    /**
     * The critical-path page id is captured before the action runs. The posted check refreshes
     * timer views only if the id is unchanged afterwards, meaning the action did not switch to
     * another page.
     */
    override fun onViewActionClick(action: Action?, view: View?, itemHolder: Any?) {
        val pageId = CriticalPathLog.getPageId()
        adapter.notifyTimerRefresh()
        ActionManager.doAction2(action, activity)
        mainHandler.post {
            if (MiscUtils.isEqual(CriticalPathLog.getPageId(), pageId)) {
                dispatchAdapterVisibility()
            }
        }
    }

    /**
     * Every instance shares the companion's single calculator, sized to the screen width by
     * contentHeight.
     */
    override fun createExposureCalculator() = visibleRect

    /**
     * Only the first call acts. Writing "splash_end" into the arguments means a recreated fragment
     * starts with isSplashEnd true. isSplashEnd is set before the replay, so onFragmentVisible
     * does not pend again.
     */
    fun onSplashEnd() {
        LogUtils.logDebug("ChannelFragment", "setSplashEnd title:$channelTitle isSplashEnd:$isSplashEnd")
        if (!isSplashEnd) {
            isSplashEnd = true
            arguments?.putBoolean("splash_end", true)
            if (visiblePending) {
                onFragmentVisible()
                visiblePending = false
            }
        }
    }

    /**
     * Pager and plugins are told first. The first-page path finishes the header refresh, and it
     * tells the callback that the channel changed only on a successful, non-empty load that was
     * not a UI-only notification. Every result then updates the footer and shows either the list
     * or a message.
     */
    override fun onModelBound(model: AbstractModel<*>?, errCode: Int, isFirstPage: Boolean, isHaveNextPage: Boolean, isEmpty: Boolean, notifyUIOnly: Boolean) {
        logDebug("ChannelFragment", "ChannelFragment.onLoadFinish: errCode = $errCode, isFirstPage = $isFirstPage, isHaveNextPage = $isHaveNextPage, isEmpty = $isEmpty")
        nextPageLoader.onLoadFinish(isFirstPage, isHaveNextPage)
        channelPluginManager?.onLoadFinish(model, errCode, isFirstPage, isHaveNextPage, isEmpty)

        if (isFirstPage) {
            if (isAdded && isRealResumed) {
                if (activity != null) {
                    pullToRefreshView.applyPendingHeaderScroll(true)
                }

                // The idle handler runs once, because it returns false, and refreshes timer views
                // after the new page has been processed.
                Looper.myQueue().addIdleHandler {
                    dispatchAdapterVisibility()
                    false
                }
            }

            pullToRefreshView.onHeaderRefreshComplete(isHaveNextPage, errCode, isEmpty)
            if (errCode == 0) {
                ReportUtil2.setPageParams(inflateView, adapter.getReportInfos())
                if (!isEmpty && !notifyUIOnly) {
                    channelListener?.onChannelChanged(channelId, channelTitle)
                    checkAndShowLoginTip()
                }
            }
        }

        logDebug("ChannelFragment", "onLoadFinish: channelTitle = $channelTitle  channelId= $channelId")
        channelListener?.onReset()
        pullToRefreshView.onFooterRefreshDone(isFirstPage, isHaveNextPage, errCode)
        pullToRefreshView.updateFooterMode(isHaveNextPage, isEmpty, errCode)

        // Example: errCode 0 with isEmpty true hides the list and shows the empty-text string; a
        // nonzero errCode with isEmpty true shows that error code instead.
        if (!isEmpty) {
            tipsView.setLoading(false)
            ViewUtils.setVisible(pullToRefreshView, true)
            // Before splash end the exposure pass is skipped; onFragmentVisible posts it after the
            // replay.
            if (isSplashEnd) {
                postIdleLoad()
            }
        } else {
            if (errCode == 0) {
                pullToRefreshView.visibility = View.GONE
                tipsView.showMessage(R.string.ds)
            } else {
                pullToRefreshView.visibility = View.GONE
                tipsView.showErrorCode(errCode)
            }
        }

        // Ends the bottom refresh whatever the result, so each onBottomRefreshStart gets one end
        // call.
        if (bottomRefreshPending) {
            bottomRefreshPending = false
            if (RemoteConfig.isBottomRefreshIcon() && activity is HomeLifecycle) {
                (activity as HomeLifecycle).onBottomRefreshEnd()
            }
        }
    }

    /**
     * Flushes queued reports only while visible, so a hidden channel does not push exposure from
     * items added in the background.
     */
    override fun onItemAddFinished() {
        if (isFragmentVisible) {
            ReportUtil2.flushReport()
        }
    }

    /**
     * Only content type 1 acts, and it removes the focus item from the red-dot manager.
     */
    private fun checkAndShowLoginTip() {
        if (contentType != 1) {
            return
        }

        val redDotManager = RedDotManager.getInstance()
        redDotManager.removeFocusItem()
    }

    private fun initPlayerContainer() {
        playerContainer = inflateView.findViewById<View>(R.id.jw) as FrameLayout
    }

    /**
     * The pull listener is attached only when isPullToRefreshEnabled, so subclasses that turn it
     * off never forward onPullMove or onPullRelease. The layout manager is applied before the
     * adapter is set, and the adapter is bound only when a channel id exists, matching
     * initAdapter.
     */
    private fun initRecyclerView() {
        pullToRefreshView = inflateView.findViewById<PullToRefreshRecyclerView>(R.id.ju)!!
        pullToRefreshView.apply {
            setRecordPageId(this@ChannelFragment.pageId)
            setOnRefreshingListener(this@ChannelFragment)
            if (isPullToRefreshEnabled) {
                setPullListener(this@ChannelFragment)
            }
            setAutoExposureReportEnable(true)
            setReportScrollDirection(true)
        }

        pullToRefreshView.visibility = View.VISIBLE
        pullToRefreshView.clearReportedRecord()
        pullToRefreshView.setExposurePicturePlay(true)
        pullToRefreshView.setNotChangeParentGroupFlags(true)
        recyclerView = pullToRefreshView.refreshableView as ONARecyclerView

        recyclerView.viewTreeObserver.addOnWindowFocusChangeListener(WindowFocusStartListener)

        recyclerView.setItemViewCacheSize(1)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Makes postChannelCloseEvent fire once per drag. The flag is set on the first
            // DRAGGING state and cleared only on IDLE, so SETTLING between them does not re-fire
            // it.
            private var isDragging: Boolean = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onListScrollStateChanged(newState)
                val layoutManager = recyclerView.layoutManager
                if (RemoteConfig.isBottomRefreshIcon()
                        && activity is HomeLifecycle
                        && isFullScreenRefreshing.not()) {
                    if (layoutManager is LinearLayoutManager) {
                        // Once the fifth item (index 4) is visible, the bottom icon switches to
                        // the refresh icon. isFullScreenRefreshing blocks repeats until refreshWithType
                        // clears it.
                        if (layoutManager.findLastVisibleItemPosition() >= 4) {
                            (activity as HomeLifecycle).showBottomRefreshIcon()
                            isFullScreenRefreshing = true
                        }
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isDragging) {
                        isDragging = true
                        postChannelCloseEvent()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isDragging = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onListScrolled()
            }
        })

        initExposureManager()

        if (channelId.isNotEmpty()) {
            pullToRefreshView.setAdapter(adapter)
            adapter.setRecyclerView(recyclerView)
            bindAdapterToLayout()
        }
    }

    /**
     * True once scrolling has shown the bottom refresh icon; refreshWithType sets it back to false
     * when it starts a bottom refresh.
     */
    private var isFullScreenRefreshing = false

    /**
     * The fragment's hash code goes out on the event bus and to the callback, to identify which
     * channel started dragging.
     */
    private fun postChannelCloseEvent() {
        val hashCode = hashCode()
        GlobalEventBus.post(TabIndex(hashCode))
        channelListener?.onStateChanged(hashCode)
    }

    /**
     * Chooses the layout manager from channelStyle, the column count and the channel's layout
     * info.
     */
    private fun initExposureManager() {
        ChannelStyleManager.INSTANCE.applyLayoutManager(activity, recyclerView, channelStyle, channelColumnCount, channelItemInfo?.layoutInfo)
    }

    /**
     * The fragment is registered for every adapter callback. In lazy mode auto refresh starts on,
     * and loadInitialData later turns it off before an explicit refreshData. adapter.onResume is
     * wrapped so lastRefreshTime is stamped when the adapter is created.
     */
    private fun initAdapter() {
        if (channelId.isNotEmpty()) {
            adapter = ChannelAdapter(contentType, channelId, channelItemInfo)
            adapter.setAutoRefresh(needLazyLoad())
            adapter.setPageIdentifier(logTag)
            adapter.setLoadListener(this)
            adapter.setActionListener(this)
            adapter.setViewEventListener3(this)
            adapter.setNotifyListener(this)
            adapter.addPageListener(this)
            adapter.setBottomPageCallback(this)
            adapter.addAttachableListener(this)
            if (isNormalFirstLoad) {
                isNormalFirstLoad = false
                // Only content type 0 starts with playing position 1 after a deferred first load.
                if (isDefaultContentType()) {
                    adapter.setPlayingPosition(1)
                }
            }
            nextPageLoader = NextPageLoader(adapter)
            loadDataAndRecordTime {
                adapter.onResume()
            }
        } else {
            // An empty channel id means no adapter is created and the error tip is shown instead,
            // once the tips view exists.
            if (this::tipsView.isInitialized) {
                tipsView.showErrorCode(-1)
            }
        }
    }

    /**
     * The channel id doubles as the page id, which initRecyclerView also hands to the list as its
     * record page id.
     */
    override fun getPageId() = channelId

    /**
     * Called from onLazyLoad once views exist: it replays visibility, then switches the adapter
     * from auto refresh to an explicit refreshData.
     */
    private fun loadInitialData() {
        onFragmentVisible()
        if (channelId.isNotEmpty()) {
            adapter.setAutoRefresh(false)
            adapter.refreshData()
        }
    }

    /**
     * Returns the list only when the adapter says it should jump to the bottom page; otherwise
     * null.
     */
    fun getRefreshView(): PullToRefreshRecyclerView? {
        return if (adapter.shouldJumpToBottomPage()) pullToRefreshView else null
    }

    /**
     * Defaults for missing keys: position -1, empty id and title, style 0, splash ended, one
     * column, content type 0. Without any arguments the field defaults stay, so isSplashEnd stays
     * false. parseRefreshInterval runs either way.
     */
    private fun parseArguments() {
        arguments?.apply {
            channelPosition = getInt("channelPosition", -1)
            channelId = getString("channelId", "")
            LogUtils.logDebug("ChannelFragment", "channelId: $channelId")
            channelTitle = getString("channelTitle", "")
            channelStyle = getInt("channelStyle", 0)
            isSplashEnd = getBoolean("splash_end", true)
            if (!isSplashEnd) {
                LogUtils.logDebug("ChannelFragment", "initParams isSplashEnd is false channelTitle:$channelTitle")
            }
            channelColumnCount = getInt("channelColumnCount", 1)
            contentType = getInt("contentType", 0)
            LogUtils.logDebug("ChannelFragment", "contentStyle: $contentType")
            channelItemInfo = getSerializable("channelItemInfo") as? ChannelItemInfo
            pageData = getSerializable("channelPageData") as? PageReportData
            logFormatted("ChannelFragment", "init contentStyle=$contentType")
        }

        parseRefreshInterval()
    }

    /**
     * Example: a channel value of 600,000 replaces the 30-minute default with 10 minutes; a value
     * of 500, or no channel info, keeps the default.
     */
    private fun parseRefreshInterval() {
        val interval = channelItemInfo?.channelRefreshInterval
        if (interval != null && interval > 1000) {
            refreshInterval = interval
        }
    }

    /**
     * The previous controller is released before the player container is bound to the list with
     * the current adapter.
     */
    private fun bindAdapterToLayout() {
        releaseController()
        var view: View = recyclerView
        bindPlayerContainer(view as ViewGroup, adapter)
    }

    private fun dispatchAdapterVisibility() {
        // Visibility reaches the timer views only: the adapter's onResume/onPause load and refresh
        // the model, and a load on every bound first page would reload it without end.
        if (isRealResumed) {
            adapter.checkTimerRefresh()
        } else {
            adapter.notifyTimerRefresh()
        }
    }

    /**
     * The mode is forwarded to a parent fragment or activity that implements FullScreenListener.
     * On entry the container's visibility is stored and it is hidden; on exit the stored value is
     * restored. While in full screen, touch, scrolling and exposure are off. On exit, reporting is
     * re-enabled and flushed on a later message, and an idle exposure pass is queued.
     */
    override fun setFullScreenModel(fullScreen: Boolean) {
        super.setFullScreenModel(fullScreen)
        (parentFragment as? FullScreenListener)?.setFullScreenModel(fullScreen)
        (activity as? FullScreenListener)?.setFullScreenModel(fullScreen)

        if (fullScreen) {
            // Stays null when there is no player container, and in that case leaving full screen
            // changes nothing.
            wasFullScreenVisible = playerContainer?.let { ViewUtils.isVisible(it) }
            playerContainer?.let { ViewUtils.setVisible(it, false) }
        } else {
            wasFullScreenVisible?.let { visible ->
                playerContainer?.let { ViewUtils.setVisible(it, visible) }
            }
        }

        channelPluginManager?.onUserInvisible(fullScreen)

        pullToRefreshView.setForbiddenResponseTouchEvent(fullScreen)
        if (recyclerView.layoutManager is CanScrollLinearLayoutManager) {
            val layout = recyclerView.layoutManager as CanScrollLinearLayoutManager
            layout.setScrollEnabled(!fullScreen)
        }
        // 全屏时不上报曝光数据
        ReportUtil2.setExposureEnabled(recyclerView, !fullScreen)
        pullToRefreshView.setCanExposureReport(!fullScreen)

        mainHandler.post {
            updateFullScreenTag()
        }

        if (!fullScreen) {
            mainHandler.post {
                ReportUtil2.enableView(recyclerView)
                ReportUtil2.flushReport()
            }

            postIdleLoad()
        }
    }

    /**
     * Also written by showPendant while hidden, so leaving full screen can reveal a pendant that
     * was loaded off screen.
     */
    private var wasFullScreenVisible: Boolean? = false

    /**
     * Writes "1" or "0" into the "fullscreen" page parameter; setFullScreenModel posts it to the
     * main handler instead of calling it directly.
     */
    private fun updateFullScreenTag() {
        ReportUtil2.setPageParam(inflateView, "fullscreen", if (isFullScreen) "1" else "0")
    }

    // 未被父类锁定、列表位于顶部且头部不在刷新中时才不锁定
    override fun isLocked() = when {
        (super.isLocked().not() && pullToRefreshView.offset == 0) -> pullToRefreshView.isHeaderInProgress
        else -> true
    }

    /**
     * Each player wrapper is reported as soon as it is ready.
     */
    override fun onWrapperReady(holder: BasePlayerHolder) {
        recommendPlayerReport.reportAttachable(logTag, holder)
    }

    /**
     * Landscape list type 1 turns the player off; getDataSourceController then uses the adapter's
     * controller.
     */
    override fun isPlayerSupported() = adapter.getLandscapeListType() != 1

    /**
     * Type 2 uses a related-recommendation manager; any other type uses the full-screen
     * recommendation manager fed with page type 1 and this channel's data source tag.
     */
    override fun createDataManager(): AbstractFullScreenDataManager {
        if (adapter.getLandscapeListType() == 2) {
            return RelativeRcmdDataManager(logTag)
        } else {
            return FullScreenRcmdDataManager(getPageType(), getDataSourceTag(), logTag)
        }
    }

    override fun getDataSourceController(): DataSourceController? = when {
        isPlayerSupported() -> super.getDataSourceController()
        else                      -> adapter.getPlayerController()
    }

    /**
     * Only horizontal: the list is scrolled by distanceX and 0 vertically.
     */
    override fun onContinuePlay(view: AttachableView?, playKey: String?, distanceX: Int) {
        pullToRefreshView.scrollByOffset(distanceX, 0, true)
    }

    /**
     * Reloads whether or not the logout succeeded.
     */
    override fun onLogoutFinish(success: Boolean, errType: Int, errMsg: Int) {
        adapter.refresh()
    }

    override fun refresh() {
        refreshWithType(0)
    }

    /**
     * type becomes the adapter's playing position. Nothing happens while lazy data is pending. A
     * bottom refresh starts only at the top and only when none is pending. The header refresh
     * starts only if the list is at the top after the jump, but the report flush is posted either
     * way.
     */
    fun refreshWithType(type: Int) {
        if (isDataPending()) {
            return
        }
        if (RemoteConfig.isBottomRefreshIcon() && activity is HomeLifecycle && !bottomRefreshPending) {
            if (pullToRefreshView.isAtTop()) {
                (activity as HomeLifecycle).onBottomRefreshStart()
                bottomRefreshPending = true
                isFullScreenRefreshing = false
            }
        }
        if (view != null) {
            adapter.setPlayingPosition(type)
            pullToRefreshView.scrollToTop(false)
            if (pullToRefreshView.isAtTop()) {
                loadDataAndRecordTime {
                    pullToRefreshView.startHeaderRefresh()
                }
            }
            mainHandler.post(ExposureReportTask)
        }
    }

    /**
     * Types used here: 0 from "see more", 1 from onRefreshNeeded, 3 when the refresh interval has
     * passed.
     */
    private fun notifyChannelRefresh(type: Int) {
        channelListener?.onRangeChanged(channelPosition, type)
    }

    /**
     * The time is taken after load() returns, so it marks when the request was made, not when data
     * arrived.
     */
    private fun loadDataAndRecordTime(load: () -> Unit) {
        load()
        lastRefreshTime = System.currentTimeMillis()
        logDebug("ChannelFragment", "loadDataAndRecordTime: lastRefreshTime = $lastRefreshTime")
    }

    /**
     * Pull gestures are forwarded to the channel callback, which is only attached when
     * pull-to-refresh is enabled.
     */
    override fun onPullRelease(state: Int, isPulling: Boolean, x1: Float, y1: Float, x2: Float, y2: Float) {
        channelListener?.onPullRelease(state, isPulling, x1, y1, x2, y2)
    }

    override fun onPullMove(state: Int, x1: Float, y1: Float, x2: Float, y2: Float) {
        channelListener?.onPullMove(state, x1, y1, x2, y2)
    }

    /**
     * Redraws the item whose vid a 1003 view event recorded, e.g. after coming back from its detail
     * page.
     */
    fun refreshAdapterUi() {
        adapter.refreshCurrentVidItem()
    }

    /**
     * Clears adapter data only while the fragment has a view.
     */
    fun resetChannelData() {
        if (view != null) {
            adapter.clearData()
        }
    }

    private fun isPullToRefreshViewInitialized() = this::pullToRefreshView.isInitialized

    /**
     * Checked because this can arrive in lazy mode before onLazyLoad has created the list.
     */
    override fun onResetScroll() {
        if (isPullToRefreshViewInitialized()) {
            pullToRefreshView.resetScroll()
        }
    }

    /**
     * Before the view exists the request is deferred through isNormalFirstLoad. Afterwards only
     * content type 0 asks the callback, with type 1; other types ignore it.
     */
    override fun onRefreshNeeded() {
        if (view == null) {
            isNormalFirstLoad = true
        } else if (isDefaultContentType()) {
            notifyChannelRefresh(1)
        }
    }

    private fun isDefaultContentType() = contentType == 0

    /**
     * When the top activity is not HomeActivity, the fragment leaves the event bus and the adapter
     * is notified. With zero items, the list is hidden and error -1 is shown.
     */
    override fun onLoadError() {
        logFormatted("ChannelFragment", "onItemRemoveFinish")
        if (ActivityListManager.getTopActivity() !is HomeActivity) {
            GlobalEventBus.unregister(this)
            adapter.notifyDataSetChanged2()
        }
        if (adapter.getCount() == 0) {
            pullToRefreshView.visibility = View.GONE
            tipsView.showErrorCode(-1)
        }
    }

    /**
     * Delivered by GlobalEventBus only while registered, which happens only for content type 0.
     */
    @Subscribe
    fun onBottomPageDislikeVideoEvent(event: VideoIdCarrier) {
        handleDislikeVideo(event.videoId)
    }

    /**
     * When removal is delayed by removeBoardWithPlayer, the count check still includes the board.
     * Example: five items with a delayed removal give a count of 5, so no next page is requested
     * yet; four items would request one.
     */
    private fun handleDislikeVideo(vid: String) {
        logFormatted("ChannelFragment", "onBottomPageDislikeVideoEvent vid=$vid")
        if (contentType == 0) {
            if (adapter.getCount() > 0) {
                val onaTelevisionBoard = adapter.findBoardByVid(vid)
                if (onaTelevisionBoard != null) {
                    logFormatted("ChannelFragment", "onBottomPageDislikeVideoEvent remove view")
                    if (!removeBoardWithPlayer(onaTelevisionBoard)) {
                        adapter.removeEventItem(ViewEvent.create(1001, onaTelevisionBoard))
                    }
                }
            }
            if (adapter.getCount() <= 4) {
                nextPageLoader.requestNextPage(false)
            }
        }
    }

    // 被移除的条目正在播放时，先停止播放再延迟移除
    private fun removeBoardWithPlayer(onaTelevisionBoard: ONATelevisionBoard): Boolean {
        // The header count is added so the index matches the list's adapter positions, which
        // getChildAdapterPosition returns.
        val position = adapter.indexOfData(onaTelevisionBoard) + recyclerView.headerViewsCount
        val childCount = recyclerView.childCount
        // Only the child at that position matters. If it has no player, false returns at once and
        // the caller removes the item immediately.
        for (i in 0 until childCount) {
            val childView = recyclerView.getChildAt(i)
            if (childView is AttachableView) {
                if (recyclerView.getChildAdapterPosition(childView) == position) {
                    if (playController?.hasPlayer(childView) == true) {
                        if (!isFullScreen) {
                            stopPlayback()
                        }
                        // Removal waits 50 ms after playback is stopped.
                        FireApplication.postDelayed({
                            adapter.removeEventItem(ViewEvent.create(1001, onaTelevisionBoard))
                        }, 50L)
                        return true
                    }
                    return false
                }
            }
        }
        return false
    }

    /**
     * Joins channelId and the page id as parameters; the page id is empty when there is no page
     * data.
     */
    override fun getDataSourceTag(): String {
        return StringUtils2.joinParams("channelId", channelId, "pageId", pageData?.pageId ?: "")
    }

    /**
     * Content type 1 runs without a recommend controller.
     */
    override fun needRecommendController() = contentType != 1

    override fun onLoginFinish(success: Boolean, errType: Int, errMsg: Int, account: String?) {}

    override fun onLoginCancel(isFromuser: Boolean, loginPlatform: Int) {}

    /**
     * Subclasses may supply another layout, which must contain the same view ids looked up here.
     */
    protected open val layoutId = R.layout.c0

    protected open val isPullToRefreshEnabled = true

    override fun onItemAddStarting() {}

    override fun onDataReplaced() {}

    override fun onDataRemoved() {}

    /**
     * Reset is delegated to the shared player callback helper.
     */
    override fun onReset() {
        PlayerViewCallbackUtils.onReset(this)
    }

    /**
     * The op scene and page type are both 1; page type also goes into FullScreenRcmdDataManager.
     */
    override fun getOpScene() = 1

    override fun getPageType() = 1

    override fun getDataKey(): String? {
        return null
    }

    /**
     * Reports whether the pull state helper marks this fragment as refreshing.
     */
    override fun isRefreshing() = PullStateHelper.isStateEnabled(this)
    override fun onItemRemoveFinished(holder: RecyclerView.ViewHolder?) {}
    override fun needReport() = true

    /**
     * Drives the lazy branch in onCreateView and the pending checks in isDataPending.
     */
    override fun needLazyLoad() = true

    /**
     * Inflates into the frame created in onCreateView and attaches to it, repeats the eager setup
     * except initAdapter, which onCreateView already ran, and then starts the first load.
     */
    override fun onLazyLoad() {
        LayoutInflater.from(context).inflate(layoutId, inflateView, true)
        initTipsView()
        initRecyclerView()
        initPlayerContainer()
        initPresenter()
        updateBackground()
        channelPluginManager?.onViewInflated(inflateView)
        if (pageData != null) {
            ReportUtil2.reportPage(inflateView, pageData!!)
            logDebug("ChannelFragment", String.format("onCreateView: title = %s, view = %s.%08x",
                    channelTitle, inflateView.javaClass.simpleName, inflateView.hashCode()))
        }
        updateFullScreenTag()
        loadInitialData()
    }

    /**
     * Initialized at construction and used for every post here; onDestroy removes all its
     * callbacks and messages.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onVidChanged(nowVid: String) {
        notifyVidChanged(nowVid)
    }

    /**
     * Builds the same payload as a 1002 event and sends it through onViewEvent, so the superclass
     * sees it first and the insert happens only while really resumed.
     */
    override fun onLinesReady(data: ArrayList<TempletLine>, baseItem: Any, insertPosition: Int) {
        val insertEventData = ItemHolderInfo()
        insertEventData.position = insertPosition
        insertEventData.holder = ItemHolder(baseItem)
        insertEventData.holders = ArrayList(data.size)
        for (item in data) {
            val lineHolder = ONAViewTools.builderItemHolder(item)
            insertEventData.holders.add(lineHolder)
        }
        val event = ViewEvent.create(1002, insertEventData)
        onViewEvent(event, 0)
    }

    /**
     * Computed once per process on first access: the height is a dimension plus the status bar,
     * and the rect spans the full screen width from the top. All instances share it.
     */
    companion object {
        private val contentHeight = AppUiUtils.addStatusBarHeight(AppUiUtils.getDimenPixelSize(R.dimen.gi))
        private val visibleRect = ShelterExposureCalculator(Rect(0, 0,
                DisplayUtils.getWidthPixels(FireApplication.getInstance()), contentHeight))
    }
}
