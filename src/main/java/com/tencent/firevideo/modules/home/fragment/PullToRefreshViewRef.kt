/*
 * Describes ChannelFragment's pullToRefreshView property as a Kotlin property reference. Its name,
 * JVM getter signature and owner class are fixed, and get reads the property from the bound
 * receiver.
 */
package com.tencent.firevideo.modules.home.fragment

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PullToRefreshViewRef : PropertyReference0() {

    override val name: String
        get() = "pullToRefreshView"

    override fun getSignature(): String {
        return "getPullToRefreshView()Lcom/tencent/qqlive/pulltorefresh/PullToRefreshRecyclerView;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ChannelFragment::class.java)
    }

    override fun get(): Any? {
        // The cast throws unless the receiver is a ChannelFragment.
        return (receiver as ChannelFragment).pullToRefreshView
    }
}
