/*
 * Card for one template. It draws its children inside whatever the round-rect helper paints, with
 * anti-aliasing, and sizes both itself and the poster by the poster's aspect ratio. It shows the
 * poster image or GIF, mark labels, play count, a title and a TemplateButton. setTemplateInfo
 * binds the poster, then the button, then the title. A click anywhere on the card calls the
 * button's startDownload.
 */
package com.tencent.firevideo.publish.home.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.publish.home.template.TemplateButton;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.RoundRectLayoutHelper;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.mark.MarkLabelView;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.utils.DeviceUtils;

public class SingleTemplateView extends ExposureRelativeLayout {
    private static final float cornerRadius = ViewUtils.getDimen(R.dimen.c4);
    private static final int bottomPadding = ViewUtils.getDimen(R.dimen.ca);
    /**
     * Wide sizes apply when the poster ratio is above 1; the narrow sizes apply otherwise.
     */
    private static final int wideWidth = ViewUtils.getDimen(R.dimen.d5);
    private static final int wideHeight = ViewUtils.getDimen(R.dimen.fr);
    private static final int narrowWidth = ViewUtils.getDimen(R.dimen.ch);
    private static final int narrowHeight = ViewUtils.getDimen(R.dimen.dk);

    private RoundRectLayoutHelper roundRectHelper;
    private TXImageView posterView;
    private TemplateButton button;
    private TextView titleView;
    private TextView playCountView;
    private MarkLabelView markLabelView;

    public SingleTemplateView(Context context) {
        this(context, null);
    }

    public SingleTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built before initView, because initView sets the helper's background and radius.
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter
                (0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Saves the canvas state so anything roundRectHelper.draw changes is dropped by
        // restoreToCount once the children are drawn.
        int sc = canvas.save();
        roundRectHelper.draw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * templateInfo must be non-null. A null poster leaves the previous poster in place and clears
     * the title.
     */
    public void setTemplateInfo(TemplateInfo templateInfo) {
        bindPoster(templateInfo.poster);
        bindTemplate(templateInfo);
        bindTitle(templateInfo.poster);
    }

    private void initView(Context context) {
        roundRectHelper.setBackground(new ColorDrawable(StringUtils2.getColor(R.color.ev)));
        roundRectHelper.setRadius((int) cornerRadius);
        // Bottom padding keeps room below the inflated content inside the rounded card.
        setPadding(0, 0, 0, bottomPadding);
        if (DeviceUtils.supportsElevation()) {
            // Elevation uses the same dimension as the corner radius, and is only set where the
            // device supports it.
            setElevation(ViewUtils.getDimen(R.dimen.c4));
        }
        inflate(context, R.layout.iw, this);
        posterView = (TXImageView) findViewById(R.id.a6a);
        button = (TemplateButton) findViewById(R.id.a6d);
        titleView = (TextView) findViewById(R.id.a6e);
        playCountView = (TextView) findViewById(R.id.a6c);
        markLabelView = (MarkLabelView) findViewById(R.id.a6b);

        // A tap on the card acts as a tap on the download button, including the button's
        // repeat-tap guard.
        setOnClickListener((v) -> {
            button.startDownload();
        });
    }

    private void bindPoster(Poster poster) {
        if (poster != null) {
            int currWidth;
            int currHeight;
            // A missing or non-positive ratio falls back to 16:9, about 1.78, which counts as
            // wide.
            float ratio = poster.displayRatio > 0 ? poster.displayRatio : 16 / 9f;
            // A ratio of exactly 1 (square) takes the narrow size.
            if (ratio > 1) {
                currWidth = wideWidth;
                currHeight = wideHeight;
            } else {
                currWidth = narrowWidth;
                currHeight = narrowHeight;
            }
            // Only the card's width changes here; its height is left to the layout.
            // getLayoutParams must be non-null here, so the card needs layout params from its
            // parent before binding.
            ViewGroup.LayoutParams rootParams = getLayoutParams();
            rootParams.width = currWidth;
            setLayoutParams(rootParams);
            ViewGroup.LayoutParams posterParams = posterView.getLayoutParams();
            posterParams.width = currWidth;
            posterParams.height = currHeight;
            posterView.setLayoutParams(posterParams);
            String imageUrl = poster.imageUrl;
            boolean isGif = false;
            // A non-empty GIF url wins over the static image url and switches the image view into
            // GIF mode.
            if (!StringUtils2.isEmpty(poster.gifUrl)) {
                imageUrl = poster.gifUrl;
                isGif = true;
            }
            posterView.updateImageView(imageUrl, isGif, R.drawable.ga);
            // Labels are shown only when the list has entries; otherwise the label view takes no
            // space.
            if (StringUtils2.isEmpty(poster.markLabelList)) {
                markLabelView.setVisibility(GONE);
            } else {
                markLabelView.setVisibility(VISIBLE);
                markLabelView.setLabelAttr(poster.markLabelList);
            }
            // A zero or negative count hides the play count instead of showing 0.
            if (poster.playCountL > 0) {
                playCountView.setVisibility(VISIBLE);
                playCountView.setText(FormatUtils.formatCount(poster.playCountL));
            } else {
                playCountView.setVisibility(GONE);
            }
        }
    }

    private void bindTemplate(TemplateInfo templateInfo) {
        button.setTemplateInfo(templateInfo);
    }

    private void bindTitle(Poster poster) {
        titleView.setText(poster == null ? null : poster.firstLine);
    }
}
