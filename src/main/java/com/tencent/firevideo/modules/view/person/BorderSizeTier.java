/*
 * Picks a decoration size from a fixed table of size ranges. Each tier's bounds and size are
 * written in dp and converted to pixels once, when the class initializes, so lookups compare pixel
 * sizes directly and reflect the screen density at that moment.
 */
package com.tencent.firevideo.modules.view.person;

import android.content.Context;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a head view size range (given in dp) to the size of its decoration.
 */
class BorderSizeTier {

    private static final List<BorderSizeTier> TIERS;

    static {
        TIERS = new ArrayList<>(6);
        TIERS.add(new BorderSizeTier(10, 30, 10));
        TIERS.add(new BorderSizeTier(30, 40, 12));
        TIERS.add(new BorderSizeTier(40, 48, 14));
        TIERS.add(new BorderSizeTier(48, 56, 18));
        TIERS.add(new BorderSizeTier(56, 64, 20));
        TIERS.add(new BorderSizeTier(64, Integer.MAX_VALUE, 22));
    }

    private int minWidth;
    private int maxWidth;
    private int borderWidth;

    /**
     * Returns the size of the first tier whose half-open range [min, max) holds the width, so a
     * width exactly on a boundary takes the larger tier. For example, 35 dp in pixels falls in the
     * 30–40 tier and yields 12 dp in pixels. Widths below the first tier's minimum match nothing
     * and give 0.
     */
    static int matchBorderWidth(int containerWidth) {
        for (BorderSizeTier tier : TIERS) {
            if (containerWidth >= tier.minWidth && containerWidth < tier.maxWidth) {
                return tier.borderWidth;
            }
        }
        return 0;
    }

    private BorderSizeTier(int minWidth, int maxWidth, int borderWidth) {
        // The application context lets the static table be built without any view or activity.
        Context context = FireApplication.getInstance();
        this.minWidth = DensityUtils.dipToPx(context, minWidth);
        this.maxWidth = DensityUtils.dipToPx(context, maxWidth);
        this.borderWidth = DensityUtils.dipToPx(context, borderWidth);
    }

}
