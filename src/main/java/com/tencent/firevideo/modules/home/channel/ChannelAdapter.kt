/*
 * Feeds one channel's item list into a RecyclerView and keeps an attached player's list in step
 * with it. A ChannelDataManager built with this adapter as its listener loads pages and calls back
 * onItemsLoaded or onItemsLoadedExtended. Those callbacks replace or append mDataList, drop the
 * remembered timer-refresh views and pass the same items to a PlayerDataManager. Binding gives
 * each item view the action listener, the shared config map and its holder, and wires jump
 * callbacks that record the pending board before opening its detail page. Insert and remove
 * helpers report each position change to the player manager as well as to the adapter.
 */
package com.tencent.firevideo.modules.home.channel

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.firevideo.common.component.holder.TagViewHolder
import com.tencent.firevideo.common.global.listener.CommonListeners.ItemActionListener
import com.tencent.firevideo.common.global.debug2.DebugConfig
import com.tencent.firevideo.common.global.manager.PrefsHelper
import com.tencent.firevideo.common.utils.LogUtils
import com.tencent.firevideo.common.utils.helper.MiscUtils
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils
import com.tencent.firevideo.modules.home.activity.HomeActivity
import com.tencent.firevideo.modules.home.manager.ChannelDataManager
import com.tencent.firevideo.modules.player.PlayerViewCallback
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter
import com.tencent.firevideo.modules.player.attachable.ViewPlayController
import com.tencent.firevideo.modules.player.attachable.continueplay.ContinuePlayListener
import com.tencent.firevideo.modules.player.attachable.manager.PlayerDataManager
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory
import com.tencent.firevideo.modules.player.repository.DataSourceController
import com.tencent.firevideo.modules.view.onaview.IONAView
import com.tencent.firevideo.modules.view.onaview.ITimerRefreshView
import com.tencent.firevideo.modules.view.onaview.ItemHolder
import com.tencent.firevideo.modules.view.onaview.ONAView
import com.tencent.firevideo.modules.view.onaview.ONAViewTools
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools
import com.tencent.firevideo.modules.view.onaview.listener.ItemHolderInfo
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter
import com.tencent.firevideo.modules.view.recycler.ItemAnimatorNotifier
import com.tencent.firevideo.plugin.publish.proxy.IActionListener
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdTelevisionCard
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionCard
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard
import com.tencent.qqlive.action.lifecycle.ActivityListManager
import com.tencent.qqlive.common_interface.IItemData
import com.tencent.qqlive.model.AbstractModel
import com.tencent.qqlive.model.PreGetNextPageModel
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView

/**
 * channelType 0 or 3 marks an expandable channel, and 1 is checked when deciding bottom-page
 * jumps. When channelInfo is null, the landscape type falls back to 1 and the detailListType test
 * never matches.
 */
