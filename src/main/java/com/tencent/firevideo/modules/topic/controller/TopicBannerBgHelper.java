/*
 * Builds the topic page's banner background behind the player and keeps it moving with the
 * collapsing AppBarLayout. bindBanner does its setup once per instance: it registers as the offset
 * listener, inflates the banner stub and sizes the colored background to cover the status bar,
 * player, hint, split-space and tag areas. Afterwards, onOffsetChanged and applyOffset each change
 * one of two offsets, the app bar's vertical offset and an extra translation from the caller. The
 * banner is translated by their sum, and any update whose sum equals the last one applied is
 * skipped.
 */
package com.tencent.firevideo.modules.topic.controller;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.ONASplitSpace;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;

import java.util.List;

/**
 * 话题封面图与播放器联动视图类
 */
public class TopicBannerBgHelper implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Set by the first successful bindBanner; once it is non-null, later binds return early.
     */
    private AppBarLayout appBarLayout;
    private View bannerView;
    /**
     * Latest vertical offset reported by the AppBarLayout, zero when expanded and negative while
     * collapsing.
     */
    private int offsetY;
    /**
     * Extra translation supplied through applyOffset and added to offsetY.
     */
    private int translationOffset;
    /**
     * Last applied sum; MIN_VALUE makes the first update pass the duplicate check.
     */
    private int lastOffset = Integer.MIN_VALUE;

    /**
     * Has no effect before bindBanner has found the AppBarLayout.
     */
    public void collapse(boolean animate) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, animate);
        }
    }

    /**
     * Returns early for a response without extraData, or when already bound, so listener
     * registration and stub inflation happen at most once.
     */
    public void bindBanner(View rootView, TopicDetailResponse response) {
        if (response == null || response.extraData == null || response.extraData.size() == 0
                || appBarLayout != null) {
            return;
        }
        appBarLayout = rootView.findViewById(R.id.l9);
        appBarLayout.addOnOffsetChangedListener(this);
        appBarLayout.setExpanded(true);
        if (bannerView == null) {
            ViewStub bannerViewStub = rootView.findViewById(R.id.md);
            bannerViewStub.inflate();
            bannerView = rootView.findViewById(R.id.aah);
            TXImageView imageView = rootView.findViewById(R.id.aai);
            View bgView = rootView.findViewById(R.id.aaj);
            ViewGroup.LayoutParams layoutParam = bgView.getLayoutParams();
            int spaceHeight = DensityUtils.dipToPx(rootView.getContext(), getSplitSpaceHeight(response));
            int statusHeight = AppUiUtils.getStatusBarHeight();
            int playerMargin = AppUiUtils.getDimenPixelSize(2131427667);
            int playerHintHeight = AppUiUtils.getDimenPixelSize(R.dimen.id);
            int tagHeight = AppUiUtils.getDimenPixelSize(R.dimen.ie);
            int softShadowSize = AppUiUtils.getDimenPixelSize(R.dimen.ic);
            // The player width is the screen width less 20dp on each side, and its height follows
            // 16:9. For example, a 1080px width at density 3 gives 1080 - 120 = 960px, so
            // playerHeight = 960 * 9 / 16 = 540px.
            int playerWidth = DisplayUtils.getWidthPixels(rootView.getContext()) -
                    DensityUtils.dipToPx(rootView.getContext(), 20.0F) * 2;
            int playerHeight = playerWidth * 9 / 16;
            LogUtils.logDebug("TopicBannerBgHelper", "spaceLineHeight = " + spaceHeight
                    + " playerHeight = " + DensityUtils.pxToDip(rootView.getContext(), playerHeight));
            // The background height stacks every area down to the tags and subtracts the shadow
            // size.
            int finalHeight = statusHeight + playerMargin
                    + playerHeight + playerHintHeight
                    + spaceHeight + tagHeight - softShadowSize;
            layoutParam.height = finalHeight;
            bgView.setLayoutParams(layoutParam);
            // themeColor is used when it parses, otherwise the default color; the same color fills
            // the image placeholder and the background view.
            int bannerBgColor = ColorUtils2.parseColorOrDefault(
                    response.themeColor, ColorUtils2.getColor(R.color.ep));
            imageView.updateImageView(response.banner.imgUrl, new ColorDrawable(bannerBgColor));
            bgView.setBackgroundColor(bannerBgColor);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Skips work when the new sum matches the last one. For example, with translationOffset
        // 20, two offsets of -100 in a row set translationY to -80 only once.
        if (lastOffset == translationOffset + verticalOffset){
            return;
        }
        offsetY = verticalOffset;
        lastOffset = offsetY + translationOffset;
        NullSafe.ifPresent(bannerView, v -> {
            v.setTranslationY(offsetY + translationOffset);
        });
    }

    /**
     * Follows the same duplicate rule as onOffsetChanged but changes the translation part. For
     * example, offsetY -100 with translationOffset 30 gives translationY -70.
     */
    public void applyOffset(int translationOffset) {
        if (lastOffset == offsetY + translationOffset){
            return;
        }
        this.translationOffset = translationOffset;
        lastOffset = offsetY + this.translationOffset;
        NullSafe.ifPresent(bannerView, v -> {
            v.setTranslationY(offsetY + this.translationOffset);
        });
    }

    /**
     * Returns the height of the first line whose item holder data is an ONASplitSpace, or 0 if
     * there is none; bindBanner converts it from dp to pixels.
     */
    private int getSplitSpaceHeight(TopicDetailResponse response) {
        if (response == null) {
            return 0;
        }
        List<TempletLine> data = response.extraData;
        if (data != null && data.size() > 0) {
            for (TempletLine temp : data) {
                ItemHolder holder = ONAViewTools.builderItemHolder(temp);
                if (holder != null && holder.data instanceof ONASplitSpace) {
                    ONASplitSpace space = (ONASplitSpace) holder.data;
                    return space.height;
                }
            }
        }
        return 0;
    }
}
