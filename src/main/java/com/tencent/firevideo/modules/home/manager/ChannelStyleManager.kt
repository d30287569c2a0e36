/*
 * Sets up a channel's ONARecyclerView from a numeric layout type: a linear list, a grid, or a
 * vertical staggered grid with columnNum columns. Both grid kinds also get padding and a spacing
 * decoration. These come from ChannelLayoutInfo dp values converted to pixels, or from one default
 * dimension when no info is given. The single instance is reached through INSTANCE.
 */
package com.tencent.firevideo.modules.home.manager

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.StaggeredGridLayoutManager
import com.tencent.firevideo.R
import com.tencent.firevideo.common.utils.helper.AppUiUtils
import com.tencent.firevideo.common.utils.helper.DensityUtils
import com.tencent.firevideo.modules.FireApplication
import com.tencent.firevideo.modules.view.CanScrollLinearLayoutManager
import com.tencent.firevideo.modules.view.decoration.ContentSpacingDecoration
import com.tencent.firevideo.protocol.qqfire_jce.ChannelLayoutInfo
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView

class ChannelStyleManager private constructor() {
    companion object {
        /**
         * Read from resource c4 in pixels, once, when the companion is first initialized.
         */
        private val defaultGapPx = AppUiUtils.getDimenPixelSize(R.dimen.c4)
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so only one instance is
         * built.
         */
        val INSTANCE by lazy { ChannelStyleManager() }
    }

    fun applyLayoutManager(context: Context?, recyclerView: ONARecyclerView, layoutType: Int, columnNum: Int, layoutInfo: ChannelLayoutInfo?) {
        // Type 0 gets no padding or decoration. Any value other than 0, 1 or 2 leaves the view's
        // layout manager and padding unchanged.
        when (layoutType) {
            0 -> recyclerView.setLinearLayoutManager(CanScrollLinearLayoutManager(context))
            1 -> {
                recyclerView.setGridLayoutManager(GridLayoutManager(context, columnNum))
                applyPaddingAndDecoration(recyclerView, layoutInfo)
            }
            2 -> {
                recyclerView.setStaggeredGridLayoutManager(StaggeredGridLayoutManager(columnNum, StaggeredGridLayoutManager.VERTICAL))
                applyPaddingAndDecoration(recyclerView, layoutInfo)
            }
        }

    }

    private fun applyPaddingAndDecoration(recyclerView: ONARecyclerView, layoutInfo: ChannelLayoutInfo?) {
        val horizontalGap: Int
        val verticalGap: Int
        val paddingStart: Int
        val paddingTop: Int
        val paddingEnd: Int
        val paddingBottom: Int
        if (layoutInfo != null) {
            // Gaps are halved after conversion, so integer division drops an odd pixel: a 12.5dp
            // gap rounded to 25px becomes 12.
            horizontalGap = toPx(layoutInfo.horizontalGap) / 2
            verticalGap = toPx(layoutInfo.verticalGap) / 2
            // Padding is reduced by the half gap. For example, at density 2 with leftPadding 16
            // and horizontalGap 12, the result is 32 - 12 = 20px. A padding smaller than the half
            // gap goes negative.
            paddingStart = toPx(layoutInfo.leftPadding) - horizontalGap
            paddingTop = toPx(layoutInfo.topPadding) - verticalGap
            paddingEnd = toPx(layoutInfo.rightPadding) - horizontalGap
            paddingBottom = toPx(layoutInfo.bottomPadding) - verticalGap
        } else {
            // Without layout info, every gap is the default and every padding is its negative.
            horizontalGap = ChannelStyleManager.defaultGapPx
            verticalGap = ChannelStyleManager.defaultGapPx
            paddingStart = -ChannelStyleManager.defaultGapPx
            paddingTop = -ChannelStyleManager.defaultGapPx
            paddingEnd = -ChannelStyleManager.defaultGapPx
            paddingBottom = -ChannelStyleManager.defaultGapPx
        }

        recyclerView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        // addItemDecoration adds rather than replaces, so applying a grid layout twice to one view
        // stacks two spacing decorations.
        recyclerView.addItemDecoration(ContentSpacingDecoration(horizontalGap, verticalGap))
        // Clipping is turned off so children can draw into the padding area, which may be
        // negative.
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
    }

    private fun toPx(dp: Int): Int {
        // Converts with the application context, so density comes from the application's
        // resources.
        return DensityUtils.dipToPxRounded(FireApplication.getInstance(), dp.toFloat())
    }
}
