/*
 * Draws one grid cell as a rounded-corner layout that holds a poster image and an optional badge
 * icon. The constructor builds a RoundRectLayoutHelper, and initView sets its radius and
 * background before inflating the cell layout; dispatchDraw then clips the children through that
 * helper. setTemplateVideoInfo takes a VideoInfo2, sizes the poster from its width and aspect
 * ratio, loads the poster URL and picks a badge drawable for badge types 0 to 3.
 */
package com.tencent.firevideo.modules.publish.home.templatevideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class TemplateVideoView extends ExposureRelativeLayout {

    private static final float cornerRadius = ResourceUtils.getDimen(R.dimen.cg);

    private RoundRectLayoutHelper roundRectHelper;

    private TXImageView poster;
    private ImageView badge;

    public TemplateVideoView(Context context) {
        this(context, null);
    }

    public TemplateVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before initView, which sets its radius and background.
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Enables antialiasing and bitmap filtering for this pass; the save and restore pair keeps
        // the helper's clip from carrying over to later drawing.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int save = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    public void setTemplateVideoInfo(VideoInfo2 info) {
        RelativeLayout.LayoutParams posterLp = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        posterLp.width = info.width;
        // The height is the width divided by the aspect ratio, truncated to int: width 480 with
        // ratio 0.75 gives 640. A ratio of 0 gives Infinity, which casts to Integer.MAX_VALUE.
        posterLp.height = (int)(info.width/info.aspectRatio);
        poster.setLayoutParams(posterLp);
        poster.updateImageView(info.posterUrl, R.drawable.k9);
        // Types outside 0 to 3 hide the badge, so badgeResource is never asked for its -1 default
        // from here.
        if (hasBadge(info)) {
            badge.setVisibility(View.VISIBLE);
            badge.setImageResource(badgeResource(info.badgeType));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public TXImageView getPoster() {
        return poster;
    }

    private boolean hasBadge(VideoInfo2 info) {
        return info.badgeType == 0 || info.badgeType == 1 || info.badgeType == 2 || info.badgeType == 3;
    }

    private int badgeResource(int badgeType) {
        // Stays -1 for any type without a drawable.
        int resId = -1;
        switch (badgeType) {
            case 0:
                resId = R.drawable.qo;
                break;
            case 1:
                resId = R.drawable.qp;
                break;
            case 2:
                resId = R.drawable.qq;
                break;
            case 3:
                resId = R.drawable.qr;
                break;
            default: break;
        }
        return resId;
    }

    private void initView(Context context) {
        roundRectHelper.setRadius((int) cornerRadius);
        roundRectHelper.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.fu)));
        inflate(context, R.layout.template_video, this);

        poster = (TXImageView) findViewById(R.id.ajm);
        badge = (ImageView) findViewById(R.id.ajn);
    }

    public static class VideoInfo2 {

        /**
         * Poster width in pixels; aspectRatio is width over height, since setTemplateVideoInfo
         * divides the width by it.
         */
        public int width;
        public float aspectRatio;
        public String posterUrl;
        /**
         * Values 0 to 3 select a badge drawable; any other value hides the badge.
         */
        public int badgeType;
        public long duration;
        public boolean enabled;
    }

}
