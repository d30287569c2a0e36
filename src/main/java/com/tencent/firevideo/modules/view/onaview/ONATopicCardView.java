/*
 * Renders one rounded, square card from an ONATopicCard's banner: tag text with its icon, intro
 * text, an action-bar caption and a poster image. setData re-renders only when a different object
 * arrives, and renderView fills each view from the banner. onMeasure forces the card's shape
 * through AspectRatioHelper. Clicks and exposure reports both take their Action from
 * getAvailableAction, which prefers the topic tag's action over the topic bar's, and both send the
 * same client data from createClientData. After each size change onLayout shifts the icon so it
 * sits in the middle of the tag text's line.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.layout.RoundRectFrameLayout;
import com.tencent.firevideo.modules.view.tools.AspectRatioHelper;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONATopicCard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONATopicCardView extends RoundRectFrameLayout implements View.OnClickListener, IONAView {

    /**
     * Evaluates to 1.0, so the helper is given a 1:1 width-to-height ratio.
     */
    public static final float ASPECT_RATIO = 1519.0f / 1519;

    /**
     * Computed once, when the class loads, from the application context; init truncates it to
     * whole pixels.
     */
    public static final float CORNER_RADIUS = DensityUtils.dipToPx(FireApplication.getAppContext(), 1.3f);
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper;
    private AspectRatioHelper mMeasureHelper;
    private ONATopicCard mJceData;
    private TextView mTagTextView;
    private TXImageView mTopicIconView;
    private TextView mIntroView;
    private TXImageView mPosterView;
    private TextView mActionText;

    public ONATopicCardView(Context context) {
        super(context);
        init(context);
    }

    public ONATopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONATopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor; the layout must be inflated before the findViewById lookups,
     * and the whole card is the click target.
     */
    private void init(Context context) {
        setRadius((int) CORNER_RADIUS);
        mMeasureHelper = new AspectRatioHelper();
        mMeasureHelper.setAspectRatio(ASPECT_RATIO);
        inflate(context, R.layout.gg, this);
        mTagTextView = (TextView) findViewById(R.id.a0a);
        mTopicIconView = (TXImageView) findViewById(R.id.a0_);
        mIntroView = (TextView) findViewById(R.id.a0b);
        mPosterView = (TXImageView) findViewById(R.id.a08);
        mActionText = (TextView) findViewById(R.id.a0c);
        setOnClickListener(this);
        mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    /**
     * The listener is ignored; clicks are dispatched through ActionManager in onClick instead.
     */
    @Override
    public void setOnActionListener(IActionListener actionListener) {
    }

    @Override
    public void setData(Object data) {
        // Identity comparison: passing the same instance again skips re-rendering even if its
        // fields changed, and data of another type leaves the current content in place.
        if (data instanceof ONATopicCard && mJceData != data) {
            mJceData = (ONATopicCard) data;
            renderView(mJceData);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    private void renderView(@NonNull ONATopicCard data) {
        // These stay null when the banner is missing, so the views below are cleared or fall back
        // to their defaults.
        String tagText = null;
        String intro = null;
        String imgUrl = null;
        String barText = null;
        TopicTag tag = null;
        TopicTagBanner banner = data.banner;
        if (banner != null) {
            tagText = NullSafe.mapNonNull(banner.topicTag, tag1 -> tag1.text);
            intro = banner.intro;
            imgUrl = banner.imgUrl;
            barText = NullSafe.mapNonNull(banner.topicBar, topicBar -> topicBar.title);
            tag = banner.topicTag;
        }

        // With no tag text the icon is hidden; otherwise the icon is loaded for the same tag
        // object the text came from.
        if (TextUtils.isEmpty(tagText)) {
            mTagTextView.setText("");
            AppUiUtils.setVisible(mTopicIconView, false);
        } else {
            AppUiUtils.setTextOrHide(mTagTextView, tagText);
            AppUiUtils.setVisible(mTopicIconView, true);
            CommonHelper.loadTopicTagIcon(mTopicIconView, tag);
        }
        // An empty bar title falls back to the default topic banner string resource.
        mActionText.setText(StringUtils2.defaultIfEmpty(barText, MiscUtils.getStringSafe(R.string
                .topic_banner_text_default)));
        ViewUtils.setTextSafe(mIntroView, intro);

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and the drawable ep is shown
        // until the poster loads.
        new TXImageViewBuilder()
                .url(imgUrl)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .defaultDrawableId(R.drawable.ep)
                .config(Bitmap.Config.RGB_565)
                .exposurePlay(true)
                .build(mPosterView);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Always a one-element list; its action is null when neither the tag nor the bar has an
        // action URL.
        return NullSafe.listOf(ExposureReporterHelper.newData(getAvailableAction(), createClientData()));
    }

    private String createClientData() {
        // Shared by the exposure and click paths so both reports carry identical client data.
        return UserActionParamBuilder.createClientData(null, 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Index 0 is the width spec and index 1 the height spec, adjusted to the aspect ratio
        // before the normal measure pass.
        int[] measureSize = mMeasureHelper.getMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSize[0], measureSize[1]);
    }

    @Override
    public void onClick(View v) {
        // Nothing is dispatched when no action qualifies, but the click is still reported on the
        // next line.
        NullSafe.ifPresent(getAvailableAction(), action -> ActionManager
                .doActionWithClientData(action, getContext(), createClientData()));
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Nullable
    private Action getAvailableAction() {
        // Priority: the tag's action if it has a URL, otherwise the bar's action if it has one,
        // otherwise null.
        if (mJceData == null || mJceData.banner == null) return null;
        TopicTagBanner banner = mJceData.banner;
        if (banner.topicTag != null && CommonHelper.hasActionUrl(banner.topicTag.action))
            return banner.topicTag.action;
        if (banner.topicBar != null && CommonHelper.hasActionUrl(banner.topicBar.action))
            return banner.topicBar.action;
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds changed, once the icon and text have real sizes. Example: line
        // height 40 and icon height 24 give a top margin of (40 - 24) * 0.5 = 8; an icon taller
        // than the line gives a negative margin.
        if (changed) {
            ImageView topicIcon = (ImageView) findViewById(R.id.a0_);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topicIcon.getLayoutParams();
            //让icon在文字的中间
            int margin = (int) ((mTagTextView.getLineHeight() - topicIcon.getHeight()) * 0.5);
            params.setMargins(0, margin, 0, 0);
            topicIcon.setLayoutParams(params);
        }
    }
}
