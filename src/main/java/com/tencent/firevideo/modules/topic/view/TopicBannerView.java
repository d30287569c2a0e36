/*
 * Shows a topic banner: a background image with a mask, a topic tag text and an intro text, all
 * inflated from one layout. setTopicTagBanner loads the image from the banner's URL, fills both
 * texts, and shows the mask only once the image has loaded. onMeasure fixes the height at 160dp
 * plus the status bar, whatever the parent asks.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.UiUtils;
import com.tencent.firevideo.imagelib.util.LoadListenerAdapter;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 话题banner
 */

public class TopicBannerView extends RelativeLayout implements TopicBanner {
    /**
     * The same height is forced in onMeasure regardless of layout params.
     */
    private static final int bannerHeight = AppUtils.dip2px(160.0f) + UiUtils.getStatusBarHeight(); //视图高度

    private TXImageView bannerImage; //banner
    private TextView topicTagView; //话题标签
    private TextView introView; //文案简介
    /**
     * Visible only after an image loads successfully, and hidden when loading fails.
     */
    private View loadingMask; //图片掩板

    public TopicBannerView(Context context) {
        super(context);
        initView(context);
    }

    public TopicBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //inflate view
        LayoutInflater.from(context).inflate(R.layout.l5, this);
        bannerImage = (TXImageView) findViewById(R.id.a9f);
        topicTagView = (TextView) findViewById(R.id.a9i);
        introView = (TextView) findViewById(R.id.a9h);
        loadingMask = findViewById(R.id.a9g);
        // An empty URL leaves the default drawable showing until setTopicTagBanner supplies real
        // data.
        bannerImage.updateImageView("", R.drawable.nd);
    }

    @Override
    public void setTopicTagBanner(TopicTagBanner topicTagBanner) {
        // A null banner leaves the current image and texts unchanged.
        if (topicTagBanner != null) {
            //banner
            new TXImageViewBuilder()
                    .defaultDrawableId(R.drawable.nd)
                    .url(topicTagBanner.imgUrl)
                    .listener(new LoadListenerAdapter() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // On failure the mask is hidden, so only the default drawable shows.
                            loadingMask.setVisibility(GONE);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            super.onResourceReady(resource);
                            // The mask is laid over the loaded image, presumably so the texts stay
                            // readable.
                            loadingMask.setVisibility(VISIBLE);
                        }
                    })
                    .build(bannerImage);

            //话题标签
            UiUtils.setText(topicTagView, topicTagBanner.topicTag != null ? topicTagBanner.topicTag.text : "");

            //文案简介
            introView.setText(topicTagBanner.intro);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is forced to bannerHeight with
        // EXACTLY.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY));
    }
}
