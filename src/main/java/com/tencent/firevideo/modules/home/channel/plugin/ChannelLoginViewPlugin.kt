/*
 * Shows a login prompt as the first header of one channel's list for users who are not logged in,
 * and takes it away after a successful login. onViewCreated finds the list and registers this
 * plugin with LoginManager; onDetach removes that registration. A successful first-page load, or a
 * successful logout, goes through showLoginViewIfNeeded, which checks the channel id, remote
 * config and stored preferences before building or reusing the header. The show count kept in
 * PrefsHelper and the static flags on LoginChannelBannerView are shared with other code, so these
 * checks cover all instances.
 */
package com.tencent.firevideo.modules.home.channel.plugin

import android.content.Context
import android.view.View
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.helper.logDebug
import com.tencent.firevideo.common.global.config.RemoteConfig
import com.tencent.firevideo.common.global.manager.PrefsHelper
import com.tencent.firevideo.modules.login.LoginManager
import com.tencent.firevideo.modules.view.onaview.IONAView
import com.tencent.firevideo.modules.view.onaview.ItemHolder
import com.tencent.firevideo.modules.view.onaview.ONAView
import com.tencent.firevideo.modules.view.onaview.ONAViewTools
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter
import com.tencent.firevideo.modules.view.onaview.local.LoginChannelBannerView
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo
import com.tencent.qqlive.model.AbstractModel
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView

class ChannelLoginViewPlugin(private val viewEventListener: ViewEventListener, private val channelItemInfo: ChannelItemInfo?, private val channelId: String) :
        ChannelPluginLifecycle, LoginManager.AccountLoginCallback {
    /**
     * Holder built once by createLoginHolder and then reused for every later show.
     */
    private var loginHolder: ItemHolder? = null
    private lateinit var pullToRefreshView: PullToRefreshRecyclerView
    private lateinit var recyclerView: ONARecyclerView
    /**
     * Cached login header; removal does not clear it, so a later show adds the same view again.
     */
    private var loginView: IONAView? = null

    companion object {
        private const val TAG = "ChannelLoginViewPlugin"
    }

    override fun onViewCreated(inflateView: View) {
        pullToRefreshView = inflateView.findViewById<PullToRefreshRecyclerView>(R.id.ju)!!
        recyclerView = pullToRefreshView.refreshableView as ONARecyclerView
        LoginManager.getInstance().addLoginListener(this)
    }

    private fun updateLoginView(context: Context, holder: ItemHolder?) {
        val headerViews = recyclerView.headerViews
        // When index 0 already holds a LoginChannelBannerView nothing is added, so repeated loads
        // or logouts do not insert a second prompt.
        if (headerViews.size > 0 && headerViews[0] is LoginChannelBannerView) return

        if (loginView == null) {
            // A null result leaves the field null, so the next call tries to build it again.
            loginView = createLoginView(holder, context)
        }

        (loginView as? View)?.let { itemView ->
            val hasPadding = (channelItemInfo?.layoutStyle ?: 0) != 0

            val adjPaddingLeft = if (!hasPadding) 0 else -recyclerView.paddingLeft
            // Unlike the banner plugin, the top offset here depends only on the layout style;
            // because the banner skips its top offset when this view is first, the list padding is
            // cancelled only once.
            val adjPaddingTop = if (!hasPadding) 0 else -recyclerView.paddingTop
            val adjPaddingRight = if (!hasPadding) 0 else -recyclerView.paddingRight
            itemView.setPadding(adjPaddingLeft, adjPaddingTop, adjPaddingRight, 0)

            logDebug(TAG, "adjPaddingLeft = $adjPaddingLeft, adjPaddingTop = $adjPaddingTop, adjPaddingRight = $adjPaddingRight")
            // Index 0 puts the prompt above any banner header added by ChannelBannerPlugin.
            recyclerView.addHeaderView(itemView, 0)
        }
    }

    private fun removeLoginView() {
        logDebug(TAG, "removeLoginView: ")
        loginView?.let {
            recyclerView.removeHeaderView(it as View)
        }
    }

    private fun createLoginView(holder: ItemHolder?, context: Context): IONAView? {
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

    private fun createLoginHolder(): ItemHolder {
        val result = ItemHolder()
        result.viewType = 100024
        // A placeholder object, needed only so that createLoginView's null-data check passes; the
        // view type alone selects the view.
        result.data = Any()
        return result
    }

    private fun showLoginViewIfNeeded() {
        val loginShowCount = PrefsHelper.getInt2(LoginChannelBannerView.loginShowCountKey, 0)
        val isLoginClick = PrefsHelper.getBoolean2(LoginChannelBannerView.loginClickKey, false)
        // All four checks must pass: this exact channel id, the remote switch on, the stored count
        // at most the remote cap, and no recorded click on the prompt.
        if (channelId == "10001003" && RemoteConfig.getLogin2Exp1ChannelTop()
                && loginShowCount <= RemoteConfig.getLogin2Exp1FeqCount()
                && !isLoginClick) {
            if (null == loginHolder) {
                loginHolder = createLoginHolder()
            }

            recyclerView.context?.let { context ->
                updateLoginView(context, loginHolder)
            }
            // loginBannerShown is static, so the count goes up at most once while it stays true,
            // however many times the header is shown again.
            if (!LoginChannelBannerView.loginBannerShown) {
                LoginChannelBannerView.loginBannerShown = true
                PrefsHelper.putInt2(LoginChannelBannerView.loginShowCountKey, loginShowCount + 1)
            }
        }
    }

    override fun onDataLoaded(model: AbstractModel<*>?, errCode: Int, isFirstPage: Boolean, isRefresh: Boolean, isEmpty: Boolean) {
        logDebug(TAG, "onLoadFinish: isFirstPage = $isFirstPage, isEmpty = $isEmpty, errCode = $errCode")
        if (!isFirstPage) return

        when {
            isEmpty -> {
                logDebug(TAG, "onLoadFinish: case 1")
                removeLoginView()
            }

            errCode == 0 -> {
                logDebug(TAG, "onLoadFinish: case 2")
                // Logged-in users return here, so the prompt is never shown to them.
                if (LoginManager.getInstance().isLogined()) return
                showLoginViewIfNeeded()
            }
        }
    }

    override fun onLoginFinish(isSuccess: Boolean, loginType: Int, errCode: Int, errMsg: String?) {
        // Removal depends only on errCode being 0; isSuccess is not checked.
        if (errCode == 0) {
            removeLoginView()
        }
    }

    override fun onLoginCancel(isSuccess: Boolean, loginType: Int) {
    }

    override fun onLogoutFinish(isSuccess: Boolean, loginType: Int, errCode: Int) {
        // After a successful logout the same checks as on a load decide whether the prompt
        // returns.
        if (errCode == 0) {
            showLoginViewIfNeeded()
        }
    }

    override fun onDetach() {
        ChannelPluginHooks.dispatchOnDetach(this)
        // Stops login callbacks from reaching a plugin whose list is no longer attached; onAttach
        // does not register it again.
        LoginManager.getInstance().removeLoginListener(this)
    }

    override fun onAttach() = ChannelPluginHooks.dispatchOnAttach(this)

    override fun onVisibilityChanged(visible: Boolean) = ChannelPluginHooks.dispatchOnVisibilityChanged(this, visible)

    override fun onSwitch(selected: Boolean) = ChannelPluginHooks.dispatchOnSwitch(this, selected)

    override fun onDestroy() = ChannelPluginHooks.dispatchOnDestroy(this)
}
