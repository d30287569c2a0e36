/*
 * Grid cell for one template video, made of a poster sized from a given width and aspect ratio and
 * a duration label with an icon. The label shows only for the two immutable template types. The
 * three constructors chain to one that inflates the j1 layout and caches both views, so
 * setTemplateVideoInfo works on any constructed instance.
 */
package com.tencent.firevideo.publish.home.templateVideo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.publish.template.api.ITemplateConstant;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class TemplateVideoView extends ExposureRelativeLayout {

    private TXImageView poster;
    private TextView durationView;

    public TemplateVideoView(Context context) {
        this(context, null);
    }

    public TemplateVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTemplateVideoInfo(TemplateVideoInfo templateVideoInfo) {
        // 设置poster的宽高比
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        params.width = templateVideoInfo.width;
        // Height is width divided by aspectRatio, so aspectRatio is width over height. For
        // example, a width of 510 and a ratio of 0.75 give a height of 680.
        params.height = (int) (templateVideoInfo.width / templateVideoInfo.aspectRatio);
        poster.setLayoutParams(params);
        poster.updateImageView(templateVideoInfo.coverUrl, templateVideoInfo.isLocal, R.drawable.ga);
        if (shouldShowDuration(templateVideoInfo)) {
            durationView.setVisibility(VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.iz);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                durationView.setCompoundDrawables(drawable, null, null, null);
                durationView.setCompoundDrawablePadding(ViewUtils.getDimensionPixelSize(R.dimen.c3));
            }
            durationView.setText(FormatUtils.formatDuration(templateVideoInfo.durationMs));
        } else {
            // Hidden for every other type, so a reused view never keeps an earlier duration.
            durationView.setVisibility(GONE);
        }
    }

    public TXImageView getPoster() {
        return poster;
    }

    // 只有不可变模板显示时长
    private boolean shouldShowDuration(TemplateVideoInfo templateVideoInfo) {
        return templateVideoInfo.type == ITemplateConstant.TEMPLATE_TYPE_IMMUTABLE_CADENCE
                || templateVideoInfo.type == ITemplateConstant.TEMPLATE_TYPE_IMMUTABLE_COMBINE;
    }

    private void initView(Context context) {
        inflate(context, R.layout.j1, this);
        poster = (TXImageView) findViewById(R.id.a71);
        durationView = (TextView) findViewById(R.id.a72);
    }

    /**
     * Plain holder for one cell's values. width is the poster width in pixels, and durationMs is
     * passed to FormatUtils.formatDuration.
     */
    public static class TemplateVideoInfo {

        public String coverUrl;

        public int width;

        public float aspectRatio;

        public long durationMs;

        public int type;

        public boolean isLocal;
    }
}
