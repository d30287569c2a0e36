/*
 * Topic-page header that shows a banner image with a tag line, an intro text and a colour bar, at
 * a fixed height. It is built and inflated in code through initView, then filled by
 * setTopicTagBanner from a TopicDetailResponse. The colour bar follows the image load: it is
 * hidden if the load fails and shown once the image is ready. onMeasure keeps the parent's width
 * but always forces the height to bannerHeight.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.listener.LoadListenerAdapter;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 话题页上端的banner布局，带图片
 */

public class TopicTagBannerLayout extends RelativeLayout implements TopicTagBannerSetter {

    /**
     * Height is 150dp plus the status bar height, computed once when the class loads. For example,
     * at density 3 with a 72px status bar it is 450 + 72 = 522px.
     */
    private static final int bannerHeight = AppUtils.dip2px(150f) + AppUiUtils.getStatusBarHeight();
    private static final int defaultColor = ColorUtils2.getColor(R.color.en);
    private TXImageView bannerImage;
    private TextView tagText;
    private TextView introText;
    private View colorBar;

    public TopicTagBannerLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Binds the four child views once, in the constructor. setTopicTagBanner relies on these
     * fields being non-null.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.n3, this);
        bannerImage = (TXImageView) findViewById(R.id.adx);
        tagText = (TextView) findViewById(R.id.ae0);
        introText = (TextView) findViewById(R.id.adz);
        colorBar = findViewById(R.id.ady);
        // Loads the same default drawable that the builder in setTopicTagBanner uses, so the image
        // area is not blank before any banner arrives.
        bannerImage.updateImageView("", R.drawable.ev);
    }

    @Override
    public void setTopicTagBanner(TopicDetailResponse detail) {
        // detail must be non-null. When it has no banner, the method returns and every view keeps
        // its previous content and colour.
        TopicTagBanner banner = detail.banner;
        if (banner == null) return;
        // The colour comes from detail.themeColor, with defaultColor passed in as the fallback.
        colorBar.setBackgroundColor(ColorUtils2.parseColorOrDefault(detail.themeColor, defaultColor));
        // The loader is given the default drawable, the banner URL and a listener, and is then
        // bound to bannerImage. The listener changes only the colour bar's visibility, and only
        // when a load ends.
        new TXImageViewBuilder()
                .defaultDrawableId(R.drawable.ev)
                .url(banner.imgUrl)
                .listener(new LoadListenerAdapter() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        colorBar.setVisibility(GONE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable) {
                        super.onResourceReady(drawable);
                        colorBar.setVisibility(VISIBLE);
                    }
                })
                .build(bannerImage);
        // When topicTag is null an empty string is passed, so tagText is not left with a tag from
        // an earlier banner.
        AppUiUtils.setTextOrHide(tagText, banner.topicTag != null ? banner.topicTag.text : "");
        introText.setText(banner.intro);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored and replaced with an EXACTLY spec of bannerHeight.
        // Children are therefore measured against that fixed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY));
    }
}
