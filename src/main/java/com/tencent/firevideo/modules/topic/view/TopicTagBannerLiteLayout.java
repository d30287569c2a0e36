/*
 * Text-only version of the topic-page header. It inflates a layout holding a tag line and an intro
 * text, fills them from a TopicDetailResponse through the shared setter contract, and always
 * reports the screen width and a fixed height as its measured size.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 话题页上端的banner，只有文字的布局
 */

public class TopicTagBannerLiteLayout extends FrameLayout implements TopicTagBannerSetter {

    /**
     * Height is 155dp plus the status bar height, computed once when the class loads.
     */
    private static final int bannerHeight = AppUtils.dip2px(155f) + AppUiUtils.getStatusBarHeight();
    private TextView tagText;
    private TextView introText;

    public TopicTagBannerLiteLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.n_, this);
        tagText = (TextView) findViewById(R.id.aeb);
        introText = (TextView) findViewById(R.id.aec);
    }

    @Override
    public void setTopicTagBanner(TopicDetailResponse detail) {
        TopicTagBanner banner = detail.banner;
        if (banner == null) return;
        // When topicTag is null, tagText is not touched at all, so it keeps whatever text or
        // visibility it had before.
        if (banner.topicTag != null) {
            AppUiUtils.setTextOrHide(tagText, banner.topicTag.text);
        }
        introText.setText(banner.intro);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first with the parent's real specs, then the view's own size is
        // overridden. The width becomes the screen's pixel width, whatever width the parent
        // allowed.
        setMeasuredDimension(DisplayUtils.getWidthPixels(getContext()), bannerHeight);
    }
}
