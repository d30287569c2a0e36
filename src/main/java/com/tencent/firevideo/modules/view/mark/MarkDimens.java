/*
 * Holds pixel sizes read from dimension resources through AppUiUtils.getDimenPixelSize, once, when
 * the class is first loaded, so each value stays fixed afterwards. The mark renderers and drawers
 * in this package read these constants for text sizes, paddings, bar heights and image heights.
 * Callers pick values by field rather than by what a name suggests: MarkLabelDrawer uses
 * marginMedium as a text size and uses leftPadding and bottomPadding as image heights.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Rect;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class MarkDimens {

    /**
     * One shared zero-size Rect (the no-argument constructor leaves all four edges at 0). Every
     * user gets the same instance, so a caller must not change its edges.
     */
    public static final Rect emptyRect = new Rect();

    /**
     * Each value is an int pixel count. These fields are protected, so only this package and
     * subclasses read them; public classes such as MarkIconRenderer copy one out when outside code
     * needs it.
     */
    protected static final int paddingMini = AppUiUtils.getDimenPixelSize(R.dimen.bz);
    protected static final int paddingTiny = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    protected static final int paddingSmall = AppUiUtils.getDimenPixelSize(R.dimen.c3);
    protected static final int paddingNormal = AppUiUtils.getDimenPixelSize(R.dimen.c4);
    protected static final int paddingMedium = AppUiUtils.getDimenPixelSize(R.dimen.c9);
    protected static final int paddingLarge = AppUiUtils.getDimenPixelSize(R.dimen.c7);
    protected static final int marginSmall = AppUiUtils.getDimenPixelSize(R.dimen.c_);
    protected static final int marginMedium = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    protected static final int marginLarge = AppUiUtils.getDimenPixelSize(R.dimen.ch);
    protected static final int textSizeSmall = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    protected static final int textSizeMedium = AppUiUtils.getDimenPixelSize(R.dimen.ct);
    protected static final int textSizeLarge = AppUiUtils.getDimenPixelSize(R.dimen.cx);
    protected static final int cornerRadius = AppUiUtils.getDimenPixelSize(R.dimen.d2);
    protected static final int textSizeTiny = AppUiUtils.getDimenPixelSize(R.dimen.d3);
    protected static final int strokeWidth = AppUiUtils.getDimenPixelSize(R.dimen.d7);
    protected static final int iconSize = AppUiUtils.getDimenPixelSize(R.dimen.dc);
    protected static final int shadowRadius = AppUiUtils.getDimenPixelSize(R.dimen.dl);
    protected static final int lineSpacing = AppUiUtils.getDimenPixelSize(R.dimen.e3);
    protected static final int bottomPadding = AppUiUtils.getDimenPixelSize(R.dimen.dq);
    protected static final int topPadding = AppUiUtils.getDimenPixelSize(R.dimen.dr);
    protected static final int bgHeight = AppUiUtils.getDimenPixelSize(R.dimen.dw);
    protected static final int rightPadding = AppUiUtils.getDimenPixelSize(R.dimen.e5);
    protected static final int leftPadding = AppUiUtils.getDimenPixelSize(R.dimen.e7);
    protected static final int imageTextGap = AppUiUtils.getDimenPixelSize(R.dimen.en);
    protected static final int bgRadiusSmall = AppUiUtils.getDimenPixelSize(R.dimen.d8);
}