open class ChannelAdapter(private val channelType: Int, channelId: String, private val channelInfo: ChannelItemInfo?) :
        AttachableAdapter(), ChannelDataManager.ChannelDataListener {

    /**
     * Told after every page load with the error code, paging flags, cache flag and whether the
     * list is now empty.
     */
    private var pageListener: ItemActionListener? = null
    private var actionListener: IActionListener? = null
    private var viewEventListener: ViewEventListener? = null

    /**
     * Only passed through to openBoardDetail from the jump listener.
     */
    private var bottomPageCallback: PlayerViewCallback? = null
    /**
     * Board from the latest jump callback, so findBoardIfVisible can still match its vid when the
     * home screen is not on top.
     */
    private var waitJumpToBottomPage: TelevisionBoard? = null
    private var recyclerView: ONARecyclerView? = null
    /**
     * Receives this adapter as its listener, so loaded pages come back through onItemsLoaded and
     * onItemsLoadedExtended.
     */
    private val channelManager: ChannelDataManager = ChannelDataManager(channelId, channelInfo, this)
    /**
     * Overwritten on every jump callback and read only by shouldJumpToBottomPage.
     */
    private var bottomPageFlag: Boolean = false
    /**
     * Handed to every bound item view; starts with the channel id, gains the page context from
     * setPageIdentifier and is emptied by clearData.
     */
    private val config: HashMap<String, String> = hashMapOf(Pair("channelId", channelId))
    /**
     * Each view is stored once; the list is cleared on full reloads because the views get rebound.
     */
    private val timerRefreshViews: ArrayList<ITimerRefreshView> = ArrayList()
    /**
     * Passed to insert and remove notifications to drive animations; its listener comes from
     * addPageListener.
     */
    private val eventDispatcher = ItemAnimatorNotifier()

    // 记录下处理事件的 item 的 vid，用于之后刷新对应的 item
    private var currentVid = ""
    private var playerDataManager = PlayerDataManager()
    private var channelId: String = channelId

    /**
     * Connects the player manager to this adapter and the new controller, then gives it a list
     * source backed by this channel.
     */
    override fun setController(controller: ViewPlayController?) {
        super.setController(controller)
        playerDataManager.setSources(this, this.controller)
        playerDataManager.setListSource(object : PlayerDataManager.ListSource {
            // Asks for the next page rather than reloading, so the player's list only grows from
            // here.
            override fun refresh() {
                this@ChannelAdapter.loadNextPage()
            }

            override fun hasMore(): Boolean {
                return channelManager.model.hasNextPage()
            }

            // Returns the adapter's own mDataList object, so the player sees later edits to it.
            override fun getItems(): ArrayList<IItemData> {
                return mDataList
            }
        })
    }

    fun getReportInfos(): Map<String, String> {
        return channelManager.reportInfos
    }

    fun setLoadListener(listener: ItemActionListener) {
        pageListener = listener
    }

    /**
     * The cast throws ClassCastException if the manager is not a DataSourceController.
     */
    fun getPlayerController(): DataSourceController {
        return playerDataManager as DataSourceController
    }

    fun addAttachableListener(listener: ContinuePlayListener) {
        playerDataManager.setPlayKeyListener(listener)
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        channelManager.setDeferResults(autoRefresh)
    }

    fun refreshData() {
        channelManager.flushPendingResult()
    }

    fun loadData() {
        channelManager.unregister()
    }

    fun getPageIdentifier(): String {
        return channelManager.pageContext
    }

    fun getCurrentItem(): ItemHolder? {
        return channelManager.headerItem
    }

    fun setActionListener(listener: IActionListener) {
        actionListener = listener
    }

    fun addPageListener(listener: ItemActionListener?) {
        eventDispatcher.setListener(listener)
    }

    fun setBottomPageCallback(bottomPageCallback: PlayerViewCallback) {
        this.bottomPageCallback = bottomPageCallback
    }

    fun setViewEventListener3(viewEventListener: ViewEventListener) {
        this.viewEventListener = viewEventListener
    }

    fun hasMoreData(): Boolean {
        return channelManager.isHasMore
    }

    fun setRecyclerView(recyclerView: ONARecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * In debug builds, a stored value of 0 or more overrides the channel setting; the -1 default
     * means no override. Otherwise it uses channelInfo, or 1 when channelInfo is null.
     */
    fun getLandscapeListType(): Int {
        if (DebugConfig.isDebugEnabled()) {
            val type = PrefsHelper.getInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", -1)
            if (type >= 0) {
                return type
            }
        }
        return channelInfo?.landscapeListType ?: 1
    }

    /**
     * The hash code of event.data serves as the item id. The player manager is told first, while
     * the position still points at the item about to be removed.
     */
    fun removeEventItem(event: ViewEvent) {
        if (event.data != null) {
            playerDataManager.notifyRangeChanged(getItemPositionById(event.data.hashCode()), 1)
            doNotifyItemRemove(event.data.hashCode(), eventDispatcher)
        }
    }

    /**
     * Inserts holders after an anchor item and drops one existing duplicate of an inserted video.
     * Example: list [A(v1), B(v2), C(v3)], anchor board vid v1, holders [X(v3)], position 0. C is
     * removed at 2, A stays the anchor at 0, and the player is told items change from 0+0+1.
     */
    fun insertItems(insertData: ItemHolderInfo, isNeedAnim: Boolean) {
        if (MiscUtils.isEmpty(insertData.holders)) {
            return
        }
        // Only a TelevisionBoard anchor looks for another list item with the anchor's vid.
        val isBoard = insertData.holder.data is TelevisionBoard
        var vid: String? = if (isBoard) PlayerUtilsFactory.extractVid(insertData.holder.data) else null
        var deletePos = -1
        var replacePos = -1
        // Every holder with a vid scans the whole list. deletePos keeps the last match over all
        // scans, while replacePos keeps the first item matching the anchor vid, because vid is
        // nulled once matched.
        insertData.holders.forEach {
            val curVid = PlayerUtilsFactory.extractVid(it.data)
            if (curVid != null) {
                mDataList.indices.forEach { index ->
                    val tempVid = PlayerUtilsFactory.extractVid(mDataList[index].data)
                    if (TextUtils.equals(curVid, tempVid)) {
                        deletePos = index
                    }
                    if (vid != null && TextUtils.equals(tempVid, vid)) {
                        vid = null
                        replacePos = index
                    }
                }
            }
        }
        if (deletePos >= 0) {
            mDataList.removeAt(deletePos)
            // Removing an earlier row shifts the anchor up by one.
            if (deletePos < replacePos) {
                replacePos--
            }
            playerDataManager.notifyRangeChanged(deletePos, 1)
            notifyItemRemoved2(deletePos)
        }
        val hashCode: Int
        // Without a vid match, the anchor is found by its own data hash code; if it is absent,
        // nothing is inserted.
        if (replacePos < 0) {
            hashCode = insertData.holder.data.hashCode()
            replacePos = getItemPositionById(hashCode)
        } else {
            hashCode = mDataList[replacePos].data.hashCode()
        }
        if (replacePos >= 0) {
            playerDataManager.notifyItemsChanged(replacePos + insertData.position + 1, insertData.holders);
            doNotifyDataInserted(hashCode, insertData.position, insertData.holders,
                    if (isNeedAnim) eventDispatcher else null)
        }
    }

    /**
     * Skipped while the RecyclerView is missing or has no children yet.
     */
    fun checkTimerRefresh() {
        if (recyclerView != null && recyclerView!!.childCount > 0) {
            timerRefreshViews.forEach { it.checkTimeRefresh(recyclerView as ViewGroup) }
        }
    }

    fun notifyTimerRefresh() {
        timerRefreshViews.forEach { it.onTimerRefresh(2) }
    }

    fun onResume() {
        channelManager.loadData()
    }

    fun refresh() {
        channelManager.refresh()
    }

    fun loadNextPage() {
        channelManager.loadNextPage()
    }

    /**
     * Does nothing to the list unless isDataChanged. A first page replaces everything and forgets
     * the timer views, and later pages are appended. pageListener is told in every case.
     */
    override fun onItemsLoadedExtended(model: AbstractModel<*>?, datas: ArrayList<ItemHolder>, errCode: Int, isFirstPageData: Boolean, hasNextPage: Boolean, isDataChanged: Boolean, isFromCache: Boolean) {
        LogUtils.logInfoFormat(TAG, """ChapterListAdapter -> onPageDataLoadFinish: model = $model;
            |data.size = ${datas.size}; errorCode = $errCode; isFirstPage = $isFirstPageData;
            |hasNextPage = $hasNextPage; isDataRealChanged = $isDataChanged""".trimMargin())
        if (isDataChanged) {
            synchronized(this) {
                if (isFirstPageData) {
                    clearTimerViews()
                }
            }
            if (isFirstPageData) {
                doNotifyDataSetChanged(datas)
            } else {
                doNotifyDataAppended(datas, null)
            }
            playerDataManager.notifyDataChanged(isFirstPageData, hasNextPage, datas)
        }
        pageListener?.onModelBound(model, errCode, isFirstPageData, hasNextPage, getInnerItemCount() <= 0, isFromCache)
    }

    /**
     * Always replaces the whole list and timer views, whatever isFirstPageData says, then updates
     * the player and pageListener.
     */
    override fun onItemsLoaded(model: AbstractModel<*>?, datas: ArrayList<ItemHolder>, errCode: Int, isFirstPageData: Boolean, hasNextPage: Boolean, isFromCache: Boolean) {
        LogUtils.logInfoFormat(TAG, """ChapterListAdapter -> onAllDataLoadFinish: model = $model;
            |data.size = ${datas.size}; errorCode = $errCode; isFirstPage = $isFirstPageData; hasNextPage = $hasNextPage""")
        synchronized(this) {
            clearTimerViews()
        }
        doNotifyDataSetChanged(datas)
        playerDataManager.notifyDataChanged(isFirstPageData, hasNextPage, datas)
        pageListener?.onModelBound(model, errCode, isFirstPageData, hasNextPage, getInnerItemCount() <= 0, isFromCache)
    }

    /**
     * The view type from getInnerItemViewType selects which item view ONAViewTools creates.
     */
    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TagViewHolder(ONAViewTools.getONAView(viewType, parent.context) as View)
    }

    /**
     * Binding does nothing for a missing holder or when the position is out of range.
     */
    override fun onBindInnerViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemHolder = getItemData(position) as ItemHolder?
        if (itemHolder != null && holder != null && (holder.itemView != null && holder.itemView !is ONAView)) {
            // Expandable channels flag each holder's extraData so the share and dislike controls
            // are shown.
            if (isExpandableChannel()) {
                itemHolder.extraData["key_share_dislike_show_status"] = true
            }
            (holder.itemView as IONAView).setOnActionListener(actionListener)
            (holder.itemView as IONAView).setConfig(config)
            (holder.itemView as IONAView).setItemHolder(itemHolder)
            bindViewListeners(holder.itemView, position, itemHolder.groupId)
        }
    }

    override fun getInnerItemCount(): Int {
        return mDataList.size
    }

    override fun getLocalRecyclerFooterViewType(): Int {
        return 100002
    }

    override fun getLocalRecyclerHeaderViewType(): Int {
        return 100001
    }

    override fun getInnerViewTypeCount(): Int {
        return 100025
    }

    /**
     * Gives -1 when the position is outside mDataList.
     */
    override fun getInnerItemViewType(position: Int): Int {
        val data = getItemData(position) as IItemData?
        if (data != null) {
            return ViewTypeTools.convertViewType(data.viewType, data.data)
        }
        return -1
    }

    /**
     * Also empties config, removing the channel id and page context entries, and unregisters the
     * channel manager before notifying an empty set.
     */
    public override fun clearData() {
        super.clearData()
        config.clear()
        channelManager.clearAndUnregister()
        clearTimerViews()
        doNotifyDataSetChanged(null)
    }


    override fun getCount(): Int {
        return getInnerItemCount()
    }

    override fun getWrapper(position: Int): Any? {
        return getItemData(position)
    }

    /**
     * An out-of-range position yields null instead of throwing.
     */
    private fun getItemData(position: Int): Any? {
        return if (MiscUtils.isValidIndex(mDataList, position)) mDataList[position] else null
    }

    /**
     * False unless the last jump callback asked for a bottom page. Then it is true for channel
     * type 1 once no pages remain, or when detailListType is 1.
     */
    open fun shouldJumpToBottomPage(): Boolean {
        return if (bottomPageFlag) {
            (channelType == 1 && !hasMoreData()) ||
                    (channelInfo?.detailListType == 1)
        } else {
            false
        }
    }

    /**
     * position and groupId are captured at bind time, so a listener reports the position its view
     * was bound at.
     */
    private fun bindViewListeners(view: View, position: Int, groupId: String) {
        if (view is JumpListenerSetter) {
            val jumpListener = object : JumpToBottomPageListener {
                override fun onJumpToBottomPage(v: View?, firstPlayVideo: Boolean, boardWithReport: BoardWithReport?,
                                                postPosition: Long, reportKey: String?) {
                }

                // Records the board and flag before calling shouldJumpToBottomPage, which reads
                // that flag. The channel model must be a PreGetNextPageModel, or the cast throws.
                override fun onJumpToBottomPageWithFlag(sender: View?, willJumpToBottomPage: Boolean, board: BoardWithReport?,
                                                        ignorePageId: Long, utParams: String?, isPlayingHere: Boolean) {
                    this@ChannelAdapter.waitJumpToBottomPage = board?.board
                    bottomPageFlag = willJumpToBottomPage
                    val tempWillJumpToBottomPage = shouldJumpToBottomPage()
                    if (isExpandableChannel()) {
                        // Passes 1 or 0 for the jump decision, and true for expandable channels.
                        TelevisionBoardUtils.openBoardDetail(channelManager.model as PreGetNextPageModel<*>, sender, board, ignorePageId, position,
                                if (tempWillJumpToBottomPage) 1 else 0, utParams, null, true,
                                isPlayingHere, bottomPageCallback)
                    } else {
                        TelevisionBoardUtils.openBoardDetail(channelManager.model as PreGetNextPageModel<*>, sender, board, ignorePageId, position,
                                if (tempWillJumpToBottomPage) 1 else 0, utParams, null, false,
                                isPlayingHere, bottomPageCallback)
                    }
                }
            }
            view.setJumpToBottomPageListener(jumpListener)
        }

        // contains() keeps a rebound view from being added twice. The first check runs at once,
        // even while recyclerView is still null.
        if (view is ITimerRefreshView && !timerRefreshViews.contains(view)) {
            timerRefreshViews.add(view)
            view.checkTimeRefresh(recyclerView)
        }
        if (view is ViewEventListenerSetter) {
            view.setViewEventListener(viewEventListener, position, groupId)
        }
    }

    private fun clearTimerViews() {
        timerRefreshViews.clear()
    }

    /**
     * Stores the identifier for bound views and also uses it as the channel manager's key.
     */
    fun setPageIdentifier(identifier: String) {
        config["key_page_context"] = identifier
        channelManager.setChannelKey(identifier)
    }

    private fun resetVid() {
        currentVid = ""
    }

    private fun setCurrentVid(vid: String) {
        currentVid = vid
    }

    /**
     * event.data must be a String, or the cast throws ClassCastException.
     */
    fun updateCurrentVid(event: ViewEvent) {
        setCurrentVid(event.data as String)
    }

    /**
     * A full dataset change drops the remembered vid, since the item it pointed at may be gone.
     */
    override fun doNotifyDataSetChanged() {
        resetVid()
        super.doNotifyDataSetChanged()
    }

    /**
     * Reads the vid only from ONATelevisionCard and ONAActorRcmdTelevisionCard data. The first
     * item matching currentVid is redrawn, the vid is cleared, and the scan stops.
     */
    fun refreshCurrentVidItem() {
        for (i in 0 until mDataList.size) {
            val item = mDataList[i]
            val data = item.data
            var vid = ""
            if (data != null) {
                if (data is ONATelevisionCard) {
                    vid = data.tvBoard.videoData.vid
                } else if (data is ONAActorRcmdTelevisionCard) {
                    vid = data.rcmdCard.televisonBoard.videoData.vid
                }
            }
            if (MiscUtils.objectsEqual(vid, currentVid)) {
                notifyItemChanged2(i)
                resetVid()
                break
            }
        }
    }

    /**
     * Hands the playing position to the channel model's setRefreshMode.
     */
    fun setPlayingPosition(position: Int) {
        channelManager.model.setRefreshMode(position)
    }

    /**
     * Returns the first ONATelevisionBoard whose vid equals the given one. Items of other types,
     * and boards with a null vid, never match.
     */
    fun findBoardByVid(vid: String): ONATelevisionBoard? {
        return mDataList.find {
            val findVid = ((it?.data as? ONATelevisionBoard)?.tvBoard?.videoData?.vid)
            findVid.equals(vid)
        }?.data as? ONATelevisionBoard
    }

    /**
     * Returns null unless the home activity is on top or the vid belongs to the board from the
     * last jump callback.
     */
    fun findBoardIfVisible(vid: String): ONATelevisionBoard? {
        if (ActivityListManager.getTopActivity() !is HomeActivity
                && !waitJumpToBottomPage?.videoData?.vid.equals(vid)) {
            return null
        }
        return findBoardByVid(vid)
    }

    /**
     * Compares with equals and returns -1 when no item matches.
     */
    fun indexOfData(data: Any): Int {
        for (i in 0 until mDataList.size) {
            val temp = mDataList[i]
            if (temp?.data == data) {
                return i
            }
        }
        return -1
    }

    private fun isExpandableChannel(): Boolean {
        return channelType == 0 || channelType == 3
    }

    companion object {

        private const val TAG = "ChannelAdapter"
    }
}
