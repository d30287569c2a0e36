/*
 * Holds the channel plugins and passes each page event to every one of them, in the order they
 * were added. onViewInflated must run before onLoadFinish, because plugins find their lists in
 * onViewCreated and throw without them.
 */
package com.tencent.firevideo.modules.home.channel.plugin

import android.view.View
import com.tencent.qqlive.model.AbstractModel

class ChannelPluginManager {
    private val plugins = ArrayList<ChannelPluginLifecycle>()

    fun addPlugin(plugin: ChannelPluginLifecycle) {
        plugins.add(plugin)
    }

    fun onViewInflated(inflateView: View) {
        plugins.forEach {
            it.onViewCreated(inflateView)
        }
    }

    fun onShow() {
        plugins.forEach {
            it.onAttach()
        }
    }

    fun onHide() {
        plugins.forEach {
            it.onDetach()
        }
    }

    /**
     * Every plugin gets the same arguments; each one decides for itself which pages to ignore.
     */
    fun onLoadFinish(model: AbstractModel<*>?, errCode: Int, isFirstPage: Boolean, isRefresh: Boolean, isEmpty: Boolean,) {
        plugins.forEach {
            it.onDataLoaded(model, errCode, isFirstPage, isRefresh, isEmpty)
        }
    }

    fun onUserVisible(visible: Boolean) {
        plugins.forEach {
            it.onVisibilityChanged(visible)
        }
    }

    fun onDestroy() {
        plugins.forEach {
            it.onDestroy()
        }
    }

    /**
     * Despite its name, this forwards the selected flag to onSwitch and does not call
     * onVisibilityChanged.
     */
    fun onUserInvisible(selected: Boolean) {
        plugins.forEach {
            it.onSwitch(selected)
        }
    }
}
