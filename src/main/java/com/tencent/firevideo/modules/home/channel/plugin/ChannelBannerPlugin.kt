/*
 * Adds a header view to a channel's pull-to-refresh list and rebuilds or removes it whenever the
 * first page finishes loading. onViewCreated must run first, because it finds the list that every
 * later step uses; until then the lateinit fields throw on access. On a successful first page,
 * updateHeadView takes the adapter's current item, builds a view for it in createBannerView,
 * offsets that view's padding and adds it as a list header after removing the previous one. An
 * empty first page only removes the header. The remaining lifecycle callbacks are handed to
 * ChannelPluginHooks.
 */
package com.tencent.firevideo.modules.home.channel.plugin

import android.content.Context
import android.view.View
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.helper.logDebug
import com.tencent.firevideo.modules.home.channel.ChannelAdapter
import com.tencent.firevideo.modules.view.onaview.IONAView
import com.tencent.firevideo.modules.view.onaview.ItemHolder
import com.tencent.firevideo.modules.view.onaview.ONAView
import com.tencent.firevideo.modules.view.onaview.ONAViewTools
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter
import com.tencent.firevideo.modules.view.onaview.local.LoginChannelBannerView
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo
import com.tencent.firevideo.protocol.qqfire_jce.ONAPosterGallery
import com.tencent.qqlive.model.AbstractModel
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView

class ChannelBannerPlugin(private val viewEventListener: ViewEventListener, private val channelItemInfo: ChannelItemInfo?) : ChannelPluginLifecycle {
    private lateinit var pullToRefreshView: PullToRefreshRecyclerView
    private lateinit var recyclerView: ONARecyclerView
    /**
     * Header currently added by this plugin; it is replaced on every rebuild and is null when no
     * view could be built, which makes the next removal do nothing.
     */
    private var headView: IONAView? = null

    companion object {
        private const val TAG = "ChannelBannerPlugin"
    }

    override fun onViewCreated(inflateView: View) {
        // The !! throws at once if the inflated layout lacks this id, rather than failing later on
        // a lateinit access.
        pullToRefreshView = inflateView.findViewById<PullToRefreshRecyclerView>(R.id.ju)!!
        recyclerView = pullToRefreshView.refreshableView as ONARecyclerView
    }

    private fun updateHeadView(context: Context, holder: ItemHolder?) {
        logDebug(TAG, "updateHeadView: headData = ${holder?.viewType}")
        (holder?.data as? ONAPosterGallery)?.let {
            logDebug(TAG, "updateHeadView: ONAPosterGalleryView.poster.size = ${it.posterList?.size ?: -1}")
        }
        // The old header is removed before the new one is added, so successive first-page loads
        // never stack banners.
        removeBannerView()
        val view = createBannerView(holder, context)

        (view as? View)?.let { itemView ->
            val headerViews = recyclerView.headerViews
            // Non-zero layout styles stretch the header across the list's padding
            val hasPadding = (channelItemInfo?.layoutStyle ?: 0) != 0

            // The negative padding cancels the list's own padding so the header spans the full
            // width, e.g. a list paddingLeft of 24 gives the header -24.
            val adjPaddingLeft = if (!hasPadding) 0 else -recyclerView.paddingLeft
            // Parsed as (first header is a LoginChannelBannerView) || !hasPadding: top stays 0
            // when the login header at index 0 already takes the top offset.
            val adjPaddingTop = if (headerViews.size > 0 && headerViews[0] is LoginChannelBannerView || !hasPadding) 0
            else -recyclerView.paddingTop
            val adjPaddingRight = if (!hasPadding) 0 else -recyclerView.paddingRight
            itemView.setPadding(adjPaddingLeft, adjPaddingTop, adjPaddingRight, 0)

            logDebug(TAG, "adjPaddingLeft = $adjPaddingLeft, adjPaddingTop = $adjPaddingTop, adjPaddingRight = $adjPaddingRight")

            recyclerView.addHeaderView(itemView)

            // Header and footer reporting is switched on only after a header has been added.
            recyclerView.setHeaderAndFooterNeedReport(true)
        }

        // Assigned even when null, so a failed build leaves no stale reference to remove later.
        headView = view
    }

    private fun removeBannerView() {
        logDebug(TAG, "removeBannerView: ")
        headView?.let {
            recyclerView.removeHeaderView(it as View)
        }
    }

    /**
     * Returns null when the holder or its data is null, when no view exists for the view type, or
     * when the view is a plain ONAView; only other IONAView types are filled with data and wired
     * to the listener.
     */
    private fun createBannerView(holder: ItemHolder?, context: Context): IONAView? {
        if (holder?.data == null) return null
        val onaView = ONAViewTools.getONAView(holder.viewType, context)
        var videoAdView: IONAView? = null
        if (onaView != null && onaView !is ONAView) {
            onaView.setData(holder.data)
            if (onaView is ViewEventListenerSetter) {
                (onaView as? ViewEventListenerSetter)?.setViewEventListener(viewEventListener, 0, "")
            }
            videoAdView = onaView
        }
        return videoAdView
    }

    /**
     * Pages after the first are ignored. A failed, non-empty first page matches neither branch, so
     * the existing banner stays up.
     */
    override fun onDataLoaded(model: AbstractModel<*>?, errCode: Int, isFirstPage: Boolean, isRefresh: Boolean, isEmpty: Boolean) {
        logDebug(TAG, "onLoadFinish: isFirstPage = $isFirstPage, isEmpty = $isEmpty, errCode = $errCode")
        if (!isFirstPage) return

        when {
            isEmpty -> {
                logDebug(TAG, "onLoadFinish: case 1")
                removeBannerView()
            }

            errCode == 0 -> {
                logDebug(TAG, "onLoadFinish: case 2")
                recyclerView.context?.let { context ->
                    (recyclerView.adapter as? ChannelAdapter)?.let {
                        // The header is rebuilt from whatever item the ChannelAdapter currently
                        // reports, which may be null; in that case only the removal takes effect.
                        updateHeadView(context, it.getCurrentItem())
                    }
                }
            }
        }
    }

    override fun onAttach() {
        ChannelPluginHooks.dispatchOnAttach(this)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        ChannelPluginHooks.dispatchOnVisibilityChanged(this, visible)
    }

    override fun onDetach() = ChannelPluginHooks.dispatchOnDetach(this)

    override fun onSwitch(selected: Boolean) = ChannelPluginHooks.dispatchOnSwitch(this, selected)

    override fun onDestroy() = ChannelPluginHooks.dispatchOnDestroy(this)
}
